/*
 * Stateless presenter that chooses a reset-code request from the type argument: 0 calls
 * sendResetPwdEmailCode, 1 sendResetPwdSmsCode, and others get -10004 on the listener. It matches
 * AccountEditPresenterImpl.sendResetCode but takes the type and account as arguments.
 */
package account.impl;

import account.contract.AccountQueryContract;

import app.device.control.SdkManager;

import app.mvp.BaseController;

import com.taltalia.publico.common.SimpleLoadListener;

public class AccountQueryPresenterImpl extends BaseController implements AccountQueryContract {

    @Override
    public void queryAccounts(int type, String account, SimpleLoadListener listener) {
        switch (type) {
            case 0:
                SdkManager.getInstance().sendResetPwdEmailCode(account, listener);
                break;
            case 1:
                SdkManager.getInstance().sendResetPwdSmsCode(account, listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }
}
