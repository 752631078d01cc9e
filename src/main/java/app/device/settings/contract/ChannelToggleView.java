/*
 * View contract whose two setters each pair a boolean with an int, the flag coming first.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface ChannelToggleView extends BaseDeviceView {
    void setChannelToggle(boolean flag, int value);
    void setChannelOption(boolean flag, int optionId);
}
