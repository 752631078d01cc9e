/*
 * Routes device-sharing and friend operations to one ShareService, chosen once in the constructor
 * by SDKConfig.AUTH_MANAGER_V2. Each public method wraps its service call in a callback and hands
 * it to an inherited gate from BaseAuthHelper. The checkLogin-style gates supply a user, while the
 * withDevice-style gates supply a device and user for the given id. The caller's listener is
 * passed through so the service reports the outcome. The trailing numeric or boolean arguments go
 * to the gate unchanged.
 */
package app.device.control;

import android.text.TextUtils;

import app.common.callback.BaseAuthHelper;
import app.common.callback.DeviceUserCallback;
import app.common.callback.UserCallback;
import app.device.cgi.AuthManagerLegacy;
import app.device.cgi.FriendShareManager;
import app.service.ShareService;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceUserFacade extends BaseAuthHelper {
    /**
     * Set once in the private constructor; all the sharing calls below go through it.
     */
    private ShareService authManager;

    /**
     * Holder class: the single instance is created by JVM class initialization when getInstance
     * first touches it.
     */
    private static class InstanceHolder {
        private static final DeviceUserFacade instance = new DeviceUserFacade();
    }

    private DeviceUserFacade() {
        // Picks FriendShareManager when AUTH_MANAGER_V2 is set and AuthManagerLegacy otherwise.
        // The choice is fixed for the life of the instance.
        authManager = SDKConfig.AUTH_MANAGER_V2 ? FriendShareManager.getInstance() : AuthManagerLegacy.getInstance();
    }

    public static DeviceUserFacade getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Looks up a user by account once checkLogin runs the callback; the user the gate supplies is
     * not used.
     */
    public void queryUser(String account, LoadListener<QvUser> listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.getUserByAccount(account, listener);
            }
        }, 0);
    }

    /**
     * Resolves id to a device through withDevice and asks the service for that device's sharers.
     */
    public void queryUsers(String id, LoadListener<List<QvUser>> listener) {
        withDevice(id, listener, new DeviceUserCallback() {
            @Override
            public void onDeviceUser(QvDevice device, QvUser user) {
                authManager.getDeviceSharers(device, listener);
            }
        }, 0, 2);
    }

    /**
     * Fetches the friends list once the gate runs the callback; no device is resolved.
     */
    public void queryFriends(LoadListener<QvFriendsInfo> listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.getFriendsList(listener);
            }
        }, 0, 2);
    }

    /**
     * Passes the target user's id and account, with nick, to the service's removeShareInvite.
     */
    public void updateUser(QvUser targetUser, String nick, SimpleLoadListener listener) {
        checkLoginSimple(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.removeShareInvite(targetUser.getId(), targetUser.getAccount(), nick,
                        listener);
            }
        }, 0);
    }

    /**
     * Calls addDeviceSharers for the resolved device with the given users.
     */
    public void shareDeviceToUsers(String id, List<QvUser> users, SimpleLoadListener listener) {
        withDeviceSimple(id, listener, new DeviceUserCallback() {
            @Override
            public void onDeviceUser(QvDevice device, QvUser user) {
                authManager.addDeviceSharers(device, users, listener);
            }
        }, 0, 2);
    }

    /**
     * Calls removeDeviceSharers for the resolved device with the given users.
     */
    public void addDeviceUsers(String id, List<QvUser> users, SimpleLoadListener listener) {
        withDeviceSimple(id, listener, new DeviceUserCallback() {
            @Override
            public void onDeviceUser(QvDevice device, QvUser user) {
                authManager.removeDeviceSharers(device, users, listener);
            }
        }, 0);
    }

    /**
     * Calls addDeviceShare for the resolved device with the given account and type.
     */
    public void configDeviceUser(String id, String account, int type, SimpleLoadListener listener) {
        withDeviceSimple(id, listener, new DeviceUserCallback() {
            @Override
            public void onDeviceUser(QvDevice device, QvUser user) {
                authManager.addDeviceShare(device, account, type, listener);
            }
        }, 0);
    }

    /**
     * Asks the service for the share list of the resolved device.
     */
    public void queryDeviceShares(String id, LoadListener<List<QvDeviceShareInfo>> listener) {
        withDevice(id, listener, new DeviceUserCallback() {
            @Override
            public void onDeviceUser(QvDevice device, QvUser user) {
                authManager.getDeviceShareList(device, listener);
            }
        }, 1);
    }

    /**
     * Shortcut for addDeviceWithMode with mode false.
     */
    public void addDevice(String id, String account, String pwd, String nickname, LoadListener<QvDevice> listener) {
        addDeviceWithMode(id, false, account, pwd, nickname, listener);
    }

    /**
     * This path uses checkLoginOrFail. mode true sends Integer 1 to addDeviceByCode, and mode
     * false sends null.
     */
    public void addDeviceWithMode(String code, final boolean mode, String account, String pwd, String nickname, LoadListener<QvDevice> listener) {
        checkLoginOrFail(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.addDeviceByCode(code, mode ? Integer.valueOf(1) : null, account, pwd, nickname, listener);
            }
        }, false, 1);
    }

    /**
     * Shortcut for addDeviceByUmid with cloudType 1.
     */
    public void addCloudDevice(String code, String account, String pwd, String nickname, SimpleLoadListener listener) {
        addDeviceByUmid(code, 1, account, pwd, nickname, listener);
    }

    public void addDeviceByUmid(String umid, int cloudType, String account, String pwd, String nickname, SimpleLoadListener listener) {
        checkLoginSimple(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // Rejects an empty umid, account or password with -10004 before any service call.
                // Otherwise it sends a bare QvDevice holding only umid and cloudType to
                // updateDeviceShare.
                if (TextUtils.isEmpty(umid) || TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    listener.onResult(-10004);
                    return;
                }
                QvDevice device_info = new QvDevice();
                device_info.setUmid(umid);
                device_info.setCloudType(cloudType);
                authManager.updateDeviceShare(device_info, account, pwd, nickname, listener);
            }
        }, 0);
    }

    /**
     * Forwards id, account and password to acceptInvite.
     */
    public void modifyDevice(String id, String account, String pwd, SimpleLoadListener listener) {
        checkLoginSimple(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.acceptInvite(id, account, pwd, listener);
            }
        }, 1);
    }

    /**
     * Forwards the account to deleteFriend; no device is resolved here.
     */
    public void removeDevice(String account, SimpleLoadListener listener) {
        checkLoginSimple(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.deleteFriend(account, listener);
            }
        }, 1);
    }

    /**
     * Calls getGroupedFriends, whose result maps string keys to user lists.
     */
    public void queryDeviceUsers(LoadListener<Map<String, List<QvUser>>> listener) {
        checkLogin(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                authManager.getGroupedFriends(listener);
            }
        }, 0);
    }

    /**
     * Forwards account and time range unchanged to getDeviceShareInfo for the resolved device.
     */
    public void queryShareInfo(String id, String account, String startTime, String endTime, LoadListener<QvDeviceShareInfo> listener) {
        withDevice(id, listener, new DeviceUserCallback() {
            @Override
            public void onDeviceUser(QvDevice device, QvUser user) {
                authManager.getDeviceShareInfo(device, account, startTime, endTime, listener);
            }
        }, 1);
    }

    /**
     * Asks the service for the share invite of the resolved device.
     */
    public void queryShareInvite(String id, LoadListener<QvShareInviteInfo> loadListener) {
        withDevice(id, loadListener, new DeviceUserCallback() {
            @Override
            public void onDeviceUser(QvDevice device, QvUser user) {
                authManager.getShareInvite(device, loadListener);
            }
        }, 0, 2);
    }

    public void bindDevices(QvUser targetUser, List<String> umids, SimpleLoadListener listener) {
        checkLoginSimple(listener, new UserCallback() {
            @Override
            public void onUser(QvUser user) {
                // In compat mode each umid is resolved to a live device from DeviceRepository, and
                // the first unknown umid aborts with -10004 before anything is sent. For example,
                // with umids a and b where only a is loaded, b is logged and nothing is cancelled.
                // Otherwise the raw umids go to cancelSharedDevices.
                if (SDKVariates.isCompatDevice()) {
                    List<QvDevice> deviceList = new ArrayList<>(umids.size());
                    for (String umid : umids) {
                        QvDevice device = DeviceRepository.findDevice(umid);
                        if (device == null) {
                            LogUtil.i("device not exist: " + umid);
                            listener.onResult(-10004);
                            return;
                        }
                        deviceList.add(device);
                    }
                    authManager.cancelSharedDevicesNew(targetUser.getId(), targetUser.getAccount(), deviceList, listener);
                } else {
                    authManager.cancelSharedDevices(targetUser.getId(), targetUser.getAccount(), umids, listener);
                }
            }
        }, 0, 2);
    }
}
