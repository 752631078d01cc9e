/*
 * Contract for account state: the logged-in check, the stored user, logout with a completion
 * listener, and the auto-login switch.
 */
package app.ui.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.User;

import app.mvp.BaseView;

public interface AccountView extends BaseView {
    boolean isLoggedIn();

    User getUser();

    void logout(SimpleLoadListener listener);
    void setAutoLogin(boolean enabled);
}
