/*
 * Formats a device's SD card and reads its state. Both start from a full device-info query through
 * the app's DeviceManager. Formatting chains two calls: the query supplies the card ID, and the
 * format request then reports progress and outcome to the same callback.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.SdCardInfoCallback;
import app.device.settings.contract.SdCardView;
import app.util.DebugLog;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

/**
 * SD卡管理 Presenter 实现
 * <p>
 * 负责设备 SD 卡的格式化及状态查询。
 */
public class SdCardPresenter
        extends ManagePresenter
        implements SdCardView {

    @Override
    public void formatSdCard(QvProgressCallBack callBack) {
        // 查询全量信息以获取 SD 卡 ID
        DeviceManager.getInstance().getDeviceAllInfo2(deviceId, result -> {
            if (result.getCode() != 0) {
                callBack.onFail(result.getCode());
                return;
            }

            // 检查是否存在 SD 卡
            if (result.getResult().getTfCardInfoList() == null
                    || result.getResult().getTfCardInfoList().size() == 0) {
                DebugLog.info("no storage");
                // -1 marks the no-card case, whether the card list is null or empty.
                callBack.onFail(-1);
                return;
            }

            // 格式化 SD 卡
            int sdCardId = ((QvDeviceAllInfo.Info) result.getResult().getTfCardInfoList().get(0)).getId();
            DeviceManager.getInstance()
                    .formatSdCard(deviceId, sdCardId, callBack);
        });
    }

    @Override
    public void getSdCardState(SdCardInfoCallback sdCardInfoCallback) {
        // 查询全量信息以获取 SD 卡状态
        DeviceManager.getInstance().getDeviceAllInfo2(deviceId, result -> {
            if (result.getCode() != 0) {
                // On a failed query the callback is never called, so the caller gets no answer.
                return;
            }

            sdCardInfoCallback.onSdCardInfo(result.getResult());
        });
    }
}
