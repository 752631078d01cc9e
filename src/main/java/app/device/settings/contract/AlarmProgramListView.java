/*
 * Actions offered for an alarm program list, from showing one item with a sensitivity callback to
 * toggling siren, alarm light, tracking and motion detection.
 */
package app.device.settings.contract;

import app.device.settings.presenter.MotionDetectionPresenter;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public interface AlarmProgramListView extends BasePresenter2 {
    /**
     * The callback type is nested inside MotionDetectionPresenter.
     */
    void showProgramItem(int position, MotionDetectionPresenter.SensitivityCallback callback);

    void showEmpty();

    void showRefresh();

    void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> data);

    void toggleSiren();

    void toggleAlarmLight();

    void onProgramsLoaded();

    void toggleMobileTracking();

    void toggleMotionDetection();
}
