/*
 * Forwards control, rename, delete and list requests for one device's smart switches to the app's
 * DeviceManager. Each method is a single call with deviceId. The caller's listener gets the
 * outcome directly, and no cached state changes.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.SmartSwitchControlView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

/**
 * 智能开关控制 Presenter 实现
 * <p>
 * 负责智能开关的状态控制、配置和重命名。
 */
public class SmartSwitchControlPresenter
        extends ManagePresenter
        implements SmartSwitchControlView {

    /**
     * All control settings travel in one object.
     */
    @Override
    public void applySmartSwitchControl(QvDeviceSmartSwitchControl control, SimpleLoadListener listener) {
        // 发送配置指令
        DeviceManager.getInstance().controlSmartSwitch(deviceId, control, listener);
    }

    /**
     * Renaming goes through modifySmartSwitchName2 with the whole QvDeviceModifySmartSwitchName
     * request object.
     */
    @Override
    public void renameSmartSwitchControl(QvDeviceModifySmartSwitchName names, SimpleLoadListener listener) {
        // 发送重命名指令
        DeviceManager.getInstance().modifySmartSwitchName2(deviceId, names, listener);
    }

    /**
     * A switch is identified by its room number and switch number together, so both must match the
     * device's numbering.
     */
    @Override
    public void deleteSwitch(int roomNumber, int switchNumber, SimpleLoadListener listener) {
        // 发送删除开关指令
        DeviceManager.getInstance().deleteSmartSwitch(deviceId, roomNumber, switchNumber, listener);
    }

    @Override
    public void loadSmartSwitchList(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        // 加载智能开关列表
        DeviceManager.getInstance().getSmartSwitchInfo(deviceId, listener);
    }
}
