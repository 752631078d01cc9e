package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Presenter contract with two end callbacks, done and cancel.
 */
public interface DoneView extends BaseDevicePresenter {
    void onDone();
    void onCancel();
}
