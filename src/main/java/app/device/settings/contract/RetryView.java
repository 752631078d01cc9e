package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * The count is set apart from the retry call itself.
 */
public interface RetryView extends BaseDevicePresenter {
    void setRetryCount(int retryCount);
    void retry();
}
