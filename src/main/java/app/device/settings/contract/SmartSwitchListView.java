/*
 * Model contract with a single load that delivers a QvDeviceSmartSwitchInfo through a typed
 * LoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public interface SmartSwitchListView extends BaseDeviceModel {
    void loadSmartSwitches(LoadListener<QvDeviceSmartSwitchInfo> listener);
}
