/*
 * Declares the calls for sharing devices with other users and for managing friends and share
 * invitations. Every method returns void and reports through a SimpleLoadListener or a
 * LoadListener typed by its result.
 */
package app.service;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;
import java.util.Map;

/**
 * Sharing can target one account, a list of QvUser sharers, or a friend by id and account.
 */
public interface ShareService {

    void getFriendsList(LoadListener<QvFriendsInfo> listener);

    /**
     * Shares with a single account and an int permission level, unlike addDeviceSharers, which
     * takes a user list.
     */
    void addDeviceShare(QvDevice device, String account, int permission, SimpleLoadListener listener);

    /**
     * Besides the QvDevice, the device id, a String device type and titleInfo are passed
     * separately.
     */
    void getDeviceShareInfo(QvDevice qvDevice, String deviceId, String deviceType, String titleInfo,
                            LoadListener<QvDeviceShareInfo> listener);

    void getUserByAccount(String account, final LoadListener<QvUser> listener);

    /**
     * type is a boxed Integer, so it may be null, and port is passed as a String.
     */
    void addDeviceByCode(String code, final Integer type, String username, String password, String port,
                         final LoadListener<QvDevice> listener);

    /**
     * Stops sharing the devices (by umid) with the friend (id, account) in one call.
     */
    void cancelSharedDevices(String friendId, String friendAccount, List<String> umids, SimpleLoadListener listener);

    void getGroupedFriends(LoadListener<Map<String, List<QvUser>>> listener);

    void getShareInvite(QvDevice qvDevice, final LoadListener<QvShareInviteInfo> listener);

    /**
     * Uses the same device type and titleInfo fields as getDeviceShareInfo, keyed here by userId.
     */
    void updateDeviceShare(QvDevice qvDevice, String userId, String deviceType, String titleInfo,
                           SimpleLoadListener listener);

    void addDeviceSharers(QvDevice qvDevice, List<QvUser> userList, SimpleLoadListener listener);

    void deleteFriend(String userId, SimpleLoadListener listener);

    /**
     * An invite is named by userId plus invite id for both accepting and removing it.
     */
    void acceptInvite(String userId, String inviteId, String user, SimpleLoadListener listener);

    /**
     * Stops sharing every device in shareDeviceList with the friend (id, account) in one call.
     */
    void cancelSharedDevicesNew(String friendId, String friendAccount, List<QvDevice> shareDeviceList,
                                SimpleLoadListener listener);

    void removeShareInvite(String userId, String invite_id, String email, SimpleLoadListener listener);

    /**
     * Counterpart to addDeviceSharers, taking the same QvUser list.
     */
    void removeDeviceSharers(QvDevice qvDevice, List<QvUser> userList, SimpleLoadListener listener);

    void getDeviceSharers(QvDevice qvDevice, final LoadListener<List<QvUser>> listener);

    void getDeviceShareList(QvDevice qvDevice, final LoadListener<List<QvDeviceShareInfo>> listener);

}
