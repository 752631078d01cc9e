/*
 * Extends DeviceAddPresenter with Wi-Fi step calls for moving on, the device name, the network
 * list and the Wi-Fi switch; setSsid's argument carries RxJava's Nullable annotation, so callers
 * may pass null.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

import io.reactivex.annotations.Nullable;

public interface WifiConfigView extends DeviceAddPresenter {
    void goNext();

    void showDeviceName(String deviceName);

    void showWifiList();

    void setSsid(@Nullable String ssid);

    void setWifiEnabled(boolean state);
}
