/*
 * List-view callback for login success or failure, int status changes and timeouts.
 */
package account.contract;

import app.mvp.BaseListView;

public interface AccountSettingsContract extends BaseListView {

    void onLoginSuccess();

    void onLoginFailed();

    void onStatusChanged(int state);

    void onTimeout();

}
