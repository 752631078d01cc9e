/*
 * Model contract with a single load that delivers a QvDeviceUnlockQrCodeInfo through a typed
 * LoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

public interface UnlockInfoView extends BaseDeviceModel {
    void loadUnlockInfo(LoadListener<QvDeviceUnlockQrCodeInfo> listener);
}
