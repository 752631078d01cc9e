package app.ui.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.manager.DeviceManager;

import app.mvp.BasePresenter2;

/**
 * Presenter contract for editing a device's level, name, mode and enabled state.
 */
public interface DeviceManageView extends BasePresenter2 {
    void reloadDevice();
    void refreshDevices();
    void setDeviceLevel(Device device, int level);
    void setDeviceEnabled(Device device, boolean enabled);
    void setDeviceName(Device device, int level, String name);
    void setDeviceMode(Device device, int level, int willMode);
    void setDeviceModeWithName(Device device, int level, int willMode, String willName);
    /**
     * The callback decides whether the action on the device goes ahead.
     */
    void onDeviceAction(Device device, DeviceManager.ConfirmCallback callback);
    void onError(String error);
}
