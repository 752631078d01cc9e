package app.device.settings.contract;

import android.graphics.Bitmap;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Presenter contract that takes a bitmap to show or to save.
 */
public interface BitmapView extends BaseDevicePresenter {
    void showBitmap(Bitmap bitmap);
    void saveBitmap(Bitmap bitmap);
}
