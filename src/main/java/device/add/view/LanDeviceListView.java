/*
 * Standalone interface, with no supertype, that receives a list of LAN search results to show.
 */
package device.add.view;

import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;

import java.util.List;

public interface LanDeviceListView {
    void showLanDevices(List<DeviceLanSearchInfo> list);
}
