/*
 * Extends BaseDeviceModel with a call that loads a device's info by id and reports the outcome
 * through a SimpleLoadListener.
 */
package device.add.view;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface DeviceInfoLoader extends BaseDeviceModel {
    void loadDeviceInfo(String deviceId, SimpleLoadListener l);
}
