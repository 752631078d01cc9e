package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.ManageSettingsView;

public interface DeviceAlarmView extends ManageSettingsView {
    /**
     * The flag comes first and the channel second, unlike the per-channel setters in
     * DeviceSwitchView.
     */
    void setAlarmChannel(boolean on, int channel);
}
