/*
 * Presenter contract to update a username and password pair, or clear them.
 */
package account.contract;

import app.mvp.BasePresenter2;

public interface AppCredentialUpdateContract extends BasePresenter2 {

    void updateCredentials(String username, String password);

    void clearCredentials();
}
