package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import java.util.HashMap;

/**
 * Maps a switch mode to its display name for saving.
 */
public interface SwitchNameView extends BaseDevicePresenter {
    void showSwitchName(String name);
    void selectSwitch(int mode);
    /**
     * Saves the name entity along with the per-mode name map.
     */
    void saveSwitchNames(QvDeviceModifySmartSwitchName modeInfo, HashMap<Integer, String> modeNames);
    void onNamesSaved();
}
