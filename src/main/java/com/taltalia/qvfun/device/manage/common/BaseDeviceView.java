package com.taltalia.qvfun.device.manage.common;

import app.mvp.BaseListView;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * View side of a device screen: it names the device the screen was opened for.
 */
public interface BaseDeviceView extends BaseListView {

    /**
     * It is read once, in DevicePresenter's constructor; a later change here does not reach the
     * presenter.
     */
    Device getDevice();
}
