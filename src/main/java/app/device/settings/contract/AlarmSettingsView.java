/*
 * View callbacks for an alarm settings screen: dialog shown or hidden, level, on state, reset and
 * save.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface AlarmSettingsView extends BaseDeviceView {
    void showAlarmDialog();

    void hideAlarmDialog();

    void setAlarmLevel(int level);

    void setAlarmOn(boolean on);

    void onAlarmReset();

    void onAlarmSaved();
}
