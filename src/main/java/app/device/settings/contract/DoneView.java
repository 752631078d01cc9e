/*
 * Presenter contract to request an upgrade or cancel, neither taking arguments.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface DoneView extends BasePresenter2 {
    void requestUpgrade();
    void onCancel();
}
