/*
 * Stateless presenter that turns the type argument into a registration-code request for the given
 * account: 0 goes to sendRegisterEmailCode, 1 to sendRegisterSmsCode, and any other value, e.g.
 * -1, is answered at once with -10004 on the listener.
 */
package account.impl;

import account.contract.AccountListQueryContract;

import app.device.control.SdkManager;

import app.mvp.BaseController;

import com.taltalia.publico.common.SimpleLoadListener;

public class AccountListQueryPresenterImpl extends BaseController implements AccountListQueryContract {
    @Override
    public void queryAccountList(int type, String account, SimpleLoadListener listener) {
        switch (type) {
            case 0:
                SdkManager.getInstance().sendRegisterEmailCode(account, listener);
                break;
            case 1:
                SdkManager.getInstance().sendRegisterSmsCode(account, listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }
}
