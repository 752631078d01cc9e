/*
 * Keeps the AccountInfo being edited, resets its password with a verification code, and then logs
 * in with the new password. Separately, it asks the model to send a reset code. Results reach the
 * view as errors or as status callbacks.
 */
package app.account.presenter;

import account.contract.AccountEditContract;
import account.contract.AccountSaveContract;
import account.contract.AccountSettingsContract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.thomson.athomesecurity.R;

/**
 * VerifyCodePresenter 账号登录验证修改
 */

public class VerifyCodePresenter extends LoadingPresenter<AccountEditContract, AccountSettingsContract> implements AccountSaveContract {

    /**
     * Set by saveAccountInfo and read only on a successful reset, so it must be set before
     * changeCredentials or that path throws.
     */
    private AccountInfo accountInfo;

    public VerifyCodePresenter(AccountEditContract model, AccountSettingsContract view) {
        super(model, view);
    }

    @Override
    public void saveAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        getModel().setAccountInfo(accountInfo);
    }

    @Override
    public void changeCredentials(String authCode, String password) {
        getView().showLoading();

        // This listener is a plain lambda. It returns early once the view has gone and hides
        // loading itself on failure; on success, loading stays shown until the wrapped login
        // answers.
        getModel().resetPassword(authCode, password, errorCode -> {
            if (!isViewAttached()) {
                return;
            }
            if (errorCode != 0) {
                getView().hideLoading();
                if(errorCode == 100101112 || errorCode == 100101116){
                    //这两个错误码都显示为验证码错误
                    getView().onStatusChanged(R.string.key_ret_auth_verify_code_incorrect);
                }else{
                    getView().showError(errorCode);
                }
            } else {
                // The new password is written to the held AccountInfo and to AppInfo before login
                // runs, so it stays saved even if that login fails.
                accountInfo.setPassword(password);
                AppInfo.getInstance().updateAppInfo("", accountInfo.getAccount(), password);
                getModel().login(wrapLoadListener(new SimpleLoadListener() {
                    @Override
                    public void onResult(int errorCode) {
                        if (errorCode != 0) {
                            getView().showError(errorCode);
                            getView().onLoginFailed();
                        } else {
                            getView().onTimeout();
                        }
                    }
                }));
            }
        });
    }

    @Override
    public void clearSession() {
        getView().showLoading();
        getModel().sendResetCode(wrapLoadListener(new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    getView().onLoginSuccess();
                } else {
                    getView().showError(code);
                }
            }
        }));
    }
}
