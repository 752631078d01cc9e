/*
 * View contract whose two setters each pair a channel index with a boolean.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface ChannelFlagView extends BaseDeviceView {
    void setChannelFlag(int index, boolean flag);
    void setChannelState(int index, boolean flag);
}
