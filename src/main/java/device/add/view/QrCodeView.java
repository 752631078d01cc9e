/*
 * Extends BaseListView with a single parameterless showQrCode call.
 */
package device.add.view;

import app.mvp.BaseListView;

public interface QrCodeView extends BaseListView {
    void showQrCode();
}
