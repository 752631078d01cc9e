/*
 * View contract for Pir settings: sensitivity by index, an enabled flag, save completion, and
 * display of QvDevicePIRConfigInfo.Schedule entries.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import java.util.List;

public interface PirConfigView extends BaseDeviceView {
    void setPirSensitivity(int index);
    void setPirEnabled(boolean enabled);
    void onPirSaved();
    void showPirSchedules(List<QvDevicePIRConfigInfo.Schedule> schedules);
}
