/*
 * Operations SmartPresenter implements for the smart controller screens: choosing the device,
 * resetting and starting a search, refreshing the list, and updating or deleting one controller.
 */
package app.galnovio.contract;

import app.mvp.BasePresenter2;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;

import java.util.List;

public interface SmartListView extends BasePresenter2 {

    void setDevice(Device device, int enterMode);

    void resetSearch();

    void startSearch(List<SmartController> controllers);

    void refreshList();

    void updateController(SmartController controller, boolean enable, String name);

    void deleteController(SmartController controller);

}
