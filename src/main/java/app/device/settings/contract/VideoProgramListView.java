package app.device.settings.contract;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public interface VideoProgramListView extends BasePresenter2 {
    /**
     * The id travels with the list. showVideoEmpty is the separate path when there is no data.
     */
    void showVideoPrograms(int id, List<QvDeviceVideoProgramInfo> data);

    void showVideoEmpty();
}
