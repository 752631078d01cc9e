/*
 * Model contract that saves a LightPlan and reports the outcome through a SimpleLoadListener.
 */
package app.device.settings.contract;

import app.device.model.LightPlan;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface BitmapSaveView extends BaseDeviceModel {
    void saveSettings(LightPlan plan, SimpleLoadListener listener);
}
