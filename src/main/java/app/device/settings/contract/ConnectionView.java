/*
 * Adds a single parameterless onConnected callback to BasePresenter2.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface ConnectionView extends BasePresenter2 {
    void onConnected();
}
