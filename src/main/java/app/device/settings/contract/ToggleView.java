/*
 * View contract: one overall flag, a per-index flag, and a saved notice.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface ToggleView extends BaseDeviceView {
    void setToggle(boolean flag);
    void setToggleAt(int index, boolean flag);
    void onToggleSaved();
}
