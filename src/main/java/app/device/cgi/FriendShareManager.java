/*
 * Implements ShareService with a single shared instance. Most methods turn their arguments into a
 * request body from UserAuthRequestHelper and send it through the shared DeviceRepository. Some
 * pass a bare SimpleLoadListener. Others pass a response class and an inner LoadListener, which
 * maps the typed response into QvUser, QvFriendsInfo, QvDeviceShareInfo or QvShareInviteInfo
 * objects before calling the caller's listener. Accepting a share by code takes several steps:
 * addDeviceByCode may register a new no-login account, and NoLoginAcceptListener may store
 * credentials and log in anonymously through AcceptLoginCallback. Both branches end in
 * applyAcceptedDevice, which builds the QvDevice. The class keeps no mutable state of its own.
 */
package app.device.cgi;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.service.ShareService;

public class FriendShareManager implements ShareService {
    /**
     * Every request here goes through this one repository. addDeviceByCode also treats it as an
     * UpChannelManager so that it can build a task itself instead of calling request.
     */
    private final DeviceRepository repository = DeviceRepository.getInstance();

    private FriendShareManager() {
    }

    public static FriendShareManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void getFriendsList(LoadListener<QvFriendsInfo> result) {
        // The caller's listener is passed to request as well as to the inner listener. The inner
        // listener builds the QvFriendsInfo and delivers it to the caller.
        repository.request(UserAuthRequestHelper.getFriendsList(), FriendsListResp.class, result, new LoadListener<FriendsListResp>() {
            @Override
            public void onResult(QvResult<FriendsListResp> result1) {
                // Each friend entry becomes a QvUser with id, nick, memo name, status and account.
                // Unlike getUserByAccount, no avatar is copied.
                List<QvUser> list = new ArrayList<>();
                for (FriendsListResp.Item item : result1.getResult().getContent().getFriends().getFriendsList()) {
                    QvUser user = new QvUser();
                    user.setId(item.getAccountId());
                    user.setNick(item.getNick());
                    user.setMemoName(item.getMemoName());
                    user.setStatus(item.getStatus());
                    user.setAccount(item.getAccount());
                    list.add(user);
                }
                // The unread application count comes from the same friends object as the list and
                // is delivered together with it.
                QvFriendsInfo info = new QvFriendsInfo(result1.getResult().getContent().getFriends().getUnreadApply(), list);
                result.onResult(new QvResult<>(info));
            }
        });
    }

    @Override
    public void getUserByAccount(String account, LoadListener<QvUser> result) {
        repository.request(UserAuthRequestHelper.friendSearch(account), FriendsSearchResp.class, result, new LoadListener<FriendsSearchResp>() {
            @Override
            public void onResult(QvResult<FriendsSearchResp> result1) {
                FriendsSearchResp.Content content = result1.getResult().getContent();
                // A search that finds nobody is reported as error code -10009 rather than as an
                // empty user. This happens when there is no content, when the account id is empty,
                // or when the id is the string "0".
                if (content == null || TextUtils.isEmpty(content.getAccountId()) || content.getAccountId().equals("0")) {
                    result.onResult(new QvResult<>(-10009));
                } else {
                    QvUser user = new QvUser();
                    user.setNick(content.getNick());
                    user.setAccount(content.getAccount());
                    user.setAvatar(content.getAvatar());
                    user.setId(content.getAccountId());
                    user.setMemoName(content.getMemoName());
                    user.setStatus(content.getStatus());
                    result.onResult(new QvResult<>(user));
                }
            }
        });
    }

    @Override
    public void cancelSharedDevices(String friendId, String friendName, List<String> shareUmid, SimpleLoadListener result) {
        FriendsCancelSharedDevicesContent.Devices devices = new FriendsCancelSharedDevicesContent.Devices();
        // The count sent is the size of shareUmid, so an empty list sends a count of 0 with no
        // items.
        devices.setCount(shareUmid.size());
        devices.setItem(shareUmid);
        repository.request(UserAuthRequestHelper.FriendsCancelSharedDevices(friendId, friendName, devices), result);
    }

