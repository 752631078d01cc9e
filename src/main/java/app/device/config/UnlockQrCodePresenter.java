/*
 * Manages one device's unlock QR codes through the app's DeviceManager: creating a code, deleting
 * several by ID, renaming, and loading attachment information. Each method is one forwarded call
 * with deviceId, and results go to the caller's listener. Creation returns a
 * QvDeviceCreateUnlockQrCodeInfoResp.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.UnlockQrCodeView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;

import java.util.List;

/**
 * 开锁二维码管理 Presenter 实现
 * <p>
 * 负责创建、删除开锁二维码，以及管理二维码的附件信息。
 */
public class UnlockQrCodePresenter
        extends ManagePresenter
        implements UnlockQrCodeView {

    @Override
    public void createUnlockQrCode(QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        // 创建二维码
        DeviceManager.getInstance().createUnlockQrCode(deviceId, info, listener);
    }

    /**
     * The whole ID list goes out in one request, so the listener reports a single code for the
     * batch.
     */
    @Override
    public void deleteUnlockQrCodes(List<String> qrCodeIds, SimpleLoadListener listener) {
        // 删除二维码
        DeviceManager.getInstance().deleteUnlockQrCodes(deviceId, qrCodeIds, listener);
    }

    /**
     * Attachment info is requested per device, not per QR code.
     */
    @Override
    public void loadAttachments(LoadListener<QvDeviceAttachmentInfo> listener) {
        // 加载附件信息
        DeviceManager.getInstance().getAttachmentInfo2(deviceId, listener);
    }

    @Override
    public void renameUnlockQrCode(QvDeviceModifyUnlockQrCodeName newName, SimpleLoadListener listener) {
        // 重命名二维码
        DeviceManager.getInstance().modifyUnlockQrCodeName2(deviceId, newName, listener);
    }
}
