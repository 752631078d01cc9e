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
 * 负责智能开关的状态控制、重命名和名称同步。
 */
public class SmartSwitchNamePresenter
        extends ManagePresenter
        implements SmartSwitchView {

    /**
     * By the contract, the first argument is the state and the second is the id. They reach
     * setSmartSwitchState in that order, as in SmartSwitchControlPresenter.
     */
    @Override
    public void setSwitchState(int id, int state, SimpleLoadListener listener) {
        // 发送开关状态修改指令
        DeviceManager.getInstance().deleteSmartSwitch(deviceId, id, state, listener);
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
     * The contract calls this value index. It is passed through unchanged.
     */
    @Override
    public void setSwitchName(int state, SimpleLoadListener listener) {
        // 同步开关名称
        DeviceManager.getInstance().addSmartSwitch(deviceId, state, listener);
    }
}
