/*
 * Loads and saves a device's network configuration through the app's DeviceManager, and caches the
 * configuration on the device object whenever a call succeeds. The load checks retSuccess on the
 * result, while the save checks for code 0.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.NetworkConfigView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.ManagePresenter;

/**
 * 网络配置 Presenter 实现
 * <p>
 * 负责加载和保存网络配置，
 * 并更新设备本地缓存中的网络配置信息。
 */
public class NetworkConfigPresenter
        extends ManagePresenter
        implements NetworkConfigView {

    @Override
    public void loadNetworkConfig(LoadListener<QvNetworkConfigInfo> listener) {
        DeviceManager.getInstance().getNetworkConfig(deviceId, result -> {
            // 如果查询成功，将配置存入设备缓存
            if (result.retSuccess()) {
                getDevice().setNetworkConfigInfo(result.getResult());
            }

            // The whole result is passed on whether or not it succeeded, so the caller still sees
            // a failure.
            listener.onResult(result);
        });
    }

    @Override
    public void saveNetworkConfig(QvNetworkConfigInfo info, SimpleLoadListener listener) {
        DeviceManager.getInstance().setNetworkConfig(deviceId, info, code -> {
            // 如果保存成功，更新本地设备配置缓存
            if (code == 0) {
                // Caches the same info object that was submitted, not one read back from the
                // device.
                getDevice().setNetworkConfigInfo(info);
            }

            listener.onResult(code);
        });
    }
}
