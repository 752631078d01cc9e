package com.taltalia.qvfun.device.manage.common;

import app.mvp.BaseController;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * Model base of the device screens: keeps the device its presenter hands over, and its cid for
 * the device manager calls.
 */
public abstract class BaseDeviceManage extends BaseController implements BaseDeviceModel {
    protected String cid;
    private Device device;

    @Override
    public void setDevice(Device device) {
        this.device = device;
        // A null device clears cid too, so no earlier device's cid is kept.
        this.cid = device == null ? null : device.getCid();
    }

    public Device getDevice() {
        return device;
    }
}
