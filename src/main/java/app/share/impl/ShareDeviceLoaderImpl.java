/*
 * Loads and sends shares for the current device, whose cid comes from getDevice() in the
 * BaseDeviceManage base. It adds a user to the device, fetches the device's share invite, and
 * looks up a user by account. Facade results are turned into app entities. On failure, the
 * facade's error code is passed on unchanged inside a new QvResult.
 */
package app.share.impl;

import app.device.control.DeviceUserFacade;
import app.share.view.ShareDeviceLoader;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.device.manage.common.BaseDeviceManage;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.Collections;

public class ShareDeviceLoaderImpl extends BaseDeviceManage implements ShareDeviceLoader {

    @Override
    public void shareDeviceTo(User user, SimpleLoadListener listener) {
        // The single user is wrapped in a singleton list because the facade call takes a list. The
        // listener gets the facade's reply as it is.
        DeviceUserFacade.getInstance().addDeviceUsers(getDevice().getCid(), Collections.singletonList(user.toQvUser()), listener);
    }

    @Override
    public void loadShareInfo(final LoadListener<DeviceShareInfo> listener) {
        DeviceUserFacade.getInstance().queryShareInvite(getDevice().getCid(), result -> {
            if (result.retSuccess()) {
                // The invite result is paired with the device cid to make the share info handed to
                // the listener.
                DeviceShareInfo shareInfo = new DeviceShareInfo(getDevice().getCid(), result.getResult());
                listener.onResult(new QvResult<>(shareInfo));
            } else {
                listener.onResult(new QvResult<DeviceShareInfo>(result.getCode()));
            }
        });
    }

    @Override
    public void loadUserByAccount(String account, final LoadListener<User> listener) {
        DeviceUserFacade.getInstance().queryUser(account, new LoadListener<QvUser>() {
            @Override
            public void onResult(QvResult<QvUser> result) {
                if (result.retSuccess()) {
                    listener.onResult(new QvResult<>(new User(result.getResult())));
                } else {
                    listener.onResult(new QvResult<User>(result.getCode()));
                }
            }
        });
    }

}
