/*
 * Presenter contract: start an action, sync time, select by index, and a done callback.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface DeviceActionView extends BasePresenter2 {
    void startAction();
    void onActionDone();
    void syncTime();
    void selectAction(int index);
}
