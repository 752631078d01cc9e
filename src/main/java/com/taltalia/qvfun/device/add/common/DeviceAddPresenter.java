/*
 * Marker type for device-add presenters; it adds nothing to BasePresenter2.
 */
package com.taltalia.qvfun.device.add.common;

import app.mvp.BasePresenter2;

public interface DeviceAddPresenter extends BasePresenter2 {

}
