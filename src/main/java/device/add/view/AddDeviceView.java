package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddView;

/**
 * The Wi-Fi step of adding a device: it refuses a short password, fills in the network and opens
 * the next step.
 */
public interface AddDeviceView extends DeviceAddView {
    void showPasswordTooShort();

    void openVoicePairing();

    void openApStep(boolean failed);

    /**
     * Fills in the Wi-Fi name and password.
     */
    void showWifi(String ssid, String password);

    void hideKeyboard();
}
