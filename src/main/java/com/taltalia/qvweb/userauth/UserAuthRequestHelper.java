/*
 * Turns each friend or share action into a QvRequestBody whose header holds one fixed command
 * string and whose content holds a request object from the bean.request package. Each static
 * method only builds and returns a new body, and nothing is sent until the caller passes it to a
 * channel. Arguments pass straight through to the content constructors. A null reference argument
 * leaves its XML element out, while primitive int and boolean arguments are always written.
 * Several commands share a content class, so the command string is what tells two such bodies
 * apart.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.AllDeviceShareToReqContent;
import com.taltalia.qvweb.userauth.bean.request.DeviceReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendDeviceAuditShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendMemoEditReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendSearchReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareAcceptReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareCreateReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareDeleteReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareUpdateReqContent;
import com.taltalia.qvweb.userauth.bean.request.ShareDeviceAcceptInvitationReqContent;

import java.util.List;

/**
 * Builds the requests of the cloud's friend and share service. Each one is sent through an
 * UpChannelManager, which adds the session's account and token.
 */
public class UserAuthRequestHelper {
    /**
     * Each value is written verbatim into the header's command element. For example,
     * friendDeviceShared and shareDeviceGetCode build identical DeviceReqContent and differ only
     * here, so editing a string changes which call the body makes.
     */
    public static final String COMMAND_FRIENDS_LIST = "get.friends.list";
    public static final String COMMAND_FRIEND_SEARCH = "get.friends.search";
    public static final String COMMAND_FRIEND_MEMO_EDIT = "set.friends.memo";
    public static final String COMMAND_FRIENDS_CANCEL_SHARED_DEVICES = "set.friends.cancelshare";
    public static final String COMMAND_FRIEND_DEVICE_AUDIT_SHARE = "set.share.audit";
    public static final String COMMAND_FRIEND_DEVICE_ADD_SHARE = "set.share.add";
    public static final String COMMAND_FRIENDS_DELETE_DEVICE = "set.share.delete";
    public static final String COMMAND_FRIEND_DEVICE_SHARED = "get.share.friends";
    public static final String COMMAND_ALL_DEVICE_SHARE_TO = "get.share.all";
    public static final String COMMAND_SHARE_DEVICE_GET_CODE = "get.share.invitecode";
    public static final String COMMAND_SHARE_DEVICE_ACCEPT_INVITATION = "set.share.acceptinvite";
    public static final String COMMAND_NO_LOGIN_SHARE_CREATE = "set.nologinshare.create";
    public static final String COMMAND_NO_LOGIN_SHARE_LIST = "get.nologinshare.list";
    public static final String COMMAND_NO_LOGIN_SHARE_UPDATE = "set.nologinshare.update";
    public static final String COMMAND_NO_LOGIN_SHARE_DELETE = "set.nologinshare.delete";
    public static final String COMMAND_NO_LOGIN_SHARE_ACCEPT = "set.nologinshare.accept";

    /**
     * Listing friends takes no parameters, so the content is null and the envelope carries only
     * the header.
     */
    public static QvRequestBody getFriendsList() {
        return new QvRequestBody(COMMAND_FRIENDS_LIST, null);
    }

    /**
     * The account text becomes the content's single account element as given, with no trimming or
     * check for empty.
     */
    public static QvRequestBody friendSearch(String account) {
        return new QvRequestBody(COMMAND_FRIEND_SEARCH, new FriendSearchReqContent(account));
    }

    /**
     * friendId fills the account-id element and account the account element, so the friend is
     * named by id and by account name in the same request.
     */
    public static QvRequestBody friendMemoEdit(String friendId, String account, String memo) {
        return new QvRequestBody(COMMAND_FRIEND_MEMO_EDIT, new FriendMemoEditReqContent(friendId, account, memo));
    }

    /**
     * The overload is chosen by the static type of devices:
     * FriendsCancelSharedDevicesContent.Devices selects this one, and the New content's Devices
     * selects the next. A bare null literal matches both overloads and needs a cast to compile.
     */
    public static QvRequestBody FriendsCancelSharedDevices(String friendId, String account, FriendsCancelSharedDevicesContent.Devices devices) {
        return new QvRequestBody(COMMAND_FRIENDS_CANCEL_SHARED_DEVICES, new FriendsCancelSharedDevicesContent(friendId, account, devices));
    }

    /**
     * Same command as the plain form; the devices here carry their cloud type.
     */
    public static QvRequestBody FriendsCancelSharedDevices(String friendId, String account, FriendsCancelSharedDevicesNewContent.Devices devices) {
        // Only the content class differs from the plain form, so the request changes in the shape
        // of its devices element and not in its command.
        return new QvRequestBody(COMMAND_FRIENDS_CANCEL_SHARED_DEVICES, new FriendsCancelSharedDevicesNewContent(friendId, account, devices));
    }

