/*
 * Presenter contract for switch modes: an int mode per index, a
 * QvDeviceSmartSwitchInfo.SwitchChannel set at a position and index, saving a
 * QvDeviceModifySmartSwitchName with a HashMap of Integer keys to names, and completion.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import java.util.HashMap;

public interface SwitchModeView extends BasePresenter2 {

    void setSwitchMode(int index, int mode);

    void setSwitchChannel(int position, int index, QvDeviceSmartSwitchInfo.SwitchChannel channel);

    void saveSwitchModes(QvDeviceModifySmartSwitchName modeInfo, HashMap<Integer, String> modeNames);

    void onSwitchModeDone();
}
