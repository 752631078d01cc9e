package account.contract;

import app.base.ui.mvp.BaseListView;

/**
 * List view that can trigger logout.
 */
public interface LogoutContract extends BaseListView {

    void logout();
}
