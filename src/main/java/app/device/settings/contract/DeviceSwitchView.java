/*
 * View contract for device switch options: talk and intercom flags with a title, per-channel on
 * and enabled states, the LED light, and a saved signal.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface DeviceSwitchView extends BaseDeviceView {
    void setOptions(boolean talk, boolean intercom, String title);

    void setTalkEnabled(boolean on);

    void setChannelOn(int channel, boolean on);

    void setChannelState(int channel, boolean enabled);

    void setLedLightState(boolean on);

    void onSwitchSaved();
}
