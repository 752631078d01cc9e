/*
 * Registers an added device. A device not added over LAN has its name set remotely through
 * SdkManager, keyed by the device's cid, and the listener reports the outcome.
 */
package app.device.config;

import app.mvp.BaseController;
import app.device.control.SdkManager;
import app.device.settings.contract.DeviceAddView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

public class DeviceCidBinding extends BaseController implements DeviceAddView {
    @Override
    public void addDevice(Device device, String username, SimpleLoadListener loadListener) {
        // device must be non-null because it is dereferenced first; username is sent as the device
        // name.
        if (!device.isLanAddType())
            SdkManager.getInstance().setDeviceName(device.getCid(), username, loadListener);
        else {
            // Devices added over LAN skip the remote call and report success at once
            loadListener.onResult(0);
        }
    }
}
