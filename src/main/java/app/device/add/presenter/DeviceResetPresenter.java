/*
 * Pairs the empty add-device model with the reset step view and adds nothing beyond the base
 * presenter, so all behaviour comes from BaseDeviceAddPresenter.
 */
package app.device.add.presenter;

import device.add.view.AddDeviceEmptyView;
import device.add.view.AddDeviceMarkerView;
import device.add.view.ResetStepView;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;

public class DeviceResetPresenter extends BaseDeviceAddPresenter<AddDeviceEmptyView, ResetStepView> implements AddDeviceMarkerView {

    public DeviceResetPresenter(AddDeviceEmptyView model, ResetStepView view) {
        super(model, view);
    }

}
