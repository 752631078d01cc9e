/*
 * Contract to show and refresh a device's state.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface DeviceStateView extends BasePresenter2 {
    void showDeviceState();

    void refreshDeviceState();
}
