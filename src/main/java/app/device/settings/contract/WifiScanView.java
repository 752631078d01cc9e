/*
 * Model contract that scans Wi-Fi as an Observable list of ScanResult and connects by SSID and
 * password.
 */
package app.device.settings.contract;

import android.net.wifi.ScanResult;

import com.taltalia.qvfun.device.add.common.DeviceAddModel;

import io.reactivex.Observable;

import java.util.List;

public interface WifiScanView extends DeviceAddModel {
    Observable<List<ScanResult>> scanWifi();

    void connectWifi(String ssid, String password);
}
