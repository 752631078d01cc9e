/*
 * Extends BasePresenter2 with one call that receives a device id string.
 */
package device.add.view;

import app.mvp.BasePresenter2;

public interface DeviceIdView extends BasePresenter2 {
    void showDeviceId(String deviceId);
}
