package com.taltalia.qvfun.device.manage.common;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * Screen base of the device settings: the device read from the intent is what its presenter works
 * on.
 */
public abstract class BaseDeviceActivity<P extends BasePresenter2> extends TitlebarBaseDeviceActivity<P> {

    /**
     * This is public so it can serve as BaseDeviceView.getDevice, which DevicePresenter calls
     * while it is built.
     */
    public Device getDevice() {
        return device;
    }
}
