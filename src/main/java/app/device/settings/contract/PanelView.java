/*
 * Presenter contract: rename the device from text, delete it, or show the panel.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface PanelView extends BasePresenter2 {
    void renameDevice(String text);

    void deleteDevice();

    void showPanel();
}
