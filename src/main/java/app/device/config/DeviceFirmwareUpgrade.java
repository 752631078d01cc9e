/*
 * Exposes upgrade status and a device refresh for UpgradeView2 through two library helpers. Both
 * work on the device returned by getDevice() rather than on a cid, and results come back only
 * through the supplied listeners.
 */
package app.device.config;

import app.device.settings.contract.UpgradeView2;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvfun.device.manage.common.DeviceManageUtils;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public class DeviceFirmwareUpgrade extends BaseDeviceManage implements UpgradeView2 {

    @Override
    public void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> loadListener) {
        DeviceManageUtils.loadUpgradeStatus(getDevice(), loadListener);
    }

    @Override
    public void refreshDeviceInfo(SimpleLoadListener loadListener) {
        // The DeviceManager here is the library-side class imported above, not the app's control
        // class.
        DeviceManager.getInstance().refreshDeviceInfo(getDevice(), loadListener);
    }

}
