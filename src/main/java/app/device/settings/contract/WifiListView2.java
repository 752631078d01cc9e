/*
 * View contract for a Wi-Fi picker: showing scan results or an empty state, selecting by SSID,
 * password entry mode, and refresh.
 */
package app.device.settings.contract;

import android.net.wifi.ScanResult;

import com.taltalia.qvfun.device.add.common.DeviceAddView;

import java.util.List;

public interface WifiListView2 extends DeviceAddView {
    void showWifiList(List<ScanResult> result);

    void selectWifi(String ssid);

    void onWifiSelected();

    void setWifiPassword(boolean isPasswordMode, String password);

    void onWifiRefresh();

    void showWifiItem(ScanResult result);

    void showWifiEmpty();
}
