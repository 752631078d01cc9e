/*
 * View contract for QR codes: load, bind a name to one QvDeviceUnlockQrCodeInfo.QrCode, and show
 * or hide codes, with showQrCodes taking LockChannelInfo beans rather than QrCode objects.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.List;

public interface QrCodeView extends BaseDeviceView {

    void loadQrCode();

    void bindQrCodeName(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String name);

    void showQrCodes(List<com.taltalia.qvfun.device.manage.model.bean.LockChannelInfo> qrCodes);

    void hideQrCodes();
}
