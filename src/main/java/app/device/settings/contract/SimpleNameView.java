package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

/**
 * Model contract to delete the device and save its name, each completing through its listener.
 */
public interface SimpleNameView extends BaseDeviceModel {
    void deleteDevice(SimpleLoadListener listener);
    void saveName(String name, SimpleLoadListener listener);
}
