/*
 * Keeps the DeviceAddInfo that the presenter hands over through setDeviceAddInfo, so model
 * subclasses can read it; the addType argument is accepted but not kept here.
 */
package com.taltalia.qvfun.device.add.common;

import app.mvp.BaseController;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public abstract class BaseDeviceAddModel extends BaseController implements DeviceAddModel {
    private DeviceAddInfo deviceAddInfo;

    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    @Override
    public void setDeviceAddInfo(DeviceAddInfo deviceAddInfo, int addType) {
        this.deviceAddInfo = deviceAddInfo;
    }
}
