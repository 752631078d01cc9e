/*
 * Extends BaseView with one call that builds an Android Bitmap from a DeviceAddInfo, a device id
 * and a content string.
 */
package device.add.view;

import android.graphics.Bitmap;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

import app.mvp.BaseView;

public interface QrBitmapProvider extends BaseView {
    Bitmap createQrBitmap(DeviceAddInfo info, String deviceId, String content);
}
