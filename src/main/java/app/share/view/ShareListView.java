/*
 * List view that toggles a loading indicator and shows DeviceUser pairs, like those ShareManager's
 * loaders return.
 */
package app.share.view;

import app.share.model.DeviceUser;

import java.util.List;

import app.mvp.BaseListView;

public interface ShareListView extends BaseListView {
    void showLoading(Boolean visibility);

    void showEntries(List<DeviceUser> deviceUserList);

    void hideLoading();
}
