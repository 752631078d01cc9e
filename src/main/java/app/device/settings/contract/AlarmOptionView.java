/*
 * View contract for an alarm options screen: on/off setters for human detection, human trace,
 * siren and alarm light, visibility setters for siren, alarm light, human trace, sensitivity and
 * programs, a conflict dialog, a QvDeviceAlarmProgramInfo list and selection by index.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public interface AlarmOptionView extends BaseDeviceView {
    void setHumanDetectionState(boolean enabled);

    void setSirenState(boolean enabled);

    void setAlarmLightState(boolean enabled);

    void setAlarmLightVisible(boolean enabled);

    void setSirenVisible(boolean enabled);

    void setHumanTraceState(boolean enabled);

    void setHumanTraceVisible(boolean enabled);

    void setSensitivityVisible(boolean enabled);

    void setAlarmProgramVisible(boolean enabled);

    void showConflictDialog();

    void showAlarmPrograms(List<QvDeviceAlarmProgramInfo> options);

    void selectOption(int index);
}
