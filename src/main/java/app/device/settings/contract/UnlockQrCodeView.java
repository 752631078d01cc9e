/*
 * Model contract for unlock QR codes: attachments load as QvDeviceAttachmentInfo and creation
 * returns a QvDeviceCreateUnlockQrCodeInfoResp, both through typed LoadListeners, while rename and
 * delete complete only through a SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;

import java.util.List;

public interface UnlockQrCodeView extends BaseDeviceModel {
    void loadAttachments(LoadListener<QvDeviceAttachmentInfo> listener);
    void createUnlockQrCode(QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener);
    void renameUnlockQrCode(QvDeviceModifyUnlockQrCodeName info, SimpleLoadListener listener);
    /**
     * Deletes in a batch, taking a list of code strings rather than a single entity.
     */
    void deleteUnlockQrCodes(List<String> codeCodes, SimpleLoadListener listener);
}
