/*
 * Implements the QR bitmap contract on a controller, but createQrBitmap ignores its arguments and
 * returns null for every input, so callers get no bitmap.
 */
package app.device.add.model;

import android.graphics.Bitmap;

import device.add.view.QrBitmapProvider;

import app.mvp.BaseController;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public class DeviceQrCodeProvider extends BaseController implements QrBitmapProvider {

    @Override
    public Bitmap createQrBitmap(DeviceAddInfo result, String authKey, String wifiName) {
        return null;
    }

}
