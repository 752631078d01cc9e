/*
 * Loads the unlock QR code details for one device through the app's DeviceManager, passing the
 * caller's listener straight to getUnlockQrCodeInfo2.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.UnlockInfoView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

/**
 * 开锁二维码信息 Presenter 实现
 */
public class UnlockQrCodeInfoPresenter
        extends ManagePresenter
        implements UnlockInfoView {

    /**
     * Nothing is cached; each call sends a new request.
     */
    @Override
    public void loadUnlockInfo(LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        // 加载二维码详细信息
        DeviceManager.getInstance().getUnlockQrCodeInfo2(deviceId, listener);
    }
}
