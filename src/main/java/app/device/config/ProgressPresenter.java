/*
 * Refreshes the cached device's information through the qvfun DeviceManager, passing the device
 * object and reporting through the given listener.
 */
package app.device.config;

import app.device.settings.contract.SimpleLoadView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvfun.publico.manager.DeviceManager;

/**
 * 设备信息刷新 Presenter 实现
 */
public class ProgressPresenter
        extends ManagePresenter
        implements SimpleLoadView {

    @Override
    public void loadSimple(SimpleLoadListener listener) {
        DeviceManager.getInstance().refreshDeviceInfo(getDevice(), listener);
    }
}
