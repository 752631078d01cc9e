package app.device.cgi;

import com.taltalia.qvweb.publico.entity.QvUser;

/**
 * The session of the V2 authorization (UserServiceV2): the user its login signed in, until logout
 * clears it. BaseAuthHelper's V2 login check reads it.
 */
public class UserRepository {
    /**
     * Volatile so a user saved or cleared on one thread is seen by the login check on any other.
     */
    private volatile QvUser qvUser;

    private static class InstanceHolder {
        private static final UserRepository INSTANCE = new UserRepository();
    }

    public static UserRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserRepository() {
    }

    public QvUser getQvUser() {
        return qvUser;
    }

    public void saveUser(QvUser user) {
        qvUser = user;
    }

    /**
     * From here isLoggedIn of UserServiceV2 reports false.
     */
    public void clear() {
        qvUser = null;
    }
}
