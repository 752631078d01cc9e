/*
 * Ties a device presenter to its model and view contracts and adds no behaviour of its own beyond
 * DevicePresenter.
 */
package app.device.settings.presenter;

import app.device.settings.contract.EmptyDeviceView;
import app.device.settings.contract.EmptyListView;
import app.device.settings.contract.EmptyStateView;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;

public class LightSettingPresenter extends DevicePresenter<EmptyDeviceView, EmptyStateView> implements EmptyListView {
    public LightSettingPresenter(EmptyDeviceView model, EmptyStateView view) {
        super(model, view);
    }
}
