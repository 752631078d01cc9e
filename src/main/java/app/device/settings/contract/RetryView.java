/*
 * Presenter contract: toggleAlarmPush takes an int count, and retry takes nothing.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface RetryView extends BasePresenter2 {
    void toggleAlarmPush(int retryCount);
    void retry();
}
