/*
 * Serves WifiScanView while a device is being added: connectWifi only records the entered network,
 * and scanWifi returns a scan from WifiHelper.
 */
package app.device.config;

import android.net.wifi.ScanResult;

import app.util.WifiHelper;
import app.device.settings.contract.WifiScanView;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.publico.util.AppSettings;

import io.reactivex.Observable;

import java.util.List;

public class WifiScanner extends BaseDeviceAddModel implements WifiScanView {
    @Override
    public void connectWifi(String ssid, String password) {
        // No connection is made here; the pair is stored through AppSettings.setSoundItem.
        AppSettings.getInstance().setSoundItem(ssid, password);
    }

    @Override
    public Observable<List<ScanResult>> scanWifi() {
        // The true flag is passed to WifiHelper unchanged.
        return WifiHelper.getInstance().scanWifi(true);
    }
}
