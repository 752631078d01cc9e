package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Presenter contract with a single callback, run after connecting.
 */
public interface ConnectionView extends BaseDevicePresenter {
    void onConnected();
}
