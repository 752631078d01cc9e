/*
 * Loads and saves the PIR settings of the inherited cid as a single QvDevicePIRConfigInfo,
 * forwarding each request to the app DeviceManager singleton. The object is passed through
 * unchanged, and outcomes arrive through the listener given.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.PirConfigView2;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

public class DevicePirConfig extends BaseDeviceManage implements PirConfigView2 {
    @Override
    public void savePirConfig(QvDevicePIRConfigInfo pirConfigInfo, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setPirConfig(cid, pirConfigInfo, loadListener);
    }

    @Override
    public void loadPirConfig(LoadListener<QvDevicePIRConfigInfo> loadListener) {
        DeviceManager.getInstance().getPirConfig(cid, loadListener);
    }
}
