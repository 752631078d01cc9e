/*
 * Connects a resettable view and a refresh view to the shared device presenter base, and declares
 * the status contract without adding any behaviour of its own.
 */
package app.device.settings.presenter;

import app.device.settings.contract.RefreshView;
import app.device.settings.contract.ResettableView;
import app.device.settings.contract.StatusView;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;

public class DeviceSettingPresenter extends DevicePresenter<ResettableView, RefreshView> implements StatusView {
    public DeviceSettingPresenter(ResettableView mView, RefreshView refreshView) {
        super(mView, refreshView);
    }

}
