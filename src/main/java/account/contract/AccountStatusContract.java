package account.contract;

import app.base.ui.mvp.BaseListView;

/**
 * Session end notifications.
 */
public interface AccountStatusContract  extends BaseListView{
    void onLogout();
    void onSessionExpired();
    void onAccountReset();
}
