/*
 * Model contract for upgrades: status loads through a LoadListener, while watching progress and
 * starting an upgrade each take a QvProgressCallBack and return a QvObservable instead of using a
 * listener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public interface UpgradeView extends BaseDeviceModel {
    void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener);
    QvObservable watchUpgradeProgress(QvProgressCallBack callBack);
    QvObservable startUpgrade(QvProgressCallBack callBack);
}
