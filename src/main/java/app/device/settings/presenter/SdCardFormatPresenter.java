/*
 * Formats the device's SD card through the model, then turns the refreshed card info into a status
 * string stored on the device. After a successful format it reads the card state. It builds either
 * a used/total size text or a localized message, stores it on the device, shows a success toast
 * and calls hideScreen. hideScreen splits the stored string on "/": two parts go to the view as
 * sizes, otherwise the text is shown as a toast. Callbacks stop early once the view is detached.
 */
package app.device.settings.presenter;

import app.device.settings.contract.ScheduleView;
import app.device.settings.contract.ScreenView;
import app.device.settings.contract.SdCardView;
import app.device.util.ActivityTracker;
import app.util.DebugLog;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.thomson.athomesecurity.R;

import java.text.DecimalFormat;

public class SdCardFormatPresenter extends DevicePresenter<SdCardView, ScheduleView> implements ScreenView {

    public SdCardFormatPresenter(SdCardView mView, ScheduleView saveView) {
        super(mView, saveView);
    }

    @Override
    public void formatSdCard() {
        // Captured once so the nested callbacks write the card id and state to this same device
        // object.
        Device device = getDevice();
        getView().showLoading();
        getModel().formatSdCard(new QvProgressCallBack() {
            @Override
            public void onFail(int errorCode) {
                DebugLog.info("onFail: " + errorCode);
                if (!isViewAttached()) return;
                getView().hideLoading();
                // A failure with code -10017 is sent to onSaveSuccess instead of the failure
                // toast. Any other code shows the failure text followed by the code in
                // parentheses.
                if (errorCode == -10017) {
                    getView().onSaveSuccess();
                } else {
                    getView().showToast(getString(R.string.key_device_manager_format_sd_card_fail)
                            + " (" + errorCode + ")");
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress is only logged; the view gets no progress updates.
                DebugLog.info("onProgress: " + progress);
            }

            @Override
            public void onSuccess() {
                getModel().getSdCardState(result -> {
                    if (!isViewAttached()) return;
                    String sdCardState;
                    // Only the first card in the list is read. A null or empty list is reported as
                    // no card.
                    if (result.getTfCardInfoList() != null
                            && result.getTfCardInfoList().size() != 0) {
                        QvDeviceAllInfo.Info info = result.getTfCardInfoList().get(0);
                        if (!info.isExist()) {
                            sdCardState = ActivityTracker.getInstance().getString(R.string.key_no_sd_card);
                        } else if (info.getStatus() == 1) {
                            sdCardState = ActivityTracker.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
                        } else if (info.getStatus() != 4) {
                            sdCardState = ActivityTracker.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
                        } else {
                            device.setTfCardId(info.getId());
                            DecimalFormat df = new DecimalFormat("#.##");
                            // Both values are divided by 1024 and formatted with at most two
                            // decimals. Example: total 15000 and free 5000 give 10000/1024 = 9.77
                            // and 15000/1024 = 14.65, so "9.77GB/14.65GB".
                            double total = info.getTotal() / 1024d;
                            double use = (info.getTotal() - info.getFree()) / 1024d;
                            sdCardState = df.format(use) + "GB/" + df.format(total) + "GB";
                        }
                    } else {
                        DebugLog.info("no storage");
                        sdCardState = ActivityTracker.getInstance().getString(R.string.key_no_sd_card);
                    }

                    // Stored before the success toast because hideScreen reads it back from the
                    // device.
                    device.setSdCardState(sdCardState);
                    getView().hideLoading();
                    getView().showToastRes(R.string.key_device_manager_format_sd_card_success);
                    hideScreen();
                });
            }
        });
    }

    @Override
    public void hideScreen() {
        String sdCardState = getDevice().getSdCardState();
        // A size string such as "9.77GB/14.65GB" splits into two parts. A message with no "/"
        // stays one element and is shown as a toast.
        String[] stateArr = sdCardState.split("/");
        if (stateArr.length == 2) {
            getView().saveParams(stateArr[0], stateArr[1]);
        } else {
            getView().showToast(stateArr[0]);
        }
    }
}
