/*
 * View contract: a per-index switch flag, a single switch flag, and a change notice.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface SwitchStateView extends BaseDeviceView {
    void setSwitchAt(int index, boolean enabled);
    void setSwitchK(boolean enabled);
    void onSwitchStateChanged();
}
