/*
 * Model contract for smart switches: loadSmartSwitchList returns a QvDeviceSmartSwitchInfo through
 * a typed LoadListener, while rename, apply and delete are writes that report only through a
 * SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public interface SmartSwitchControlView extends BaseDeviceModel {
    void loadSmartSwitchList(LoadListener<QvDeviceSmartSwitchInfo> listener);
    void renameSmartSwitchControl(QvDeviceModifySmartSwitchName info, SimpleLoadListener listener);
    void applySmartSwitchControl(QvDeviceSmartSwitchControl data, SimpleLoadListener listener);
    /**
     * Names the switch by two ints, room number then switch number, rather than by an entity.
     */
    void deleteSwitch(int roomNumber, int switchNumber, SimpleLoadListener listener);
}
