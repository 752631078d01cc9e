/*
 * View contract that turns the alarm on or off for a channel.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface DeviceAlarmView extends BaseDeviceView {
    void setAlarmChannel(boolean on, int channel);
}
