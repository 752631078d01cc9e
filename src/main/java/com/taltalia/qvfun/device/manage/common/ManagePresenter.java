package com.taltalia.qvfun.device.manage.common;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * Device model base whose subclasses read the cid as deviceId.
 */
public abstract class ManagePresenter extends BaseDeviceManage {
    protected String deviceId;

    @Override
    public void setDevice(Device device) {
        // Super runs first, because cid is set there and copied here.
        super.setDevice(device);
        this.deviceId = cid;
    }
}
