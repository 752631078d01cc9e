package app.device.settings.contract;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import java.util.HashMap;

public interface SmartSwitchNameView extends BasePresenter2 {
    void addSwitch(int roomNumber);

    void deleteSwitch(int roomNumber, int switchNumber);

    /**
     * originalNames maps each renamed switch's number to its name before the edit, to restore on a
     * refusal.
     */
    void renameSwitches(QvDeviceModifySmartSwitchName renameRequest, HashMap<Integer, String> originalNames);

    void loadSwitches();
}
