/*
 * Supplies the query, bind and reset-info calls that the auth presenter drives, each keyed by the
 * shared add info from the base model. Querying and binding go to the publico DeviceManager,
 * written out in full because the app's own DeviceManager is the imported one, and that one serves
 * reset info.
 */
package app.device.add.model;

import device.add.view.DeviceQueryView;
import app.device.control.DeviceManager;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.publico.entity.DeviceQueryInfo;

import io.reactivex.Observable;

public class DeviceQueryModel extends BaseDeviceAddModel implements DeviceQueryView {

    @Override
    public Observable<DeviceQueryInfo> queryDevices() {
        return com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().queryDeviceInfo(getDeviceAddInfo());
    }

    @Override
    public void loadConfig(LoadListener<com.taltalia.qvfun.publico.manager.DeviceManager.BoolResult> listener) {
        com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().bindDeviceWithFlag(getDeviceAddInfo(), false, listener);
    }

    @Override
    public void loadResetInfo(LoadListener<QvResetInfo> listener) {
        // Uid and auth code are read at call time, so an auth code the presenter sets just before
        // this call is the one sent.
        DeviceManager.getInstance().getResetInfo(getDeviceAddInfo().getUid(),
                getDeviceAddInfo().getAuthCode(), listener);
    }

}
