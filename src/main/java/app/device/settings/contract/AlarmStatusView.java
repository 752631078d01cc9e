/*
 * Model contract for per-channel alarm status: loadAlarmStatus returns a QvAlarmStatus through a
 * LoadListener, while setAlarmStatus takes the flag before the channel and completes through a
 * SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface AlarmStatusView extends BaseDeviceModel {
    void loadAlarmStatus(int channel, LoadListener<QvAlarmStatus> listener);
    void setAlarmStatus(boolean enabled, int channel, SimpleLoadListener listener);
}
