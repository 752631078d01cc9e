package app.device.settings.contract;

import app.mvp.BasePresenter2;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public interface VideoProgramListView extends BasePresenter2 {
    /**
     * Saves the list for the record type id.
     */
    void saveVideoPrograms(int id, List<QvDeviceVideoProgramInfo> data);

    void showVideoEmpty();
}
