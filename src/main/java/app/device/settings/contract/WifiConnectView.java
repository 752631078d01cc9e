/*
 * Contract for joining a scanned Wi-Fi network: showing it, showing progress, connecting with a
 * password, and reporting success.
 */
package app.device.settings.contract;

import android.net.wifi.ScanResult;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

public interface WifiConnectView extends DeviceAddPresenter {
    void showWifi(ScanResult result);

    void showConnecting();

    void connectWifiWithPassword(ScanResult wifi, String password);

    void onWifiConnected();
}
