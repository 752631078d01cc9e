package app.share.view;

import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.ISharePresenter;

/**
 * Presenter-side actions for editing one shared user.
 */
public interface UserShareEditor extends ISharePresenter {

    void saveUser(User user, String name);

    void deleteUser(User user);

    void finishEdit();

}
