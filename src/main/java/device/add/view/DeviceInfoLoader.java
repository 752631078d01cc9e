package device.add.view;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceManageBaseModel;

/**
 * Loads device info and reports back through a SimpleLoadListener.
 */
public interface DeviceInfoLoader extends DeviceManageBaseModel {
    void loadDeviceInfo(String deviceId, SimpleLoadListener l);
}
