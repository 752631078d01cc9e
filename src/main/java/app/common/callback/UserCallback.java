/*
 * Receives the user once the mode and login check passes.
 */
package app.common.callback;

import com.taltalia.qvweb.publico.entity.QvUser;

public interface UserCallback {
    void onUser(QvUser user);
}
