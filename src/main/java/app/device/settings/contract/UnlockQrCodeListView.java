/*
 * Presenter contract for unlock QR codes: add one, rename one, create one from a title, two int
 * counts and a list of LockChannelInfo beans, delete with a message string, and finish.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.List;

public interface UnlockQrCodeListView extends BasePresenter2 {
    void addQrCode(QvDeviceUnlockQrCodeInfo.QrCode qrCode);

    void updateQrCodeName(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String newName);

    void createQrCode(String title, int singleCount, int multiCount,  List<com.taltalia.qvfun.device.manage.model.bean.LockChannelInfo> items);

    void deleteQrCode(String errorMessage);
    void onQrCodeDone();
}
