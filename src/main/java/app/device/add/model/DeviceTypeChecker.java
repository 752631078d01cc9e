/*
 * Renames the device through the SDK unless it was added over LAN. In that case the listener gets
 * 0 at once and no SDK call is made.
 */
package app.device.add.model;

import device.add.view.DeviceInfoLoader;
import app.device.control.SdkManager;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManageModel;

public class DeviceTypeChecker extends BaseDeviceManageModel implements DeviceInfoLoader {

    @Override
    public void loadDeviceInfo(String uid, SimpleLoadListener listener) {
        if (!getDevice().isLanAddType()) {
            SdkManager.getInstance().setDeviceName(deviceUid, uid, listener);
        } else {
            listener.onResult(0);
        }
    }

}
