/*
 * Saves a device's name and deletes the device. A device flagged as LAN-added skips the name
 * request and reports 0 at once, while deletion goes to the qvfun DeviceManager.
 */
package app.device.config;

import app.device.control.SdkManager;
import app.device.settings.contract.SimpleNameView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;

/**
 * 设备名称保存 Presenter 实现
 * <p>
 * 非局域网添加类型的设备提交新名称，局域网添加类型直接返回成功。
 */
public class LanAddPresenter
        extends ManagePresenter
        implements SimpleNameView {

    @Override
    public void saveName(String name, SimpleLoadListener listener) {
        // 不是局域网添加类型时，提交名称
        if (!getDevice().isLanAddType()) {
            SdkManager.getInstance().setDeviceName(deviceId, name, listener);
        } else {
            // 局域网添加类型直接返回成功
            listener.onResult(0);
        }
    }

    @Override
    public void deleteDevice(SimpleLoadListener listener) {
        // Uses the fully qualified qvfun DeviceManager and passes the cached device object rather
        // than deviceId.
        com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().deleteDevice(getDevice(), listener);
    }
}
