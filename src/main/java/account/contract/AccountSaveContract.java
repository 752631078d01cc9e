/*
 * Presenter contract to save an AccountInfo, change credentials using an auth code, and clear the
 * session.
 */
package account.contract;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountSaveContract extends BasePresenter2 {

    void saveAccountInfo(AccountInfo userInfo);

    void changeCredentials(String authCode, String password);

    void clearSession();
}
