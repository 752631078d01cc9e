/*
 * Manages shares across the account by building DeviceUser pairs. One set is for devices shared
 * out to users, the other for devices shared in. User memo updates, share cancellation and device
 * deletion go to the facade or the device manager. Both loaders match server data against the
 * in-memory DeviceList, so that list must already be filled for complete results. Every failure
 * hands back only the facade's result code.
 */
package app.share.impl;

import android.text.TextUtils;

import app.device.control.DeviceUserFacade;
import app.share.model.DeviceUser;
import app.share.view.ShareManager;
import app.util.DebugLog;

import app.mvp.BaseController;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareManagerImpl extends BaseController implements ShareManager {

    @Override
    public void loadSharedUsers(final LoadListener<List<DeviceUser>> listener) {
        DeviceUserFacade.getInstance().queryDeviceUsers(result -> {
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<DeviceUser> deviceUserList = new ArrayList<>();
            // The server result maps each device id to its users. A device id whose list is null
            // is skipped.
            for (String deviceId : result.getResult().keySet()) {
                List<QvUser> qvUserList = result.getResult().get(deviceId);
                if (qvUserList == null) {
                    continue;
                }
                for (QvUser qvUser : qvUserList) {
                    // If DeviceList does not know the id, it is logged on the first user and break
                    // leaves only the inner loop. That device's users are all left out, and later
                    // device ids are still processed.
                    Device device = DeviceList.getDevice(deviceId);
                    if (device == null) {
                        DebugLog.error("device is null: " + deviceId);
                        break;
                    }
                    deviceUserList.add(new DeviceUser(device, new User(qvUser)));
                }
            }
            listener.onResult(new QvResult<>(deviceUserList));
        });
    }

    @Override
    public void loadShareDevices(LoadListener<List<DeviceUser>> listener) {
        // Devices flagged as share devices come first, then all devices still waiting for
        // acceptance. For example, two flagged devices and one pending one give three entries in
        // that order.
        List<Device> deviceList = new ArrayList<>();
        for (Device device : DeviceList.mList) {
            if (device.isShareDevice()) {
                deviceList.add(device);
            }
        }
        deviceList.addAll(DeviceList.mWaitAcceptShareList);
        // With no devices, the friends query is skipped and an empty list is returned at once.
        if (deviceList.size() == 0) {
            listener.onResult(new QvResult<>(Collections.emptyList()));
            return;
        }
        DeviceUserFacade.getInstance().queryFriends(result -> {
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<DeviceUser> deviceUserList = new ArrayList<>(deviceList.size());
            for (Device device : deviceList) {
                // The device's account id is looked up in the friend list to find the owner's user
                // record.
                User user = findUser(result.getResult(), device.getAccountId());
                if (user == null) {
                    // owner is not among the friends: build the user from the device's own data
                    user = new User();
                    user.setId(device.getAccountId());
                    // The account is set to an empty string, not null, for a user built from
                    // device data.
                    user.setAccount("");
                    user.setMemoName(device.getMemoName());
                }
                deviceUserList.add(new DeviceUser(device, user));
            }
            listener.onResult(new QvResult<>(deviceUserList));
        });
    }

    @Override
    public void shareToUser(User user, String memo, SimpleLoadListener listener) {
        DeviceUserFacade.getInstance().updateUser(user.toQvUser(), memo, listener);
    }

    @Override
    public void cancelShare(DeviceUser deviceUser, SimpleLoadListener listener) {
        // Sends the user and a one-element list holding this pair's device cid. The facade's reply
        // goes straight to the listener.
        DeviceUserFacade.getInstance().bindDevices(deviceUser.getUser().toQvUser(), Collections.singletonList(deviceUser.getDevice().getCid()), listener);
    }

    @Override
    public void deleteShareDevice(Device device, SimpleLoadListener listener) {
        DeviceManager.getInstance().deleteDevice(device, listener);
    }

    /**
     * Returns null for a null or empty account id without scanning. Otherwise it returns the first
     * friend whose id equals it, wrapped as a new User, or null if none match.
     */
    private User findUser(QvFriendsInfo userInfo, String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }
        for (QvUser user : userInfo.getUserList()) {
            if (accountId.equals(user.getId())) {
                return new User(user);
            }
        }
        return null;
    }
}
