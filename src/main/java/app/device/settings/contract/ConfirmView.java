package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Passes content along with an error code for confirmation.
 */
public interface ConfirmView extends BaseDevicePresenter {
    void confirmAction(String content, String errorCode);
    void onConfirm();
}
