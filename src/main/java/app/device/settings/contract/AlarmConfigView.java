/*
 * Model contract that reads and writes alarm settings: saveAlarmConfig sends a whole
 * QvAlarmConfig, five setters each send one boolean (setAlarmEnabled also takes an int index), and
 * loadAlarmConfig returns the config through a typed LoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface AlarmConfigView extends BaseDeviceModel {
    void saveAlarmConfig(QvAlarmConfig config, SimpleLoadListener listener);
    void setAlarmEnabled(boolean enabled, int index, SimpleLoadListener listener);
    void setAlarmSwitch(boolean enabled, SimpleLoadListener listener);
    void setSoundAlarm(boolean enabled, SimpleLoadListener listener);
    void setLightAlarm(boolean enabled, SimpleLoadListener listener);
    void setPushAlarm(boolean enabled, SimpleLoadListener listener);
    void loadAlarmConfig(LoadListener<QvAlarmConfig> listener);
}
