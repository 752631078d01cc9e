/*
 * Looks up the given account string through the model and, if the lookup succeeds, hands the view
 * an AccountInfo built from that string with an empty password; a failed lookup reaches the view
 * as an error code.
 */
package app.account.presenter;

import account.contract.AccountDeleteContract;
import account.contract.AccountInfoCallback;
import account.contract.AccountQueryContract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.LoadingPresenter;

/**
 * 注销账号
 */

public class AccountCheckPresenter extends LoadingPresenter<AccountQueryContract, AccountInfoCallback> implements AccountDeleteContract {

    public AccountCheckPresenter(AccountQueryContract model, AccountInfoCallback view) {
        super(model, view);
    }

    @Override
    public void deleteAccount(String accout) {
        getView().showLoading();
        int accountType = accout.contains("@") ? 0 : 1;
        getModel().queryAccounts(accountType, accout, wrapLoadListener(new SimpleLoadListener() {
            @Override
            public void onResult(int errCode) {
                if (errCode != 0) {

                    getView().showError(errCode);
                } else {

                    AccountInfo accountInfo = new AccountInfo(accout, "", accountType);
                    getView().onAccountInfo(accountInfo);
                }
            }
        }));
    }
}
