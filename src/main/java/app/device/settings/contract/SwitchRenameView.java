/*
 * Model contract with a single write that sends a QvDeviceModifySmartSwitchName and reports
 * through a SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

public interface SwitchRenameView extends BaseDeviceModel {
    void renameSwitch(QvDeviceModifySmartSwitchName newName, SimpleLoadListener listener);
}
