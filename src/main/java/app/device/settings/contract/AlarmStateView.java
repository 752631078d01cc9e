/*
 * Model contract to save a DeviceAlarmState and to load alarm state; both report back through a
 * SimpleLoadListener, not a typed LoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public interface AlarmStateView extends BaseDeviceModel {
    void saveAlarmState(DeviceAlarmState state, SimpleLoadListener listener);
    void loadAlarmState(SimpleLoadListener listener);
}