    @Override
    public void cancelSharedDevicesNew(String friendId, String friendName, List<QvDevice> shareUmid, SimpleLoadListener result) {
        // SDKVariates.isCompatDevice picks the body format. When true, each entry carries the umid
        // together with its cloud type info. Otherwise only the umids are sent, as in
        // cancelSharedDevices.
        if(SDKVariates.isCompatDevice()){
            FriendsCancelSharedDevicesNewContent.Devices devices = new FriendsCancelSharedDevicesNewContent.Devices();
            devices.setCount(shareUmid.size());
            for (QvDevice deviceCloudTypeUmid : shareUmid) {
                FriendsCancelSharedDevicesNewContent.Device device = new FriendsCancelSharedDevicesNewContent.Device(deviceCloudTypeUmid.getUmid(), deviceCloudTypeUmid.getDeviceCloudTypeInfo());
                // Entries are appended to the list returned by getDeviceList, so that list must
                // already exist in the new Devices object.
                devices.getDeviceList().add(device);
            }
            repository.request(UserAuthRequestHelper.FriendsCancelSharedDevices(friendId, friendName, devices), result);
        }else{
            FriendsCancelSharedDevicesContent.Devices devices = new FriendsCancelSharedDevicesContent.Devices();
            devices.setCount(shareUmid.size());
            for (QvDevice deviceCloudTypeUmid : shareUmid) {
                // This branch appends to the list returned by getItem instead of setting the list,
                // so it relies on getItem returning a non-null list.
                devices.getItem().add(deviceCloudTypeUmid.getUmid());
            }
            repository.request(UserAuthRequestHelper.FriendsCancelSharedDevices(friendId, friendName, devices), result);
        }
    }

    @Override
    public void addDeviceShare(QvDevice device, String memo, int accept, SimpleLoadListener result) {
        repository.request(UserAuthRequestHelper.friendDeviceAuditShare(device.getUmid(), device.getDeviceCloudTypeInfo(), memo, accept), result);
    }

    @Override
    public void getShareInvite(QvDevice device, LoadListener<QvShareInviteInfo> result) {
        repository.request(UserAuthRequestHelper.shareDeviceGetCode(device.getUmid(), device.getDeviceCloudTypeInfo()), ShareDeviceGetInvitationCodeResp.class, result, new LoadListener<ShareDeviceGetInvitationCodeResp>() {
            @Override
            public void onResult(QvResult<ShareDeviceGetInvitationCodeResp> result1) {
                ShareDeviceGetInvitationCodeResp.Content content = result1.getResult().getContent();
                // The invite page, invite code, owner id and expiry minutes are passed on exactly
                // as the server returned them.
                QvShareInviteInfo info = new QvShareInviteInfo(content.getInvitePage(), content.getInviteCode(), content.getOwnerId(), content.getExpireMinutes());
                result.onResult(new QvResult<>(info));
            }
        });
    }

    @Override
    public void updateDeviceShare(QvDevice device, String ownerId, String ownerName, String shareCode, SimpleLoadListener result) {
        repository.request(UserAuthRequestHelper.shareDeviceAcceptInvitation(device.getUmid(), device.getDeviceCloudTypeInfo(), ownerId, ownerName, shareCode), result);
    }

    @Override
    public void removeShareInvite(String umid, String type, String shareCode, SimpleLoadListener result) {
        repository.request(UserAuthRequestHelper.friendMemoEdit(umid, type, shareCode), result);
    }

    @Override
    public void removeDeviceSharers(QvDevice device, List<QvUser> removedSharers, SimpleLoadListener result) {
        List<FriendsDeviceAddShareReqContent.Item> items = new ArrayList<>();
        for (QvUser user : removedSharers) {
            items.add(new FriendsDeviceAddShareReqContent.Item(user.getId(), user.getAccount(), user.getPowers(), user.getWeekdays(), user.getPeriods()));
        }
        repository.request(UserAuthRequestHelper.friendDeviceAddShare(device.getUmid(), device.getDeviceCloudTypeInfo(), SDKConfig.DIRECT_SHARE_DEVICE, items), result);
    }

