package com.taltalia.qvfun.device.manage.common;

import android.text.TextUtils;

import app.device.control.DeviceManager;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * Device queries shared by the device screens.
 */
public class DeviceManageUtils {

    /**
     * Asks the device for its upgrade status; on success the status (and the latest version the
     * device reports) is kept on the device before the listener runs, so the listener can read
     * it from there.
     */
    public static void loadUpgradeStatus(Device device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        // The device must not be null, since its cid is read before the request goes out.
        DeviceManager.getInstance().getUpgradeStatus(device.getCid(), result -> {
            // On failure the device is left unchanged, and the listener still runs with the failed
            // result.
            if (result.retSuccess()) {
                device.setUpgradeStatus(result.getResult().getStatus());
                // An empty latest version keeps the one already on the device.
                if (!TextUtils.isEmpty(result.getResult().getLatestVersion())) {
                    device.setLatestVersion(result.getResult().getLatestVersion());
                }
            }
            listener.onResult(result);
        });
    }
}
