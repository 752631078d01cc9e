package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Presenter contract with a single callback, run after a reset.
 */
public interface ResetView extends BaseDevicePresenter {
    void onReset();
}
