/*
 * Drives a firmware upgrade for UpgradeView. Status is loaded through DeviceManageUtils for the
 * current device, while starting the upgrade and following its progress go to the app
 * DeviceManager by cid. Both of those calls return DeviceManager's QvObservable to the caller,
 * with progress delivered through the callback.
 */
package app.device.config;

import app.device.control.DeviceManager;
import app.device.settings.contract.UpgradeView;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvfun.device.manage.common.DeviceManageUtils;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public class DeviceUpgrade extends BaseDeviceManage implements UpgradeView {
    @Override
    public void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> loadListener) {
        DeviceManageUtils.loadUpgradeStatus(getDevice(), loadListener);
    }

    @Override
    public QvObservable startUpgrade(QvProgressCallBack callBack) {
        // The returned handle comes straight from DeviceManager; this class keeps no reference to
        // it.
        return DeviceManager.getInstance().startUpgrade(cid, callBack);
    }

    @Override
    public QvObservable watchUpgradeProgress(QvProgressCallBack callBack) {
        return DeviceManager.getInstance().getProgress(cid, callBack);
    }
}
