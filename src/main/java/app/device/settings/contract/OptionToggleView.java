/*
 * View contract for options: an overall flag, a per-index flag, shown text, and hiding.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface OptionToggleView extends BaseDeviceView {
    void setOptionT(boolean flag);
    void setOptionAt(int index, boolean flag);
    void showOptionText(String text);
    void hideOptions();
}
