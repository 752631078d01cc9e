/*
 * Sends a user name and the selected account type to the model's account-list query. The result
 * code becomes an added call, a removed call or an error call on the view, and the added and
 * removed calls carry the given user and password.
 */
package app.account.presenter;

import account.contract.AccountListQueryContract;
import account.contract.AccountStateCallback;
import account.contract.AccountSwitchContract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.LoadingPresenter;

/**
 * 用户登录Login
 */
public class LoginPresenter extends LoadingPresenter<AccountListQueryContract, AccountStateCallback> implements AccountSwitchContract {

    /**
     * Defaults to 0 until selectMode changes it. It is read when the callback runs, so a
     * selectMode call made during a lookup changes the type put into that lookup's AccountInfo.
     */
    private int accountType;

    public LoginPresenter(AccountListQueryContract model, AccountStateCallback view) {
        super(model, view);
    }

    @Override
    public void switchAccount(String user, String password) {
        // A bare "+" is rejected with error 100000002 before loading starts or the model is
        // called.
        if ("+".equals(user)) {
            getView().showError(100000002);
            return;
        }

        getView().showLoading();
        getModel().queryAccountList(accountType, user, wrapLoadListener(new SimpleLoadListener() {
            @Override
            public void onResult(int errorCode) {
                switch (errorCode){
                    // Both 100101101 and 100101102 lead to onAccountRemoved, and only 0 leads to
                    // onAccountAdded.
                    case 100101101:
                    case 100101102:
                        getView().onAccountRemoved(new AccountInfo(user,password,accountType));
                        break;
                    case 0:
                        getView().onAccountAdded(new AccountInfo(user,password,accountType));
                        break;
                    default:
                        getView().showError(errorCode);
                        break;
                }
            }
        }));
    }

    @Override
    public void selectMode(int accountType) {
        this.accountType = accountType;
    }
}
