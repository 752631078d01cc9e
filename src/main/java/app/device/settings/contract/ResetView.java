/*
 * Adds one parameterless onReset callback to BasePresenter2.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface ResetView extends BasePresenter2 {
    void onReset();
}
