/*
 * Makes sure the device config list is requested when none is cached: showTitle returns at once if
 * DeviceConfigManager already holds one, otherwise it shows loading and hides it when the request
 * responds.
 */
package app.device.add.presenter;

import device.add.view.AddDeviceBaseView3;
import device.add.view.PermissionView;
import device.add.view.TitleView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;

public class DeviceConfigPresenter extends BaseDeviceAddPresenter<AddDeviceBaseView3, PermissionView> implements TitleView {

    public DeviceConfigPresenter(AddDeviceBaseView3 view, PermissionView model) {
        super(view, model);
    }

    @Override
    public void showTitle() {
        if (DeviceConfigManager.getInstance().getConfigListInfo() != null) return;
        getView().showLoading();
        DeviceConfigManager.getInstance().requestConfigList((LoadListener<DeviceConfigListInfo>) response -> getView().hideLoading());
    }
}
