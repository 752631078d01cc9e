/*
 * Presenter contract to persist an AccountInfo, delete an account by its id string, or reset the
 * account.
 */
package account.contract;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountUpdateContract  extends BasePresenter2{

    void persistAccountInfo(AccountInfo accountInfo);

    void deleteAccountById(String accountId);

    void resetAccount();
}
