/*
 * Acts on one AccountInfo supplied by setAccountInfo: password reset and reset-code requests go to
 * SdkManager calls chosen by the account's type, and login passes the stored account and password
 * to LoginManager. The actions return nothing; results come back through the SimpleLoadListener
 * each one takes. setAccountInfo has to come first, since every action dereferences the field and
 * a null one throws NullPointerException.
 */
package account.impl;

import account.contract.AccountEditContract;

import app.device.control.SdkManager;

import app.mvp.BaseController;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.manager.LoginManager;

public class AccountEditPresenterImpl extends BaseController implements AccountEditContract {
    /**
     * Assigned only in setAccountInfo and never cleared, so later calls act on the last info
     * given.
     */
    private AccountInfo accountInfo;

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void resetPassword(String authCode, String newPassword, SimpleLoadListener listener) {
        int type = accountInfo.getType();
        switch (type) {
            case 0:
                // Type 0 and type 1 pass the same arguments to different SDK calls, with the
                // account first, then newPassword, then authCode.
                SdkManager.getInstance().resetPwdByEmail(accountInfo.getAccount(), newPassword, authCode, listener);
                break;
            case 1:
                SdkManager.getInstance().resetPwdByPhone(accountInfo.getAccount(), newPassword, authCode, listener);
                break;
            default:
                // Any other type, such as 2, reports -10004 to the listener without reaching the
                // SDK.
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void login(SimpleLoadListener listener) {
        LoginManager.getInstance().loginWithAccount(accountInfo.getAccount(), accountInfo.getPassword(), listener);
    }

    @Override
    public void sendResetCode(SimpleLoadListener listener) {
        // Same type split as resetPassword: 0 is email and 1 is SMS.
        int type = accountInfo.getType();
        switch (type) {
            case 0:
                SdkManager.getInstance().sendResetPwdEmailCode(accountInfo.getAccount(), listener);
                break;
            case 1:
                SdkManager.getInstance().sendResetPwdSmsCode(accountInfo.getAccount(), listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }
}
