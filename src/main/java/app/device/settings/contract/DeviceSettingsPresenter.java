package app.device.settings.contract;

import app.mvp.BasePresenter2;

/**
 * Presenter contract of the device control panel: rows shown from the cached device, a load of
 * the device's settings, and one call per control.
 */
public interface DeviceSettingsPresenter extends BasePresenter2 {
    /**
     * Builds the rows from the cached device only; loadSettings is the call that asks the device.
     */
    void refreshItems();

    void loadSettings();

    void toggleVideoSwitch();

    void setInfraredLightMode(int infraredMode);

    void toggleLedLight();

    void toggleScreenFlip();

    void reboot();
}
