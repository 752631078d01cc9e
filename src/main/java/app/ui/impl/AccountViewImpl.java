/*
 * Implements AccountView over app-wide singletons. The logged-in check and the auto-login switch
 * read and write the same AppSettings flag, so turning auto-login off also makes isLoggedIn return
 * false. The user is rebuilt on each call from the credentials stored in AppInfo.
 */
package app.ui.impl;

import android.text.TextUtils;

import app.mvp.BaseController;
import app.ui.contract.AccountView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvfun.publico.util.AppSettings;

public class AccountViewImpl extends BaseController implements AccountView {

    @Override
    public boolean isLoggedIn() {
        return AppSettings.getInstance().isAif();
    }

    @Override
    public User getUser() {
        String username = AppInfo.getInstance().getUsername();
        String password = AppInfo.getInstance().getPassword();

        // A User is built only when both the stored username and the stored password are
        // non-empty; in every other case null is returned, so callers must check for it.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            User user = new User();
            user.setAccount(username);
            user.setAuthCode("");
            user.setPassword(password);
            user.setType(0);
            return user;
        }
        return null;
    }

    @Override
    public void logout(SimpleLoadListener listener) {
        // Logout works by switching to an anonymous login; the listener is handed to that login.
        LoginManager.getInstance().loginAnonymously(listener);
    }

    @Override
    public void setAutoLogin(boolean enabled) {
        AppSettings.getInstance().setAif(enabled);
    }
}
