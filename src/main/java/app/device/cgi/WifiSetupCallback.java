/*
 * Receives the LAN search result for setWifi and starts the Wi-Fi request from it. With no device
 * found it tries the default address with a fixed username and the encoded device password,
 * falling back through WifiFallbackCallback; otherwise it configures the first device found,
 * choosing credentials from its password flag.
 */
package app.device.cgi;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvEncrypt;

import java.util.List;

class WifiSetupCallback implements LoadListener<List<QvDevice>> {
    final DeviceCgiController controller;
    final String ssid;
    final String wifiPassword;
    final String devicePassword;
    final LoadListener listener;

    WifiSetupCallback(DeviceCgiController deviceController, String ssid, String wifiPassword, String devicePassword, LoadListener listener) {
        this.controller = deviceController;
        this.ssid = ssid;
        this.wifiPassword = wifiPassword;
        this.devicePassword = devicePassword;
        this.listener = listener;
    }

    @Override
    public void onResult(QvResult<List<QvDevice>> result) {
        // searchLanDevices also reports an empty list when the search fails, so a failed search
        // takes this path too.
        if (result.getResult().size() == 0) {
            // Nothing found on the LAN: try the device's default address
            this.controller.configureDeviceWifi("192.168.111.1", 443, ssid, wifiPassword, "adminapp2", QvEncrypt.EncodeDevicePassword(devicePassword), new WifiFallbackCallback(this));
        } else {
            QvDevice device = result.getResult().get(0);
            // A password flag of 1 selects the fixed username with the encoded device password;
            // any other value uses the default credentials. Only the first device in the list is
            // configured.
            if (device.getPasswordSHA256() == 1){
                this.controller.configureDeviceWifi(device.getIp(), device.getPort(), ssid, wifiPassword, "adminapp2", QvEncrypt.EncodeDevicePassword(devicePassword), listener);
                device.setUsername("adminapp2");
                device.setPassword(QvEncrypt.EncodeDevicePassword(devicePassword));
            } else {
                this.controller.configureDeviceWifi(device.getIp(), device.getPort(), ssid, wifiPassword, "admin", "admin", listener);
            }
        }
    }
}
