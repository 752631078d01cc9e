/*
 * View contract for attachments: clear, show a DeviceAttachmentInfo, request a load, and signal
 * completion.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;

public interface AttachmentView extends BaseDeviceView {
    void clearAttachment();

    void showAttachment(DeviceAttachmentInfo info);

    void loadAttachment();
    void onAttachmentDone();
}
