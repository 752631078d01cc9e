/*
 * Model contract to load video programs and to save a program list under an id, each answering
 * through a SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public interface VideoProgramView extends BaseDeviceModel {
    void loadVideoPrograms(SimpleLoadListener listener);

    void saveVideoPrograms(int id, List<QvDeviceVideoProgramInfo> data, SimpleLoadListener listener);
}
