/*
 * Presenter contract whose two methods each take an android Bitmap.
 */
package app.device.settings.contract;

import android.graphics.Bitmap;

import app.mvp.BasePresenter2;

public interface BitmapView extends BasePresenter2 {
    void showBitmap(Bitmap bitmap);
    void saveBitmap(Bitmap bitmap);
}
