/*
 * View contract that shows one QvDeviceSmartSwitchInfo, passes a boolean and an int, and signals
 * when the detail is done.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public interface SmartSwitchDetailView extends BaseDeviceView {
    void showSmartSwitch(QvDeviceSmartSwitchInfo smartSwitch);
    void setDetailFlag(boolean flag);
    void setDetailInt(int value);
    void onDetailDone();
}
