/*
 * On connection, shows the QR code list loading flag, loads unlock info and shows either the QR
 * code entries or the error code.
 */
package app.device.settings.presenter;

import app.device.settings.contract.ConnectionView;
import app.device.settings.contract.QrCodeListView;
import app.device.settings.contract.UnlockInfoView;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;

public class QrCodePresenter extends DevicePresenter<UnlockInfoView, QrCodeListView> implements ConnectionView {
    public QrCodePresenter(UnlockInfoView unlockInfoView, QrCodeListView qrCodeListView) {
        super(unlockInfoView, qrCodeListView);
    }

    @Override
    public void onConnected() {
        getView().setQrCodeListFlag(true);
        // The flag is cleared before the result code is checked, so success and failure both end
        // the loading state.
        getModel().loadUnlockInfo(result -> {
            if (!isViewAttached()) {
                return;
            }
            getView().setQrCodeListFlag(false);
            if (result.getCode() != 0) {
                getView().showError(result.getCode());
                return;
            }
            getView().showQrCodeEntries(result.getResult().getQrCodeList());
        });
    }
}
