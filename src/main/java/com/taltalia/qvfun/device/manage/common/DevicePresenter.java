package com.taltalia.qvfun.device.manage.common;

import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * Presenter base of the device screens: takes the screen's device from the view while it is being
 * built and hands it on to the model, so both work on the same device.
 */
public abstract class DevicePresenter<M extends BaseDeviceModel, V extends BaseDeviceView> extends LoadingPresenter<M, V> {
    private Device device;

    public DevicePresenter(M model, V view) {
        super(model, view);
        // The view must already return its device when the presenter is constructed; the model
        // gets the same object.
        device = getView().getDevice();
        getModel().setDevice(device);
    }

    public Device getDevice() {
        return device;
    }
}
