/*
 * Second stage of Wi-Fi setup: it forwards a successful first attempt to the original listener,
 * and on failure repeats configureDeviceWifi at the default address with default credentials,
 * whose result then goes straight to that listener.
 */
package app.device.cgi;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;

class WifiFallbackCallback implements LoadListener<QvSetWifiRetInfo> {
    final WifiSetupCallback setup;

    WifiFallbackCallback(WifiSetupCallback setup) {
        this.setup = setup;
    }

    @Override
    public void onResult(QvResult<QvSetWifiRetInfo> result) {
        if (result.retSuccess()) {
            setup.listener.onResult(result);
        } else {
            // Retry at the default address with the default credentials
            WifiSetupCallback owner = this.setup;
            owner.controller.configureDeviceWifi("192.168.111.1", 443, owner.ssid, owner.wifiPassword, "admin", "admin", owner.listener);
        }
    }
}
