package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

/**
 * Wi-Fi step of the add flow: fill in the phone's network, keep or forget its password, and start
 * the configuration with the network the user confirmed.
 */
public interface PairingView extends DeviceAddPresenter {
    /**
     * Whether the password is kept for the network.
     */
    void setCheckable(boolean checkable);

    /**
     * Starts the configuration with the network name and password the user confirmed.
     */
    void onConfigurationStarted(String ssid, String pwd);

    boolean isWifiConnected();

    void showPermissionDenied();
}
