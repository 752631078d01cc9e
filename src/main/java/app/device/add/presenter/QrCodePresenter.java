/*
 * Builds a QR bitmap from the device add info, the Wi-Fi name and the password through the model,
 * and passes it to the view.
 */
package app.device.add.presenter;

import android.graphics.Bitmap;

import device.add.view.AddInfoView;
import device.add.view.QrBitmapProvider;
import device.add.view.QrImageView;

import app.mvp.BasePresenter;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public class QrCodePresenter extends BasePresenter<QrBitmapProvider, QrImageView> implements AddInfoView {
    public QrCodePresenter(QrBitmapProvider model, QrImageView view) {
        super(model, view);
    }

    @Override
    public void showAddInfoWithCredentials(DeviceAddInfo info, String SSID, String password) {
        Bitmap image = getModel().createQrBitmap(info, SSID, password);
        // A null bitmap leaves the view unchanged and raises no error.
        if (image != null) {
            getView().showQrImage(image);
        }
    }

    @Override
    public void showAddInfo(DeviceAddInfo info) {

    }
}
