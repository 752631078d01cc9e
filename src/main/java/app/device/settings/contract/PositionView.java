package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Takes the two position values through separate setters.
 */
public interface PositionView extends BaseDevicePresenter {
    void setPositionOne(int value);
    void setPositionTwo(int value);
}
