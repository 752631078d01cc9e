package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

/**
 * The room's switch list: loading, the loaded switches, a deleted switch, a refused rename and
 * the pairing of a new switch.
 */
public interface LinkModeView extends BaseDeviceView {
    void onSwitchDeleted(int switchNumber);

    void setSwitchesLoading(boolean loading);

    void onRenameFailed();

    void onSwitchesLoaded();

    void onPairingStarted();
}