    @Override
    public void addDeviceSharers(QvDevice device, List<QvUser> addedSharers, SimpleLoadListener result) {
        FriendsCancelDeviceShareReqContent.FriendsContent content = new FriendsCancelDeviceShareReqContent.FriendsContent();
        List<FriendsCancelDeviceShareReqContent.Item> items = new ArrayList<>(addedSharers.size());
        for (QvUser addedSharer : addedSharers) {
            items.add(new FriendsCancelDeviceShareReqContent.Item(addedSharer.getId(), addedSharer.getAccount()));
        }
        content.setCount(addedSharers.size());
        content.setItems(items);
        repository.request(UserAuthRequestHelper.friendsDeleteDevice(device.getUmid(), device.getDeviceCloudTypeInfo(), content), result);
    }

    @Override
    public void getDeviceShareInfo(QvDevice device, String groupName, String powers, String limits, LoadListener<QvDeviceShareInfo> result) {
        repository.request(UserAuthRequestHelper.noLoginShareInvitationCreate(device.getUmid(), groupName, powers, limits), NoLoginShareCreateResp.class, result, new LoadListener<NoLoginShareCreateResp>() {
            @Override
            public void onResult(QvResult<NoLoginShareCreateResp> result1) {
                // One QvDeviceShareInfo describes the newly created no-login share group. Its id
                // comes from the group id and its url from the invite page.
                QvDeviceShareInfo info = new QvDeviceShareInfo();
                NoLoginShareCreateResp.Content content = result1.getResult().getContent();
                info.setUid(content.getUid());
                info.setId(content.getGroupId());
                info.setShareCode(content.getCode());
                info.setUrl(content.getInvitePage());
                // The owner id is the signed-in user of the control package's DeviceRepository,
                // which is a different class from the repository field. With no user, the owner id
                // is the empty string.
                info.setOwnerId(app.device.control.DeviceRepository.getUser() != null ? app.device.control.DeviceRepository.getUser().getId() : "");
                try {
                    // Expiry is computed from the device clock: now plus expireMinutes × 60 × 1000
                    // ms, formatted as a UTC date string. For example, "30" gives now + 1,800,000
                    // ms. A missing or non-numeric value is logged and leaves the expiry unset,
                    // but the info is still delivered.
                    info.setExpireTime(QvUtils.getUtcDateToString(System.currentTimeMillis() + Long.parseLong(content.getExpireMinutes()) * 60 * 1000));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                result.onResult(new QvResult<>(info));
            }
        });
    }

    @Override
    public void getDeviceShareList(QvDevice device, LoadListener<List<QvDeviceShareInfo>> result) {
        repository.request(UserAuthRequestHelper.noLoginShareInvitationList(device.getUmid()), NoLoginShareListResp.class, result, new LoadListener<NoLoginShareListResp>() {
            @Override
            public void onResult(QvResult<NoLoginShareListResp> result1) {
                NoLoginShareListResp.Content content = result1.getResult().getContent();
                // getCount only sets the initial capacity. The number of entries follows the
                // length of getShareGroupList.
                List<QvDeviceShareInfo> list = new ArrayList<>(content.getCount());
                for (NoLoginShareListResp.ShareGroup group : content.getShareGroupList()) {
                    QvDeviceShareInfo info = new QvDeviceShareInfo();
                    // Every entry uses the requested device's umid and the single invite page from
                    // the content. All other fields come from the individual share group.
                    info.setUid(device.getUmid());
                    info.setOwnerId(app.device.control.DeviceRepository.getUser() != null ? app.device.control.DeviceRepository.getUser().getId() : "");
                    info.setShareCode(group.getShareCode());
                    info.setUrl(content.getInvitePage());
                    info.setPowers(group.getPowers());
                    info.setName(group.getGroupName());
                    info.setExpireTime(group.getExpireTime());
                    info.setCount(group.getCount());
                    info.setLimits(group.getLimits());
                    info.setId(group.getId());
                    list.add(info);
                }
                result.onResult(new QvResult<>(list));
            }
        });
    }

    @Override
    public void addDeviceByCode(String uid, Integer channel, String shareCode, String ownerId, String name, LoadListener<QvDevice> result) {
        // Without a stored no-login account, a new one is registered with a random password
        boolean isNoLogin = TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName());
        // The password stays null when a no-login account is already stored, so no password hash
        // goes into the request.
        String noLoginPwd = null;
        if (isNoLogin) {
            // The plain UUID is kept for NoLoginAcceptListener to store later. Only its SHA-256
            // hash is sent.
            noLoginPwd = UUID.randomUUID().toString();
        }
        UpChannelManager upChannelManager = repository;
        // The flag argument is 1 when a new no-login account is being requested and 0 otherwise.
        QvRequestBody requestBody = UserAuthRequestHelper.noLoginShareInvitationAccept(uid, shareCode, ownerId, name, isNoLogin ? 1 : 0, noLoginPwd == null ? null : QvEncrypt.sha256(noLoginPwd));
        // isNoLogin becomes saveCredentials, so credentials are written only when a new account
        // was requested.
        NoLoginAcceptListener listener = new NoLoginAcceptListener(this, isNoLogin, uid, result, noLoginPwd);
        // The booleans given to createTask follow isNoLogin, with the first one inverted. The
        // caller's listener is handed both to the task and to NoLoginAcceptListener.
        repository.submitTask(upChannelManager.createTask(requestBody, !isNoLogin, true, isNoLogin, NoLoginShareAcceptResp.class, result, listener));
    }

