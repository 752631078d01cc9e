/*
 * View contract for a mode: show it, set it by text, value or index, and signal done.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface ModeView extends BaseDeviceView {
    void showMode();
    void setModeText(String text);
    void setMode(int mode);
    void setModeAt(int index);
    void onModeDone();
}
