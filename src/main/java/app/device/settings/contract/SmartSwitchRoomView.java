package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

/**
 * Extends the presenter base even though it is named as a view.
 */
public interface SmartSwitchRoomView extends BaseDevicePresenter {
    void addRoom(QvDeviceSmartSwitchInfo.Room room);
}