    /**
     * accept is a primitive int and is always written, so declining sends 0 rather than leaving
     * the element out. A null cloudType drops cloud-type.
     */
    public static QvRequestBody friendDeviceAuditShare(String umid, Integer cloudType, String memo, int accept) {
        return new QvRequestBody(COMMAND_FRIEND_DEVICE_AUDIT_SHARE, new FriendDeviceAuditShareReqContent(umid, cloudType, memo, accept));
    }

    /**
     * The arguments go to FriendsDeviceAddShareReqContent in the same order. The items list is
     * handed over as the caller built it.
     */
    public static QvRequestBody friendDeviceAddShare(String umid, Integer cloudType, boolean direct, List<FriendsDeviceAddShareReqContent.Item> items) {
        return new QvRequestBody(COMMAND_FRIEND_DEVICE_ADD_SHARE, new FriendsDeviceAddShareReqContent(umid, cloudType, direct, items));
    }

    /**
     * umid becomes device-id and cloudType cloud-type. The caller builds friends beforehand and
     * sets its count and items through their setters.
     */
    public static QvRequestBody friendsDeleteDevice(String umid, Integer cloudType, FriendsCancelDeviceShareReqContent.FriendsContent friends) {
        return new QvRequestBody(COMMAND_FRIENDS_DELETE_DEVICE, new FriendsCancelDeviceShareReqContent(umid, cloudType, friends));
    }

    /**
     * The content is the same as shareDeviceGetCode's, so the two bodies differ only in their
     * command.
     */
    public static QvRequestBody friendDeviceShared(String umid, Integer cloudType) {
        return new QvRequestBody(COMMAND_FRIEND_DEVICE_SHARED, new DeviceReqContent(umid, cloudType));
    }

    /**
     * A null umid or friend id asks about all devices or all friends.
     */
    public static QvRequestBody getAllDeviceShareTo(int acceptSub, String umid, String friendId, Integer isHs) {
        // acceptSub is primitive and always sent. umid fills device-id and friendId fills
        // account-id, and either one is omitted when null.
        return new QvRequestBody(COMMAND_ALL_DEVICE_SHARE_TO, new AllDeviceShareToReqContent(acceptSub, umid, friendId, isHs));
    }

    /**
     * umid and cloudType fill the same DeviceReqContent that friendDeviceShared uses.
     */
    public static QvRequestBody shareDeviceGetCode(String umid, Integer cloudType) {
        return new QvRequestBody(COMMAND_SHARE_DEVICE_GET_CODE, new DeviceReqContent(umid, cloudType));
    }

    /**
     * All five values pass in order to ShareDeviceAcceptInvitationReqContent. A null one is not
     * rejected here.
     */
    public static QvRequestBody shareDeviceAcceptInvitation(String umid, Integer cloudType, String ownerId, String inviteCode, String from) {
        return new QvRequestBody(COMMAND_SHARE_DEVICE_ACCEPT_INVITATION, new ShareDeviceAcceptInvitationReqContent(umid, cloudType, ownerId, inviteCode, from));
    }

    /**
     * No cloud type is carried for this command. powers and limits are passed as strings,
     * unparsed.
     */
    public static QvRequestBody noLoginShareInvitationCreate(String umid, String groupName, String powers, String limits) {
        return new QvRequestBody(COMMAND_NO_LOGIN_SHARE_CREATE, new NoLoginShareCreateReqContent(umid, groupName, powers, limits));
    }

    /**
     * cloudType is passed as null, so only device-id appears in the content.
     */
    public static QvRequestBody noLoginShareInvitationList(String umid) {
        return new QvRequestBody(COMMAND_NO_LOGIN_SHARE_LIST, new DeviceReqContent(umid, null));
    }

    /**
     * groupId names the share group to change. powers and groupName are sent as given.
     */
    public static QvRequestBody noLoginShareInvitationUpdate(String groupId, String powers, String groupName) {
        return new QvRequestBody(COMMAND_NO_LOGIN_SHARE_UPDATE, new NoLoginShareUpdateReqContent(groupId, powers, groupName));
    }

    /**
     * The content carries only the group id.
     */
    public static QvRequestBody noLoginShareInvitationDelete(String groupId) {
        return new QvRequestBody(COMMAND_NO_LOGIN_SHARE_DELETE, new NoLoginShareDeleteReqContent(groupId));
    }

    /**
     * register 1 has the cloud create the no-login account (with this password hash) before it
     * takes the device; 0 adds the device to the signed-in account.
     */
    public static QvRequestBody noLoginShareInvitationAccept(String umid, String code, String ownerId, String memo, int register, String password) {
        // register is a primitive int and is always written. password passes through unchanged
        // even when register is 0.
        return new QvRequestBody(COMMAND_NO_LOGIN_SHARE_ACCEPT, new NoLoginShareAcceptReqContent(umid, code, ownerId, memo, register, password));
    }
}
