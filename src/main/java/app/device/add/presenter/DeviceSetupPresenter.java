/*
 * Ties an AddDeviceBaseView and an AddDeviceHostView to the shared device-add base presenter,
 * passing its two arguments on in the order received; it adds no behaviour of its own.
 */
package app.device.add.presenter;

import device.add.view.AddDeviceBaseView;
import device.add.view.AddDeviceHostView;
import device.add.view.AddDeviceStateView;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;

public class DeviceSetupPresenter extends BaseDeviceAddPresenter<AddDeviceBaseView, AddDeviceHostView> implements AddDeviceStateView {

    public DeviceSetupPresenter(AddDeviceBaseView view, AddDeviceHostView model) {
        super(view, model);
    }

}
