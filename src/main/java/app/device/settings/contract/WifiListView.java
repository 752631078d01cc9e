/*
 * View contract for Wi-Fi: show a QvDeviceWifiInfo list, set one entry by ssid and position with a
 * boxed Boolean that can be null, set a flag, and finish.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public interface WifiListView extends BaseDeviceView {
    void showWifiList(List<QvDeviceWifiInfo> wifiList);
    void setWifiEntry(String ssid, int position, Boolean connected);
    void setWifiFlag(boolean flag);
    void onWifiListDone();
}
