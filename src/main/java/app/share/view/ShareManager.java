/*
 * Contract for account-wide sharing, implemented by ShareManagerImpl. It loads device-user pairs
 * for shares sent out or received, updates a user's memo, cancels one pairing, or deletes a shared
 * device. List loads answer through LoadListener, and the other calls through SimpleLoadListener.
 */
package app.share.view;

import app.share.model.DeviceUser;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;

import java.util.List;

import app.mvp.BaseView;

public interface ShareManager extends BaseView {

    void loadSharedUsers(LoadListener<List<DeviceUser>> listener);

    void loadShareDevices(LoadListener<List<DeviceUser>> listener);

    void shareToUser(User user, String name, SimpleLoadListener listener);

    void cancelShare(DeviceUser deviceUser, SimpleLoadListener listener);

    void deleteShareDevice(Device device, SimpleLoadListener listener);

}
