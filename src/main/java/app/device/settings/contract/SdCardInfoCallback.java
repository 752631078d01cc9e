/*
 * Receives the full device info after a successful SdCardPresenter query.
 */
package app.device.settings.contract;

import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

public interface SdCardInfoCallback {
    void onSdCardInfo(QvDeviceAllInfo info);
}
