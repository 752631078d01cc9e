/*
 * Presenter contract for switch names: show a name, select by int, save a
 * QvDeviceModifySmartSwitchName plus an Integer-to-String HashMap, and a saved callback.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import java.util.HashMap;

public interface SwitchNameView extends BasePresenter2 {
    void showSwitchName(String name);
    void selectSwitch(int mode);
    void saveSwitchNames(QvDeviceModifySmartSwitchName modeInfo, HashMap<Integer, String> modeNames);
    void onNamesSaved();
}
