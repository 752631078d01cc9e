/*
 * Contract for the device management screen: reloading and refreshing devices, elevator calls,
 * share answers, alarm state, unlocking with or without a password, a device action confirmed
 * through DeviceManager.ConfirmCallback, and error messages.
 */
package app.ui.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.manager.DeviceManager;

import app.mvp.BasePresenter2;

public interface DeviceManageView extends BasePresenter2 {
    void reloadDevice();
    void refreshDevices();
    void callElevator(Device device, int floor);
    void respondToShare(Device device, boolean accept);
    void setAlarmState(Device device, int level, String name);
    void unlock(Device device, int channel, int unlockMode);
    void unlockWithPassword(Device device, int channel, int unlockMode, String password);
    void onDeviceAction(Device device, DeviceManager.ConfirmCallback callback);
    void onError(String error);
}
