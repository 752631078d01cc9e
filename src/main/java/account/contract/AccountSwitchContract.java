/*
 * Presenter contract to switch account with a password, or select an int mode.
 */
package account.contract;

import app.mvp.BasePresenter2;

public interface AccountSwitchContract extends BasePresenter2 {

    void switchAccount(String account, String pwd);

    void selectMode(int mode);
}
