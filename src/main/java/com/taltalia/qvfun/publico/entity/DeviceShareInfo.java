/*
 * Carries the details of a device share invitation between Android components as a Parcelable:
 * ids, share code, page URL, expiry, counts and a set of permissions. Permissions live in
 * powersMap, keyed by the code strings below. setPowers parses a comma-separated code list into
 * the map, getPowers builds such a list back from it, and the per-permission getters and setters
 * read and write the same map. isAllPermission overrides getPowers only, not the individual
 * getters. The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.DebugLog;

import com.taltalia.publico.entity.QvShareInviteInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceShareInfo implements Parcelable {
    public static final String NAME = "device_share_info";
    public static final String FROM_QR_INVITE = "QrInvite";
    public static final String FROM_MSG_INVITE = "MsgInvite";
    /**
     * Permission codes serve both as powersMap keys and as entries in the comma-separated powers
     * string.
     */
    private static final String VIDEO_PREVIEW = "1";
    private static final String VIDEO_PLAYBACK = "3";

    private static final String ALARM_PUSH = "4";
    private static final String UNLOCK = "1001";
    private String uid;
    private String oemId;
    private String from;
    private String appVersion;
    private String ownerId;
    private int type;
    private String shareCode;
    private String url;
    private String name;
    private String expireTime;
    private String expireMinutes;
    private int count;
    private int limits;
    private String id;
    /**
     * A missing key and a false value both read as "not granted". setPowers stores only true
     * entries, while the setPermission methods can also store false.
     */
    private Map<String, Boolean> powersMap;
    /**
     * When true, getPowers returns a fixed list and ignores powersMap, but the getPermission
     * methods still read the map alone.
     */
    private boolean isAllPermission;

    public DeviceShareInfo() {
        powersMap = new HashMap<>();
    }

    /**
     * Copies only the invite page, code, owner id and expiry minutes from info; oemId, from, type,
     * counts and permissions keep their defaults. A null info throws NullPointerException on the
     * first getter call.
     */
    public DeviceShareInfo(String uid, QvShareInviteInfo info) {
        powersMap = new HashMap<>();
        this.uid = uid;
        this.url = info.getInvitePage();
        this.shareCode = info.getInviteCode();
        this.ownerId = info.getOwnerId();
        expireMinutes = info.getExpireMinutes();
    }

    /**
     * Reads the same sequence writeToParcel writes, so adding, removing or reordering a field in
     * one method must be mirrored in the other.
     */
    protected DeviceShareInfo(Parcel in) {
        powersMap = new HashMap<>();
        uid = in.readString();
        oemId = in.readString();
        from = in.readString();
        appVersion = in.readString();
        ownerId = in.readString();
        type = in.readInt();
        shareCode = in.readString();
        url = in.readString();
        name = in.readString();
        expireTime = in.readString();
        expireMinutes = in.readString();
        count = in.readInt();
        limits = in.readInt();
        id = in.readString();
        // The map is stored as a size prefix followed by that many key/value pairs.
        int size = in.readInt();
        powersMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String k = in.readString();
            // readValue returns whatever writeValue stored, so a null Boolean written for a key
            // comes back as null.
            Boolean v = (Boolean) in.readValue(Boolean.class.getClassLoader());
            powersMap.put(k, v);
        }
        // The boolean travels as one byte, with any non-zero value read as true.
        isAllPermission = in.readByte() != 0;
    }

    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel in) {
            return new DeviceShareInfo(in);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };

    public String getAppVersion() {
        return appVersion;
    }

    public int getCount() {
        return count;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public int getLimits() {
        return limits;
    }

    public String getName() {
        return name;
    }

    public String getOemId() {
        return oemId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Always emits codes in the fixed order preview, playback, alarm, unlock, whatever the map's
     * order. For example, {"3"=true, "1001"=true, "1"=false} gives "3,1001", and an empty map
     * gives "".
     */
    public String getPowers() {
        if (isAllPermission)
            return "0,1,2,3,4,5,9999";
        StringBuilder result = new StringBuilder();
        // The null check comes first because unboxing a missing entry would throw
        // NullPointerException.
        if (powersMap.get(VIDEO_PREVIEW) != null && powersMap.get(VIDEO_PREVIEW)) {
            result.append(VIDEO_PREVIEW);
        }
        if (powersMap.get(VIDEO_PLAYBACK) != null && powersMap.get(VIDEO_PLAYBACK)) {
            // A comma is added only when something precedes it, so the result never starts with a
            // comma.
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(VIDEO_PLAYBACK);
        }
        if (powersMap.get(ALARM_PUSH) != null && powersMap.get(ALARM_PUSH)) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(ALARM_PUSH);
        }
        if (powersMap.get(UNLOCK) != null && powersMap.get(UNLOCK)) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(UNLOCK);
        }

        DebugLog.info("getPowers: " + result.toString());
        return result.toString();
    }

    /**
     * This ignores isAllPermission, so it can return false even while getPowers reports every
     * code.
     */
    public boolean getPermissionPreview() {
        return powersMap.get(VIDEO_PREVIEW) != null && powersMap.get(VIDEO_PREVIEW);
    }

    public boolean getPermissionPlayback() {
        return powersMap.get(VIDEO_PLAYBACK) != null && powersMap.get(VIDEO_PLAYBACK);
    }

    public boolean getPermissionAlarm() {
        return powersMap.get(ALARM_PUSH) != null && powersMap.get(ALARM_PUSH);
    }

    public boolean getPermissionUnlock() {
        return powersMap.get(UNLOCK) != null && powersMap.get(UNLOCK);
    }

    public String getShareCode() {
        return shareCode;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllPermission() {
        return isAllPermission;
    }

    public void setAllPermission(boolean isAllPermission) {
        this.isAllPermission = isAllPermission;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * The map is cleared first, so any code absent from the new string is dropped, and null or ""
     * leaves no permissions. Example: " 1, 3 ,9" is trimmed and split on commas with surrounding
     * spaces into ["1","3","9"], which grants preview and playback and ignores "9".
     */
    public void setPowers(String powers) {
        this.powersMap.clear();
        if (!TextUtils.isEmpty(powers)) {
            // Matching is by whole entries after splitting on commas: "1001" turns on unlock
            // only, not preview.
            List<String> codes = Arrays.asList(powers.trim().split("\\s*,\\s*"));
            if (codes.contains(VIDEO_PREVIEW)) {
                powersMap.put(VIDEO_PREVIEW, true);
            }
            if (codes.contains(VIDEO_PLAYBACK)) {
                powersMap.put(VIDEO_PLAYBACK, true);
            }
            if (codes.contains(ALARM_PUSH)) {
                powersMap.put(ALARM_PUSH, true);
            }
            if (codes.contains(UNLOCK)) {
                powersMap.put(UNLOCK, true);
            }
        }
    }

    /**
     * Unlike setPowers this stores false explicitly, but getPowers and the getters treat false the
     * same as absent.
     */
    public void setPermissionPreview(boolean permissionPreview) {
        powersMap.put(VIDEO_PREVIEW, permissionPreview);
    }

    public void setPermissionPlayback(boolean permissionPlayback) {
        powersMap.put(VIDEO_PLAYBACK, permissionPlayback);
    }

    public void setPermissionAlarm(boolean permissionAlarm) {
        powersMap.put(ALARM_PUSH, permissionAlarm);
    }

    public void setPermissionUnlock(boolean permissionUnlock) {
        powersMap.put(UNLOCK, permissionUnlock);
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DeviceShareInfo{" +
                "uid='" + uid + '\'' +
                ", oemId='" + oemId + '\'' +
                ", from='" + from + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", type=" + type +
                ", shareCode='" + shareCode + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", expireMinutes='" + expireMinutes + '\'' +
                ", count=" + count +
                ", limits=" + limits +
                ", id='" + id + '\'' +
                ", powersMap=" + powersMap +
                ", isAllPermission=" + isAllPermission +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(oemId);
        dest.writeString(from);
        dest.writeString(appVersion);
        dest.writeString(ownerId);
        dest.writeInt(type);
        dest.writeString(shareCode);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(expireTime);
        dest.writeString(expireMinutes);
        dest.writeInt(count);
        dest.writeInt(limits);
        dest.writeString(id);
        dest.writeInt(powersMap.size());
        // HashMap iteration order is arbitrary, but that does no harm because the reader
        // re-inserts each pair by key.
        for (Map.Entry<String, Boolean> entry : powersMap.entrySet()) {
            dest.writeString(entry.getKey());
            // writeValue records a type tag with the value, which lets readValue rebuild a Boolean
            // (or null).
            dest.writeValue(entry.getValue());
        }
        dest.writeByte((byte) (isAllPermission ? 1 : 0));
    }
}
