/*
 * Contract for a device's share records, implemented by ShareInfoRepositoryImpl. Calls that update
 * or list records return data through LoadListener. Create and delete report only an outcome
 * through SimpleLoadListener.
 */
package app.share.view;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import java.util.List;

import app.mvp.BaseView;

public interface ShareInfoRepository extends BaseView {

    void updateShareInfo(DeviceShareInfo shareInfo, LoadListener<DeviceShareInfo> listener);

    void deleteShare(DeviceShareInfo shareInfo, SimpleLoadListener listener);

    void loadShareList(String deviceId, LoadListener<List<DeviceShareInfo>> listener);

    void createShare(String deviceId, String shareAccount, String endTime, SimpleLoadListener listener);

}
