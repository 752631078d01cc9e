package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * The state is passed as a plain int code.
 */
public interface StateView extends BaseDevicePresenter {
    void setState(int state);
    void onStateDone();
}
