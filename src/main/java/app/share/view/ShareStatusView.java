/*
 * List view that reports a share's status as success or failure, shows the record with a status
 * flag, and toggles status visibility.
 */
package app.share.view;

import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import app.mvp.BaseListView;

public interface ShareStatusView extends BaseListView {
    void showSuccess();

    void showFailure();

    void showStatus(DeviceShareInfo deviceShareInfo);

    void setStatus(boolean stats, DeviceShareInfo deviceShareInfo);

    void setStatusVisible(boolean show);
}
