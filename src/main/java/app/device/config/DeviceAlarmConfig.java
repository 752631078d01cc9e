/*
 * Adapts AlarmConfigView onto the app's DeviceManager singleton. Each method forwards the
 * inherited cid and its arguments to one DeviceManager call and passes the caller's listener
 * through, so results come back only through that listener and nothing is stored here. The switch
 * setters either pass a bare boolean or wrap it in a QvAlarmConfig with a single non-null field.
 * loadAlarmConfig and saveAlarmConfig read and write the whole config.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.AlarmConfigView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;

public class DeviceAlarmConfig extends BaseDeviceManage implements AlarmConfigView {
    @Override
    public void setAlarmSwitch(boolean isChecked, SimpleLoadListener loadListener) {
        // Only the fourth QvAlarmConfig argument carries the flag; the first three stay null.
        DeviceManager.getInstance().setHumanDetection(cid, new QvAlarmConfig(
                null, null, null, isChecked), loadListener);
    }

    @Override
    public void setSoundAlarm(boolean isChecked, SimpleLoadListener loadListener) {
        // Same call as setAlarmSwitch, but the flag goes in the third argument instead of the
        // fourth.
        DeviceManager.getInstance().setHumanDetection(cid, new QvAlarmConfig(
                null, null, isChecked, null), loadListener);
    }

    @Override
    public void setLightAlarm(boolean isChecked, SimpleLoadListener loadListener) {
        // Uses the boolean overload of setHumanDetection rather than a QvAlarmConfig.
        DeviceManager.getInstance().setHumanDetection(cid, isChecked, loadListener);
    }

    @Override
    public void setPushAlarm(boolean isChecked, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setHumanTrace(cid, isChecked, loadListener);
    }

    @Override
    public void loadAlarmConfig(LoadListener<QvAlarmConfig> loadListener) {
        // The fixed 23 is passed unchanged with every load.
        DeviceManager.getInstance().getAlarmConfig2(cid, 23, loadListener);
    }

    @Override
    public void setAlarmEnabled(boolean isChecked, int flag, SimpleLoadListener loadListener) {
        // flag is forwarded untouched alongside the switch state.
        DeviceManager.getInstance().setMotionDetection(cid, isChecked, flag, loadListener);
    }

    @Override
    public void saveAlarmConfig(QvAlarmConfig alarmConfig, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().setAlarmConfig(cid, alarmConfig, loadListener);
    }
}
