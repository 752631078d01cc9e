package com.taltalia.qvfun.device.manage.common;

import app.mvp.BaseView;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * Model side of a device screen: the presenter hands it the screen's device once, when it is built.
 */
public interface BaseDeviceModel extends BaseView {

    /**
     * This is called from DevicePresenter's constructor and may be given null.
     */
    void setDevice(Device device);
}
