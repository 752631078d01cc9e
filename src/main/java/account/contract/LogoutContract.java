/*
 * List-view contract with a single argument-free logout action.
 */
package account.contract;

import app.mvp.BaseListView;

public interface LogoutContract extends BaseListView {

    void logout();
}
