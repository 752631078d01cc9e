package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.ManageView;

/**
 * Loading state, refresh, error code, and save, delete and reset outcomes for one device.
 */
public interface DeviceInfoView extends ManageView {
    void showLoading();

    void hideLoading();

    void onRefresh();

    void showError(int code);

    void onSaveSuccess();

    void onDelete();

    void onReset();
}
