/*
 * Renames a smart switch for SwitchRenameView by passing the prepared
 * QvDeviceModifySmartSwitchName unchanged to DeviceManager.modifySmartSwitchName2, together with
 * the inherited cid and the caller's listener.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.SwitchRenameView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

public class DeviceSmartSwitch extends BaseDeviceManage implements SwitchRenameView {
    @Override
    public void renameSwitch(QvDeviceModifySmartSwitchName configSwitchName, SimpleLoadListener loadListener) {
        DeviceManager.getInstance().modifySmartSwitchName2(cid, configSwitchName, loadListener);
    }
}
