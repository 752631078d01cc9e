/*
 * Presenter actions to save a user under a name, delete a user, or finish editing.
 */
package app.share.view;

import com.taltalia.qvfun.publico.entity.User;
import app.mvp.BasePresenter2;

public interface UserShareEditor extends BasePresenter2 {

    void saveUser(User user, String name);

    void deleteUser(User user);

    void finishEdit();

}
