/*
 * Extends DeviceAddModel with three data calls that deliver results in two ways: queryDevices
 * returns an RxJava Observable of DeviceQueryInfo, while loadConfig and loadResetInfo report
 * through a LoadListener, carrying a DeviceManager.BoolResult and a QvResetInfo respectively.
 */
package device.add.view;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.common.DeviceAddModel;
import com.taltalia.qvfun.publico.entity.DeviceQueryInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;

import io.reactivex.Observable;

public interface DeviceQueryView extends DeviceAddModel {
    Observable<DeviceQueryInfo> queryDevices();

    void loadConfig(LoadListener<DeviceManager.BoolResult> l);

    void loadResetInfo(LoadListener<QvResetInfo> l);
}
