/*
 * Contract for a device info screen's loading, refresh, error code, save, delete and reset events.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface DeviceInfoView extends BasePresenter2 {
    void showLoading();

    void hideLoading();

    void onRefresh();

    void showError(int code);

    void onSaveSuccess();

    void onDelete();

    void onReset();
}
