/*
 * Loads the smart-switch list for one device by handing deviceId and the caller's listener to the
 * app's DeviceManager. The result reaches the listener unchanged.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.SmartSwitchListView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

/**
 * 智能开关列表 Presenter 实现
 * <p>
 * 负责加载设备上的智能开关列表。
 */
public class SmartSwitchInfoPresenter
        extends ManagePresenter
        implements SmartSwitchListView {

    @Override
    public void loadSmartSwitches(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        // 加载智能开关列表
        DeviceManager.getInstance().getSmartSwitchInfo(deviceId, listener);
    }
}
