/*
 * Presenter contract with one method taking a QvDeviceSmartSwitchInfo.Room to add.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public interface SmartSwitchRoomView extends BasePresenter2 {
    void addRoom(QvDeviceSmartSwitchInfo.Room room);
}
