/*
 * Works on an AccountInfo set by updateAccountInfo: it logs in with the stored account and
 * password through LoginManager, registers that account under a caller-given name, or requests a
 * registration code, the last two picked by the account type. Every action returns nothing and
 * reports through its SimpleLoadListener. updateAccountInfo must run first, because each action
 * dereferences the field.
 */
package account.impl;

import account.contract.AccountRefreshContract;

import app.device.control.SdkManager;

import app.mvp.BaseController;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.manager.LoginManager;

public class AccountRefreshPresenterImpl extends BaseController implements AccountRefreshContract {

    /**
     * Replaced wholesale by updateAccountInfo; the other methods only read it.
     */
    private AccountInfo accountInfo;

    @Override
    public void updateAccountInfo(AccountInfo info) {
        this.accountInfo = info;
    }

    @Override
    public void refreshAccount(SimpleLoadListener listener) {
        LoginManager.getInstance().loginWithAccount(accountInfo.getAccount(), accountInfo.getPassword(), listener);
    }

    @Override
    public void refreshAccountByName(String name, SimpleLoadListener listener) {
        int type = accountInfo.getType();
        // Only the name comes from the caller; account and password come from the stored info.
        // Type 0 uses registerByEmail, 1 uses registerAccount, and a type such as 5 gets -10004.
        switch (type) {
            case 0:
                SdkManager.getInstance().registerByEmail(accountInfo.getAccount(), accountInfo.getPassword(), name, listener);
                break;
            case 1:
                SdkManager.getInstance().registerAccount(accountInfo.getAccount(), accountInfo.getPassword(), name, listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void refreshAccountList(SimpleLoadListener listener) {
        int type = accountInfo.getType();
        // Same mapping as AccountListQueryPresenterImpl: 0 binds email and 1 binds mobile.
        switch (type) {
            case 0:
                SdkManager.getInstance().sendRegisterEmailCode(accountInfo.getAccount(), listener);
                break;
            case 1:
                SdkManager.getInstance().sendRegisterSmsCode(accountInfo.getAccount(), listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }
}
