/*
 * List-view callback for logout, session expiry and account reset events.
 */
package account.contract;

import app.mvp.BaseListView;

public interface AccountStatusContract  extends BaseListView{
    void onLogout();
    void onSessionExpired();
    void onAccountReset();
}
