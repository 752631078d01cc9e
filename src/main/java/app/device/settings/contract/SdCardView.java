/*
 * Model contract for reading SD card state through a callback and for formatting the card with
 * progress reporting.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface SdCardView extends BaseDeviceModel {
    void getSdCardState(SdCardInfoCallback callback);

    void formatSdCard(QvProgressCallBack callBack);
}
