/*
 * Edits one device's smart-switch setup through the app's DeviceManager: saving a room entry,
 * renaming switches and loading switch info. Each is one forwarded call whose outcome reaches the
 * caller's listener.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.SmartSwitchEditView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

/**
 * 智能开关编辑 Presenter 实现
 * <p>
 * 负责智能开关的修改保存、重命名以及信息加载。
 */
public class SmartSwitchPresenter
        extends ManagePresenter
        implements SmartSwitchEditView {

    /**
     * The on flag, name and state go unchanged to addOrDeleteRoom, so the choice between adding
     * and deleting is not made here.
     */
    @Override
    public void saveSmartSwitch(boolean on, String name, int state, SimpleLoadListener listener) {
        // 发送控制指令
        DeviceManager.getInstance().addOrDeleteRoom(deviceId, on, name, state, listener);
    }

    @Override
    public void renameSmartSwitch(QvDeviceModifySmartSwitchName names, SimpleLoadListener listener) {
        // 发送重命名指令
        DeviceManager.getInstance().modifySmartSwitchName2(deviceId, names, listener);
    }

    @Override
    public void loadSmartSwitch(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        // 加载开关状态
        DeviceManager.getInstance().getSmartSwitchInfo(deviceId, listener);
    }
}
