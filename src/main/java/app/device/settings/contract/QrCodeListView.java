/*
 * View contract that displays a list of QvDeviceUnlockQrCodeInfo.QrCode entries and sets a boolean
 * flag for the list.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.List;

public interface QrCodeListView extends BaseDeviceView {
    void showQrCodeEntries(List<QvDeviceUnlockQrCodeInfo.QrCode> entries);

    void setQrCodeListFlag(boolean flag);
}
