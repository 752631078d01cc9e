/*
 * Contract to start SD card formatting and to hide the screen.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface ScreenView extends BasePresenter2 {
    void formatSdCard();

    void hideScreen();
}
