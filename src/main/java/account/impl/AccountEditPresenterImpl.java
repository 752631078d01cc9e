package account.impl;

import account.contract.AccountEditContract;

import app.device.control.SdkManager;

import app.mvp.BaseController;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.manager.LoginManager;

/**
 * Holds the account set through setAccountInfo, which every other method reads.
 */
public class AccountEditPresenterImpl extends BaseController implements AccountEditContract {
    private AccountInfo accountInfo;

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void updateAccount(String userName, String oldPwd, SimpleLoadListener listener) {
        // Throws if setAccountInfo was not called first.
        int type = accountInfo.getType();
        switch (type) {
            case 0:
                // Type 0 and type 1 pass the same arguments to different SDK calls, with the
                // account first, then oldPwd, then userName.
                SdkManager.getInstance().resetPwdByEmail(accountInfo.getAccount(), oldPwd, userName, listener);
                break;
            case 1:
                SdkManager.getInstance().resetPwdByPhone(accountInfo.getAccount(), oldPwd, userName, listener);
                break;
            default:
                // Unknown types report -10004 and make no SDK call.
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void loadAccount(SimpleLoadListener listener) {
        // Logs in with the stored account's own credentials.
        LoginManager.getInstance().loginWithAccount(accountInfo.getAccount(), accountInfo.getPassword(), listener);
    }

    @Override
    public void reloadAccount(SimpleLoadListener listener) {
        // Same type split as updateAccount: 0 is SMS and 1 is email.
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
