/*
 * Extends BaseListView with one call that receives a Bitmap to display.
 */
package device.add.view;

import android.graphics.Bitmap;

import app.mvp.BaseListView;

public interface QrImageView extends BaseListView {
    void showQrImage(Bitmap bitmap);
}
