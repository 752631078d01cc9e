/*
 * Contract for showing or clearing the user and for reacting to a successful login and to logout.
 */
package app.ui.contract;

import com.taltalia.qvfun.publico.entity.User;

import app.mvp.BasePresenter2;

public interface UserView extends BasePresenter2 {
    void showUser(User user);

    void clearUser();

    void onLoginSuccess();

    void onLogout();
}
