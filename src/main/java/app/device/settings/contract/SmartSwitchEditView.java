/*
 * Model contract to edit one smart switch: loadSmartSwitch returns a QvDeviceSmartSwitchInfo
 * through a LoadListener, saveSmartSwitch sends a boolean, a string and an int, and
 * renameSmartSwitch sends a QvDeviceModifySmartSwitchName; both writes complete through a
 * SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public interface SmartSwitchEditView extends BaseDeviceModel {
    void loadSmartSwitch(LoadListener<QvDeviceSmartSwitchInfo> listener);
    void saveSmartSwitch(boolean optionA, String optionString, int optionInt, SimpleLoadListener listener);
    void renameSmartSwitch(QvDeviceModifySmartSwitchName newName, SimpleLoadListener listener);
}
