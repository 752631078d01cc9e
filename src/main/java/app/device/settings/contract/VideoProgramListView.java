package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.ManageView;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public interface VideoProgramListView extends ManageView {
    /**
     * The id travels with the list. showVideoEmpty is the separate path when there is no data.
     */
    void showVideoPrograms(int id, List<QvDeviceVideoProgramInfo> data);

    void showVideoEmpty();
}
