package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

/**
 * Each output flag has its own setter. showOutputs acts on the whole list at once;
 * showHumanDetectionConflictDialog asks before motion detection replaces human detection.
 */
public interface AlarmOutputView extends BaseDeviceView {
    void setOutputAlarm(boolean on);

    void setOutputLatch(boolean on);

    void setOutputBuzzer(boolean on);

    void showOutputs(List<QvDeviceAlarmProgramInfo> outputs);

    void showHumanDetectionConflictDialog();

    void setOutputOn(boolean on);

    void setOutputEnabled(boolean on);

    void setOutputManual(boolean on);

    void setOutputInverted(boolean on);

    void setOutputDelay(boolean on);
}
