/*
 * Empty interface that only extends BasePresenter2 and adds no methods.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface BaseDeviceView extends BasePresenter2 {
}
