/*
 * Model contract for smart lights: saveSmartLights takes an int code, its listener, then any
 * number of QvSmartLightInfo as varargs, which Java requires to come last.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

public interface SmartLightView extends BaseDeviceModel {
    void saveSmartLights(int code, SimpleLoadListener listener, QvSmartLightInfo...smartLights);
    void loadSmartLights(SimpleLoadListener listener);
}
