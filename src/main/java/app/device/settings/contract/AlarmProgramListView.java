package app.device.settings.contract;

import app.device.settings.presenter.MotionDetectionPresenter;

import com.taltalia.qvfun.device.manage.common.ManageView;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

/**
 * Depends on MotionDetectionPresenter only for the SensitivityCallback type used by
 * showProgramItem.
 */
public interface AlarmProgramListView extends ManageView {
    void showProgramItem(int position, MotionDetectionPresenter.SensitivityCallback callback);

    void showEmpty();

    void showRefresh();

    void showPrograms(List<QvDeviceAlarmProgramInfo> data);

    void showDialog();

    void hideDialog();

    void onProgramsLoaded();

    void onProgramAdded();

    void onProgramRemoved();
}
