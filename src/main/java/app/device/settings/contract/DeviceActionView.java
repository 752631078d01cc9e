package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Presenter contract covering start, finish, cancel and index selection of an action.
 */
public interface DeviceActionView extends BaseDevicePresenter {
    void startAction();
    void onActionDone();
    void cancelAction();
    void selectAction(int index);
}
