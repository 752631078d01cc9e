package device.add.view;

import base.mvp.BaseListView;

/**
 * List view that can also show a QR code.
 */
public interface QrCodeView extends BaseListView {
    void showQrCode();
}
