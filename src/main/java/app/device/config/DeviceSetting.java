/*
 * Saves a LightPlan for the inherited cid by delegating to the DeviceSettings singleton, which
 * reports back through the given listener. Nothing is cached or changed here.
 */
package app.device.config;

import app.device.model.LightPlan;
import app.device.settings.DeviceSettings;
import app.device.settings.contract.BitmapSaveView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;

public class DeviceSetting extends BaseDeviceManage implements BitmapSaveView {
    @Override
    public void saveSettings(LightPlan lightPlan, SimpleLoadListener loadListener) {
        DeviceSettings.getInstance().saveLightPlan(cid, lightPlan, loadListener);
    }
}
