/*
 * Model contract for Wi-Fi: loadWifiList returns a List of QvDeviceWifiInfo through a typed
 * LoadListener, while loadWifi and connectWifi, which takes two strings, report through a
 * SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public interface WifiView extends BaseDeviceModel {
    void loadWifi(SimpleLoadListener listener);
    void connectWifi(String content, String errorCode, SimpleLoadListener listener);
    void loadWifiList(LoadListener<List<QvDeviceWifiInfo>> listener);
}
