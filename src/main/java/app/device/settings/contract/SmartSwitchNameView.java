package app.device.settings.contract;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import java.util.HashMap;

public interface SmartSwitchNameView extends BasePresenter2 {
    void showNameError(int channel);

    void showSwitchName(int index, int id);

    /**
     * locals maps an Integer key to a name and is passed alongside the rename result.
     */
    void showRenameResult(QvDeviceModifySmartSwitchName modifyName, HashMap<Integer, String> locals);

    void clearSwitchNames();
}
