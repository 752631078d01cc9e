/*
 * Loads the users the current device is shared with, using the cid from getDevice() in the
 * BaseDeviceManage base. Listing turns each QvUser into a User, in server order. Adding a user and
 * updating a memo forward to the facade, and its reply goes straight to the listener.
 */
package app.share.impl;

import app.device.control.DeviceUserFacade;
import app.share.view.UserShareLoader;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserShareLoaderImpl extends BaseDeviceManage implements UserShareLoader {

    @Override
    public void loadSharedUsers(final LoadListener<List<User>> listener) {
        DeviceUserFacade.getInstance().queryUsers(getDevice().getCid(), result -> {
            if (result.retSuccess()) {
                // The list is presized to the server list. On failure only the result code is
                // passed, with no list.
                List<User> userList = new ArrayList<>(result.getResult().size());
                for (QvUser qvUser : result.getResult()) {
                    userList.add(new User(qvUser));
                }
                listener.onResult(new QvResult<List<User>>(userList));
            } else {
                listener.onResult(new QvResult<List<User>>(result.getCode()));
            }
        });
    }

    @Override
    public void addSharedUser(User user, SimpleLoadListener listener) {
        // The single user is wrapped in a singleton list for the facade call, which takes a list.
        DeviceUserFacade.getInstance().shareDeviceToUsers(getDevice().getCid(), Collections.singletonList(user.toQvUser()), listener);
    }

    @Override
    public void shareToUser(User user, String memo, SimpleLoadListener listener) {
        DeviceUserFacade.getInstance().updateUser(user.toQvUser(), memo, listener);
    }

}
