/*
 * Lets a device-add presenter read the shared add info and add type from its screen.
 */
package com.taltalia.qvfun.device.add.common;

import app.mvp.BaseListView;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public interface DeviceAddView extends BaseListView {
    DeviceAddInfo getDeviceAddInfo();
    int getAddType();
}
