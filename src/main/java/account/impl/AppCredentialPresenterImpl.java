/*
 * Stateless presenter: the credential check is handed to LoginManager.loginWithAccount with the
 * caller's listener, and the two getters read the AppInfo singleton on every call, so they return
 * whatever AppInfo holds at that moment.
 */
package account.impl;

import account.contract.AppCredentialContract;

import app.mvp.BaseController;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.manager.LoginManager;

public class AppCredentialPresenterImpl extends BaseController implements AppCredentialContract {
    @Override
    public void verifyCredentials(String username, String password, SimpleLoadListener listener) {
        LoginManager.getInstance().loginWithAccount(username, password, listener);
    }

    @Override
    public String getUsername2() {
        return AppInfo.getInstance().getUsername();
    }

    @Override
    public String getPassword2() {
        return AppInfo.getInstance().getPassword();
    }
}
