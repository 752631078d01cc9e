package com.taltalia.qvfun.device.manage.common;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * Device model base whose subclasses read the cid as deviceUid.
 */
public abstract class BaseDeviceManageModel extends BaseDeviceManage {
    protected String deviceUid;

    @Override
    public void setDevice(Device device) {
        // Super runs first, because cid is set there and copied here.
        super.setDevice(device);
        this.deviceUid = cid;
    }
}
