package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

/**
 * Loading, adding, deleting and renaming of smart switches. Every call answers through the listener it
 * is given.
 */
public interface SmartSwitchView extends BaseDeviceModel {
    void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener);

    void deleteSwitch(int roomNumber, int switchNumber, SimpleLoadListener listener);

    void renameSwitch(QvDeviceModifySmartSwitchName modifyName, SimpleLoadListener listener);

    void addSwitch(int roomNumber, SimpleLoadListener listener);
}
