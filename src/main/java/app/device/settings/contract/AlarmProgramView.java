/*
 * Presenter contract built on BasePresenter2: saving a QvDeviceAlarmProgramInfo list, four
 * parameterless toggles, program-list display and empty state, and setProgramItem, which pairs an
 * index with a MotionDetectionPresenter.SensitivityCallback.
 */
package app.device.settings.contract;

import app.device.settings.presenter.MotionDetectionPresenter;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public interface AlarmProgramView extends BasePresenter2 {
    void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> alarmPrograms);
    void toggleSiren();
    void toggleAlarmLight();
    void onProgramAdded();
    void toggleHumanDetection();
    void setProgramItem(int index, MotionDetectionPresenter.SensitivityCallback item);
    void showProgramList();
    void showEmpty();
    void toggleHumanTrace();
}
