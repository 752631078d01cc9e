/*
 * Parcelable carrier of what the add flow gathers: AP and target network credentials, uid, auth
 * code, name, camera counts, weak-bind support, reset code and device config. It travels between
 * steps in Intents under the NAME key. writeToParcel and the Parcel constructor must read and
 * write fields in the same order. retryCount is not parcelled, and the field initializers run in
 * every constructor, so a copy rebuilt from a Parcel has retryCount 1 again. getLottieQueryRes
 * picks the query animation from the config category.
 */
package com.taltalia.qvfun.device.add.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.thomson.athomesecurity.R;

public class DeviceAddInfo implements Parcelable {
    public static final String TYPE_ADD = "type_add";
    /**
     * Values of the int add type carried beside this object; BaseDeviceAddActivity.isVoiceAdd
     * compares against TYPE_ADD_VOICE.
     */
    public static final int TYPE_ADD_AP = 1;
    public static final int TYPE_ADD_VOICE = 2;
    public static final String NAME = "device_add_info";

    private String apName;              // AP热点的名称
    private String apPassword;          // AP热点的密码
    private String uid;
    private String authCode;
    private String type;
    private String targetName;
    private String targetPassword;
    private String name;                // 设备名称
    private String username;
    private int userCameraNum;
    private int userCctvNum;
    /**
     * Boxed so it has three states: null means not yet queried, which makes
     * DeviceBinder.bindDevice ask for it, plus true and false.
     */
    private Boolean isSupportWeakBind;
    /**
     * When weak binding is supported and this is empty, DeviceBinder fills it from getResetInfo
     * before binding.
     */
    private String resetCode;
    /**
     * Not written to the parcel, so it is reset to this initial 1 on the receiving side.
     */
    private int retryCount = 1;
    /**
     * Gives every new object a non-null config, which DeviceBinder reads through getConfigDefault
     * when polling begins.
     */
    private DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo(-1, -1
            , "", "", "", 0);

    public DeviceAddInfo() {
    }

    public String getApName() {
        return apName;
    }

    public String getApPassword() {
        return apPassword;
    }

    public String getAuthCode() {
        return authCode;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    /**
     * Several categories share one animation. For example, 7 gives the ipc animation and 12 gives
     * the box one; any category not listed, such as 3, gives the iot animation.
     */
    public int getLottieQueryRes() {
        switch (getDeviceConfigInfo().getCategory()) {
            case 5:
            case 11:
                return R.raw.lottie_device_query_xvr;

            case -100:
            case 2:
                return R.raw.lottie_device_query_ids;

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return R.raw.lottie_device_query_ipc;

            case 12:
                return R.raw.lottie_device_query_box;

            case 13:
                return R.raw.lottie_device_query_ods;
            default:
                return R.raw.lottie_device_query_iot;
        }
    }

    public String getName() {
        return name;
    }

    public String getResetCode() {
        return resetCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Boolean getSupportWeakBind() {
        return isSupportWeakBind;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetPassword() {
        return targetPassword;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUserCameraNum() {
        return userCameraNum;
    }

    public int getUserCctvNum() {
        return userCctvNum;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Treats null as false; getSupportWeakBind keeps null distinct, for callers that must know
     * whether a query is still needed.
     */
    public boolean isSupportWeakBind() {
        return isSupportWeakBind != null && isSupportWeakBind;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Null is ignored, which keeps the config non-null for its readers.
     */
    public void setDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        if (deviceConfigInfo != null) {
            this.deviceConfigInfo = deviceConfigInfo;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSupportWeakBind(Boolean supportWeakBind) {
        isSupportWeakBind = supportWeakBind;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetPassword(String targetPassword) {
        this.targetPassword = targetPassword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserCameraNum(int userCameraNum) {
        this.userCameraNum = userCameraNum;
    }

    public void setUserCctvNum(int userCctvNum) {
        this.userCctvNum = userCctvNum;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "DeviceAddInfo{" +
                "apName='" + apName + '\'' +
                ", apPassword='" + apPassword + '\'' +
                ", uid='" + uid + '\'' +
                ", authCode='" + authCode + '\'' +
                ", type='" + type + '\'' +
                ", targetName='" + targetName + '\'' +
                ", targetPassword='" + targetPassword + '\'' +
                ", name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", userCameraNum=" + userCameraNum +
                ", userCctvNum=" + userCctvNum +
                ", retryCount=" + retryCount +
                ", isSupportWeakBind=" + isSupportWeakBind +
                ", resetCode='" + resetCode + '\'' +
                ", deviceConfigInfo=" + deviceConfigInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format; retryCount is left out.
        dest.writeString(this.apName);
        dest.writeString(this.apPassword);
        dest.writeString(this.uid);
        dest.writeString(this.authCode);
        dest.writeString(this.type);
        dest.writeString(this.targetName);
        dest.writeString(this.targetPassword);
        dest.writeString(this.name);
        dest.writeString(this.username);
        dest.writeInt(this.userCameraNum);
        dest.writeInt(this.userCctvNum);
        // writeValue keeps null distinct from true and false, which a plain int or boolean write
        // could not.
        dest.writeValue(this.isSupportWeakBind);
        dest.writeString(this.resetCode);
        dest.writeParcelable(this.deviceConfigInfo, flags);
    }

    /**
     * The other fields keep their defaults: retryCount 1 and the initial config.
     */
    public DeviceAddInfo(String uid, String authCode, String name) {
        this.uid = uid;
        this.authCode = authCode;
        this.name = name;
    }

    protected DeviceAddInfo(Parcel in) {
        this.apName = in.readString();
        this.apPassword = in.readString();
        this.uid = in.readString();
        this.authCode = in.readString();
        this.type = in.readString();
        this.targetName = in.readString();
        this.targetPassword = in.readString();
        this.name = in.readString();
        this.username = in.readString();
        this.userCameraNum = in.readInt();
        this.userCctvNum = in.readInt();
        // Read with readValue to match writeValue, so a null written on the sending side comes
        // back as null.
        this.isSupportWeakBind = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.resetCode = in.readString();
        this.deviceConfigInfo = in.readParcelable(DeviceConfigInfo.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances, for example when BaseDeviceAddActivity calls
     * getParcelableExtra.
     */
    public static final Parcelable.Creator<DeviceAddInfo> CREATOR = new Parcelable.Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel source) {
            return new DeviceAddInfo(source);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };
}
