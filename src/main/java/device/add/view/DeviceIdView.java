package device.add.view;

import com.taltalia.qvfun.device.manage.common.DeviceManageBasePresenter;

/**
 * Shows a device id in the manage flow.
 */
public interface DeviceIdView extends DeviceManageBasePresenter {
    void showDeviceId(String deviceId);
}
