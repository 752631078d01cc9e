/*
 * View contract that shows the selected video programs and marks one index in that list as
 * selected.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public interface VideoProgramSelectView extends BaseDeviceView {
    void showSelectedPrograms(List<QvDeviceVideoProgramInfo> data);

    void setSelectedIndex(int index);
}
