/*
 * Stateless presenter whose login forwards username, password and listener unchanged to
 * SdkManager.setPassword, with no local checks.
 */
package account.impl;

import account.contract.LoginContract;

import app.device.control.SdkManager;

import app.mvp.BaseController;

import com.taltalia.publico.common.SimpleLoadListener;

public class LoginPresenterImpl extends BaseController implements LoginContract {

    @Override
    public void login(String username, String password, SimpleLoadListener loadListener) {
        SdkManager.getInstance().setPassword(username, password, loadListener);
    }
}
