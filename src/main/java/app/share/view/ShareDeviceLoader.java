/*
 * Device-bound model contract behind ShareDeviceLoaderImpl. It shares the current device with a
 * user, loads its share invite, and finds a user by account, each answering through a listener.
 */
package app.share.view;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface ShareDeviceLoader extends BaseDeviceModel {

    void shareDeviceTo(User user, SimpleLoadListener listener);

    void loadShareInfo(LoadListener<DeviceShareInfo> listener);

    void loadUserByAccount(String account, LoadListener<User> listener);

}
