/*
 * List view contract whose single added method updates a device state.
 */
package app.gallery.contract;

import app.mvp.BaseListView;

public interface DeviceStateView extends BaseListView {
    void updateDeviceState(int i, boolean b);
}
