/*
 * Handles the device's Wi-Fi for WifiView. loadWifi refreshes the whole device record through the
 * library-side DeviceManager. Connecting and listing networks use the app DeviceManager, keyed by
 * getDevice().getCid().
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.WifiView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public class DeviceWifi extends BaseDeviceManage implements WifiView {
    @Override
    public void loadWifi(SimpleLoadListener loadListener) {
        com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().refreshDeviceInfo(getDevice(), loadListener);
    }

    @Override
    public void connectWifi(String ssid, String password, SimpleLoadListener loadListener) {
        // ssid and password are forwarded as given, with no checks here.
        DeviceManager.getInstance().setDeviceWifiInfo(getDevice().getCid(), ssid, password, loadListener);
    }

    @Override
    public void loadWifiList(LoadListener<List<QvDeviceWifiInfo>> loadListener) {
        // The network list arrives only through the listener.
        DeviceManager.getInstance().getWifiList2(getDevice().getCid(), loadListener);
    }
}
