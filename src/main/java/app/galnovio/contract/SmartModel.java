/*
 * Data operations SmartModelImpl provides: storing the device and enter mode, sending a numbered
 * control command, loading the controller list and updating one controller, with each result
 * returned through a listener.
 */
package app.galnovio.contract;

import app.mvp.BaseView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;

import java.util.List;

public interface SmartModel extends BaseView {

    void setDevice(Device device, int enterMode);

    void sendControl(int type, int no, SimpleLoadListener listener);

    void loadControllers(LoadListener<List<SmartController>> listener);

    void updateController(SmartController controller, boolean enable, String name, SimpleLoadListener listener);

}
