/*
 * Presenter contract adding one operation: delete an account given as a string.
 */
package account.contract;

import app.mvp.BasePresenter2;

public interface AccountDeleteContract extends BasePresenter2 {

    void deleteAccount(String account);
}
