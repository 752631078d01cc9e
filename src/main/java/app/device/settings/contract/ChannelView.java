/*
 * View contract for a channel list: enable or select by index, refresh, and save completion.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface ChannelView extends BaseDeviceView {
    void setChannelEnabled(int index);
    void refreshChannels();
    void onChannelSaved();
    void selectChannel(int viewIndex);
}
