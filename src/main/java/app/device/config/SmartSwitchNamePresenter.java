/*
 * Adds, deletes, renames and lists one device's smart switches through the app's DeviceManager, in
 * line with the SmartSwitchView contract. Each method forwards deviceId and its arguments in one
 * call and leaves the answer to the caller's listener. Nothing is cached here.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.SmartSwitchView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

/**
 * 智能开关命名 Presenter 实现
 * <p>
 * 负责智能开关的加载、添加、删除和重命名。
 */
public class SmartSwitchNamePresenter
        extends ManagePresenter
        implements SmartSwitchView {

    /**
     * Deletion names a switch by its room number and switch number together.
     */
    @Override
    public void deleteSwitch(int roomNumber, int switchNumber, SimpleLoadListener listener) {
        // 发送删除开关指令
        DeviceManager.getInstance().deleteSmartSwitch(deviceId, roomNumber, switchNumber, listener);
    }

    @Override
    public void renameSwitch(QvDeviceModifySmartSwitchName names, SimpleLoadListener listener) {
        // 发送重命名指令
        DeviceManager.getInstance().modifySmartSwitchName2(deviceId, names, listener);
    }

    @Override
    public void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        // 加载开关信息
        DeviceManager.getInstance().getSmartSwitchInfo(deviceId, listener);
    }

    /**
     * Only the room number is sent; no switch number is passed from here.
     */
    @Override
    public void addSwitch(int roomNumber, SimpleLoadListener listener) {
        // 发送添加开关指令
        DeviceManager.getInstance().addSmartSwitch(deviceId, roomNumber, listener);
    }
}
