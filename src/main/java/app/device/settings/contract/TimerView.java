/*
 * View contract for a timer: an int value, a per-index flag, and completion.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface TimerView extends BaseDeviceView {
    void setTimerValue(int value);
    void setTimerEnabled(int index, boolean flag);

    void onTimerDone();
}
