package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.ManageSettingsView;

public interface SwitchView extends ManageSettingsView {
    void setSwitchOn(boolean on);

    /**
     * Hands the view a ChangeListener together with the switch details.
     */
    void showSwitchInfo(ChangeListener changeListener);

    void refreshSwitch();
}
