package app.device.config;

import app.device.model.LightPlan;
import app.device.settings.DeviceSettings;
import app.device.feature.settings.mvp.contract.LightPlanSaveView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;

/**
 * Saves a light plan for the inherited cid through device settings.
 */
public class DeviceSetting extends BaseDeviceManage implements LightPlanSaveView {
    @Override
    public void saveSettings(LightPlan lightPlan, SimpleLoadListener loadListener) {
        DeviceSettings.getInstance().saveLightPlan(cid, lightPlan, loadListener);
    }
}
