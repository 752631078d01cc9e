package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface SwitchView extends BaseDeviceView {
    void setSwitchOn(boolean on);

    /**
     * Hands the view a ChangeListener together with the switch details.
     */
    void showSwitchInfo(ChangeListener changeListener);

    void refreshSwitch();

    /**
     * Replaces the listener handed over by showSwitchInfo; null stops listening.
     */
    void setStatus(ChangeListener changeListener);
}
