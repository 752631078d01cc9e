/*
 * Shows, hides or renames a sub-device of the cached device. Visibility goes through the qvfun
 * DeviceManager, and renaming goes through the app's DeviceManager.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.SubDeviceView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 子设备管理 Presenter 实现
 * <p>
 * 负责子设备的显隐控制和重命名操作。
 */
public class SubDevicePresenter
        extends ManagePresenter
        implements SubDeviceView {

    @Override
    public void setSubDeviceEnabled(SubDevice subDevice, boolean show, SimpleLoadListener listener) {
        // The set holds the sub-device's code only when show is true. With show false, an empty
        // set is sent next to the one-element list.
        Set<String> codes = new HashSet<>();
        if (show) {
            codes.add(subDevice.getCode());
        }

        // 设置子设备显示状态
        com.taltalia.qvfun.publico.manager.DeviceManager.getInstance()
                .setSubDeviceVisibility(getDevice(), Collections.singletonList(subDevice),
                        codes, listener);
    }

    @Override
    public void renameSubDevice(SubDevice subDevice, String name, SimpleLoadListener listener) {
        // Renaming addresses the sub-device by its code together with deviceId.
        DeviceManager.getInstance()
                .setSubDeviceName(deviceId, subDevice.getCode(), name, listener);
    }
}
