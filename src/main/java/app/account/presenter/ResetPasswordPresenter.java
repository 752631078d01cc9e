/*
 * Stores an AccountInfo, then runs a two-step refresh that rewrites AppInfo with that account, and
 * refreshes the account list on reset. Each outcome reaches the view as an error or as a status
 * callback.
 */
package app.account.presenter;

import account.contract.AccountRefreshContract;
import account.contract.AccountStatusContract;
import account.contract.AccountUpdateContract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.entity.AppInfo;

/**
 * 重置账号密码
 */

public class ResetPasswordPresenter extends LoadingPresenter<AccountRefreshContract, AccountStatusContract> implements AccountUpdateContract {

    /**
     * Set by persistAccountInfo and read only after the first refresh step succeeds, so it must be
     * set before deleteAccountById or that success path throws.
     */
    private AccountInfo accountInfo;

    public ResetPasswordPresenter(AccountRefreshContract model, AccountStatusContract view) {
        super(model, view);
    }

    @Override
    public void persistAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        getModel().updateAccountInfo(accountInfo);
    }

    @Override
    public void deleteAccountById(String username) {
        getView().showLoading();
        // This listener is a plain lambda, so the error path hides loading itself. On success,
        // loading stays shown through the second refresh and is hidden only when that refresh
        // answers.
        getModel().refreshAccountByName(username, errorCode -> {
            if (!isViewAttached()) {
                return;
            }
            if (errorCode != 0) {
                getView().hideLoading();
                getView().showError(errorCode);
            } else {
                AppInfo.getInstance().updateAppInfo("", accountInfo.getAccount(), "");
                // This inner call is not wrapped by wrapLoadListener, so loading is hidden here.
                getModel().refreshAccount(resultCode -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    // A failed second step shows the error and also calls onSessionExpired, even
                    // though the first step succeeded.
                    if (resultCode != 0) {
                        getView().showError(resultCode);
                        getView().onSessionExpired();
                    } else{
                        getView().onAccountReset();
                    }
                });
            }
        });
    }

    @Override
    public void resetAccount() {
        getView().showLoading();
        getModel().refreshAccountList(wrapLoadListener(new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    getView().onLogout();
                } else {
                    getView().showError(code);
                }
            }
        }));
    }
}
