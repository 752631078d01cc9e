package com.taltalia.qvfun.device.add.common;

import app.mvp.BaseView;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

/**
 * Lets the presenter hand the shared add info to the model.
 */
public interface DeviceAddModel extends BaseView {
    /**
     * 设置添加信息
     * @param deviceAddInfo 添加信息
     * @param addType 添加类型和方式
     */
    void setDeviceAddInfo(DeviceAddInfo deviceAddInfo, int addType);
}
