/*
 * Callbacks for a device's share record screen: an empty state, a device's shares, single-record
 * updates and a refresh. replaceShare takes the old record first, then its replacement.
 */
package app.share.view;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import java.util.List;

import app.mvp.BasePresenter2;

public interface ShareRecordView extends BasePresenter2 {

    void showEmpty();

    void showDeviceShares(Device device, List<DeviceShareInfo> shareInfos);

    void replaceShare(DeviceShareInfo originShare, DeviceShareInfo shareInfo);

    void showShare(DeviceShareInfo shareInfo);

    void removeShare(DeviceShareInfo shareInfo);

    void refresh();

}