    /**
     * Turns an accepted share into a QvDevice for the caller. It is reached from
     * NoLoginAcceptListener when nothing needs saving, or from AcceptLoginCallback once the
     * anonymous login returns 0.
     */
    void applyAcceptedDevice(String uid, NoLoginShareAcceptResp acceptResult, LoadListener<QvDevice> result) {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        NoLoginShareAcceptResp.Content content = acceptResult.getContent();
        device.setPassword(content.getDynamicPassword());
        device.setPwdExpiredTime(content.getPasswordExpired());
        device.setDataEncodeKey(content.getDataEncodeKey());
        device.setTransparentBasedata(content.getTransparentBaseData());
        device.setModel(content.getModel());
        device.setType(content.getType());
        // The channel count defaults to 1. An empty value keeps 1, "4" gives 4, and an unparsable
        // value such as "x" is logged and also leaves 1.
        int channelNumber = 1;
        if (!TextUtils.isEmpty(content.getChannelNum())) {
            try {
                channelNumber = Integer.parseInt(content.getChannelNum());
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        device.setChannelNum(channelNumber);
        // This runs only after umid, password data, model, type and channel count have been set on
        // the device.
        QvDeviceHelper.getInstance().setDeviceModelInfo(device);
        // The device is marked as obtained through sharing before it is handed to the caller.
        device.setFromShare(1);
        result.onResult(new QvResult<>(device));
    }

    @Override
    public void acceptInvite(String uid, String shareCode, String groupName, SimpleLoadListener result) {
        repository.request(UserAuthRequestHelper.noLoginShareInvitationUpdate(uid, shareCode, groupName), result);
    }

    @Override
    public void deleteFriend(String uid, SimpleLoadListener result) {
        repository.request(UserAuthRequestHelper.noLoginShareInvitationDelete(uid), result);
    }

    @Override
    public void getGroupedFriends(LoadListener<Map<String, List<QvUser>>> result) {
        // Passing no device and no friend leaves umid, friend id and the hs flag null, so only the
        // sub-share flag is sent with a value.
        getShareTargets(null, null, result);
    }

    public void getShareTargets(QvDevice device, QvUser friend, LoadListener<Map<String, List<QvUser>>> result) {
        // Device umid, friend id and the hs flag are sent only when given; the hs flag is 1 or 0
        // from isHsDevice. The sub-share flag is 1 when SDKConfig.ACCEPT_SUB_SHARE is set.
        repository.request(UserAuthRequestHelper.getAllDeviceShareTo(SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, device == null ? null : device.getUmid(), friend == null ? null : friend.getId(), device == null ? null : device.isHsDevice() ? 1 : 0), AllDeviceShareToResp.class, result, new LoadListener<AllDeviceShareToResp>() {
            @Override
            public void onResult(QvResult<AllDeviceShareToResp> result1) {
                // The LinkedHashMap keeps devices in response order, keyed by device id. A
                // repeated device id replaces the earlier friend list.
                Map<String, List<QvUser>> map = new LinkedHashMap<>();
                for (AllDeviceShareToResp.Device device1 : result1.getResult().getContent().getDevices()) {
                    List<QvUser> list = new ArrayList<>(device1.getFriends().size());
                    for (AllDeviceShareToResp.Friend friend1 : device1.getFriends()) {
                        QvUser user = new QvUser();
                        user.setAccount(friend1.getAccount());
                        user.setId(friend1.getAccountId());
                        user.setMemoName(friend1.getMemoName());
                        user.setPowers(friend1.getPowers());
                        user.setWeekdays(friend1.getWeekdays());
                        user.setPeriods(friend1.getPeriods());
                        user.setShareState(friend1.getShareState());
                        user.setShareMode(friend1.getShareMode());
                        // When the response has no sub-devices, the user's sub-device list is left
                        // unset rather than set to an empty list.
                        if(friend1.getShareSubDevs() != null){
                            List<QvDeviceAttachmentInfo.SubDevice> subDevices = new ArrayList<>(friend1.getShareSubDevs().size());
                            for (AllDeviceShareToResp.ShareSubDev dev : friend1.getShareSubDevs()) {
                                // Each sub-device is built as an anonymous subclass whose
                                // getSubDeviceType always returns 0.
                                QvDeviceAttachmentInfo.SubDevice subDevice = new QvDeviceAttachmentInfo.SubDevice() {
                                    @Override
                                    protected int getSubDeviceType() {
                                        return 0;
                                    }
                                };
                                // Share mode "subdev" identifies a sub-device by its sub code. Any
                                // other mode stores the channel as its id.
                                if("subdev".equals(friend1.getShareMode())){
                                    subDevice.setCode(dev.getSubcode());
                                }else{
                                    subDevice.setId(dev.getChannel());
                                }
                                subDevice.setName(dev.getSubmemo());
                                subDevice.setPassword(dev.getDynamicPassword());
                                subDevice.setPowers(dev.getPowers());
                                subDevice.setWeekdays(dev.getWeekdays());
                                subDevice.setPeriods(dev.getPeriods());
                                subDevices.add(subDevice);
                            }
                            user.setShareSubDevList(subDevices);
                        }
                        list.add(user);
                    }
                    map.put(device1.getDeviceId(), list);
                }
                result.onResult(new QvResult<>(map));
            }
        });
    }

    @Override
    public void getDeviceSharers(QvDevice device, LoadListener<List<QvUser>> result) {
        repository.request(UserAuthRequestHelper.friendDeviceShared(device.getUmid(), device.getDeviceCloudTypeInfo()), FriendsDeviceSharedListResp.class, result, new LoadListener<FriendsDeviceSharedListResp>() {
            @Override
            public void onResult(QvResult<FriendsDeviceSharedListResp> result1) {
                List<QvUser> list = new ArrayList<>();
                for (FriendsDeviceSharedListResp.Item item : result1.getResult().getContent().getFriends().getFriendsList()) {
                    QvUser user = new QvUser();
                    user.setId(item.getAccountId());
                    user.setMemoName(item.getMemoName());
                    user.setAccount(item.getAccount());
                    user.setPowers(item.getPowers());
                    user.setWeekdays(item.getWeekdays());
                    user.setPeriods(item.getPeriods());
                    // Share state is copied only when present; otherwise the QvUser keeps the
                    // value it was created with.
                    if (item.getShareState() != null) {
                        user.setShareState(item.getShareState());
                    }
                    list.add(user);
                }
                result.onResult(new QvResult<>(list));
            }
        });
    }

    /**
     * The JVM initialises this holder once, on the first access from getInstance, so the single
     * instance is created lazily and only once.
     */
    private static class InstanceHolder {
        private final static FriendShareManager instance = new FriendShareManager();
    }
}
