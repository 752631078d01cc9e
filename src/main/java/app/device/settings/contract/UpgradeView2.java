package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public interface UpgradeView2 extends BaseDeviceModel {
    void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener);

    /**
     * Refreshes the device info; the upgrade state is read back through loadUpgradeStatus.
     */
    void refreshDeviceInfo(SimpleLoadListener listener);
}
