/*
 * Model contract for network configuration: loadNetworkConfig delivers a QvNetworkConfigInfo
 * through a typed LoadListener, and saveNetworkConfig writes one back, reporting through a
 * SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface NetworkConfigView extends BaseDeviceModel {
    void saveNetworkConfig(QvNetworkConfigInfo config, SimpleLoadListener listener);
    void loadNetworkConfig(LoadListener<QvNetworkConfigInfo> listener);
}
