/*
 * Device-bound model contract behind UserShareLoaderImpl. It lists the device's shared users,
 * shares it with one more user, and updates a user's memo, each through a listener.
 */
package app.share.view;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

import java.util.List;

public interface UserShareLoader extends BaseDeviceModel {

    void loadSharedUsers(LoadListener<List<User>> listener);

    void addSharedUser(User user, SimpleLoadListener listener);

    void shareToUser(User user, String name, SimpleLoadListener listener);

}
