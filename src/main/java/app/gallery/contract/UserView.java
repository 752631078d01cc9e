/*
 * Extends BasePresenter2 to log out and to show either a User or just a user name.
 */
package app.gallery.contract;

import com.taltalia.qvfun.publico.entity.User;

import app.mvp.BasePresenter2;

public interface UserView extends BasePresenter2 {
    void logout();

    void showUser(User user);

    void showUserName(String data);
}
