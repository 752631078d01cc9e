/*
 * Holds one device record as a DBFlow model, built either field by field or from a QvDevice, and
 * turned back into a QvDevice by parseQvDevice. Many boolean settings are kept as indexed states
 * inside three long fields (config, switch and property), read and written through
 * DataUtil.getLongState and setLongState by small private helpers. The ability, permission info,
 * channel list, alarm state and battery info are built lazily on first get and then cached; the
 * ability, permission and battery members also have a reset method that clears or reloads them.
 * The record key is rebuilt from addType, cid and userId whenever one of those three changes
 * through its setter. save and delete also save or delete the two attachment infos, and delete
 * also removes channels and, for battery devices, stored battery data.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import app.device.model.LightPlan;
import app.device.store.DeviceStore;
import app.util.DebugLog;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartLight;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseModel, so the save and delete overrides below handle dependent records before
 * handing off to the DBFlow write of this row.
 */
public class Device extends BaseModel {
    public static final String PERMISSION_INIT = "init";
    public static final int MODE_PREVIEW_HIGH = 0;
    public static final int MODE_PREVIEW_LOW = 1;
    public static final int MODE_PREVIEW_PICTURE = 2;
    /**
     * Screen mode values form their own group and share numbers with the preview modes (0 and 1),
     * so a mode value has to be read in the context that stored it.
     */
    public static final int MODE_SCREEN_FULL = 0;
    public static final int MODE_SCREEN_RATION = 1;
    /**
     * getTalkMode only ever returns one of these two values, chosen by the full-duplex state in
     * deviceSwitchState.
     */
    public static final int MODE_TALK_PUSH = 0;
    public static final int MODE_TALK_FULL_DUPLEX = 1;
    /**
     * Indexes into deviceSwitchState, used only through getSwitchState and setSwitchState; index 3
     * is stored inverted, see getDeviceNeedCheckForceUpgrade.
     */
    private static final int DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE = 0;
    private static final int DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE = 1;
    private static final int DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX = 2;
    private static final int DEVICE_NEED_CHECK_FORCE_UPGRADE = 3;
    private static final int DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK = 30;
    /**
     * Indexes into deviceConfigState, used only through getConfigState and setConfigState; the two
     * high indexes 30 and 31 sit far from the low run 0 to 10.
     */
    private static final int CONFIG_ENABLE_MOTION_DETECTION = 0;
    private static final int CONFIG_ENABLE_MOVE_DETECTION = 1;
    private static final int CONFIG_ENABLE_VIDEO_SWITCH = 2;
    private static final int CONFIG_ENABLE_SUMMERTIME = 3;
    private static final int CONFIG_ENABLE_SCREEN_FLIP = 4;
    private static final int CONFIG_ENABLE_CRY_DETECTION = 5;
    private static final int CONFIG_ENABLE_HUMAN_DETECTION = 6;
    private static final int CONFIG_ENABLE_HUMAN_TRACE = 7;
    private static final int CONFIG_ENABLE_LED_LIGHT = 8;
    private static final int CONFIG_ENABLE_NEED_TIME_SYNC = 9;
    private static final int CONFIG_ENABLE_LOCAL_STORAGE = 10;
    private static final int CONFIG_ENABLE_NEED_SET_COORDINATE = 30;
    private static final int CONFIG_ENABLE_PREVIEW_ALARM = 31;
    /**
     * Indexes into devicePropertyStatus, used only through getProperty and setProperty.
     */
    private static final int PROPERTY_IS_FROM_SHARE = 0;
    private static final int PROPERTY_IS_BIND_TO_SERVICE = 1;
    private static final int PROPERTY_IS_LAN_MODE = 2;
    /**
     * Values for deviceModel; when the source QvDevice reports 0, the constructor asks
     * QvDeviceHelper to fill it in.
     */
    public static final int DEVICE_MODEL_VDP = 1;
    public static final int DEVICE_MODEL_IOT = 2;
    public static final int DEVICE_MODEL_VSU = 3;
    /**
     * Values for addType; each becomes the prefix of the key, and 3 and 4 are tested by
     * isLocalMode and isLanAddType, which both feed isBindDevice.
     */
    public static final int DEVICE_ADD_TYPE_LOGIN = 0;
    public static final int DEVICE_ADD_TYPE_NO_LOGIN = 1;
    public static final int DEVICE_ADD_TYPE_LAN = 3;
    public static final int DEVICE_ADD_TYPE_LAN_ADD = 4;
    /**
     * Channel numbers: 0 for all channels, 1 to 4 for camera channels and 100 to 103 for CCTV
     * channels, keeping the two ranges apart.
     */
    public static final int CHANNEL_ALL = 0;
    public static final int CHANNEL_CAMERA_1 = 1;
    public static final int CHANNEL_CAMERA_2 = 2;
    public static final int CHANNEL_CAMERA_3 = 3;
    public static final int CHANNEL_CAMERA_4 = 4;
    public static final int CHANNEL_CCTV_1 = 100;
    public static final int CHANNEL_CCTV_2 = 101;
    public static final int CHANNEL_CCTV_3 = 102;
    public static final int CHANNEL_CCTV_4 = 103;

    /**
     * Record key in the form addType_cid or addType_cid_userId, rebuilt by initKey; setKey writes
     * it directly and bypasses that format.
     */
    private String key;
    private String deviceName;
    private String cid;
    private String authCode;
    private String unlockPassword;
    /**
     * Starts empty and is replaced by the QvDevice powers in the constructor;
     * getDevicePermissionInfo uses it only for shared devices.
     */
    private String permission = "";
    private String defaultOutAuthCode;
    private String transparentBasedata;
    private int deviceModel;
    /**
     * Raw value behind the cached DeviceAlarmState; kept in step by setDeviceAlarmState but not by
     * setAlarmState alone.
     */
    private long alarmState;
    private String channelsInfo;
    /**
     * Nullable: null reads as every switch off, and the first setSwitchState starts from 0 before
     * writing.
     */
    private Long deviceSwitchState;
    /**
     * Primitive and starting at 0, so every config flag reads false until set, with no null case
     * to handle.
     */
    private long deviceConfigState = 0;
    /**
     * Nullable like deviceSwitchState: null reads as every property false, and the first
     * setProperty starts from 0.
     */
    private Long devicePropertyStatus;
    private String screenInfo;
    private String screenPlaybackInfo;
    private String accountId;
    private String memoName;
    private String weekdays;
    private String periods;
    /**
     * Defaults to 0, so a key built before any setAddType call starts with "0_".
     */
    private int addType = DEVICE_ADD_TYPE_LOGIN;
    private String userId;
    private String deviceType;
    private Integer deviceCategory;
    private String attachmentShowInfo;
    private String ip = "127.0.0.1";
    private String type;
    private String url;
    private int mode;
    /**
     * Last non-negative status code from setStatus; isP2pShowOnline reads this rather than the
     * live status.
     */
    private int showStatus = 0;
    private QvDeviceOnlineStatus status;
    private String coverPic;
    private int cgiPort;
    private String mac;
    private String timeZone = "";
    private String currentVersion;
    private String currentVersionReleaseTime;
    private String latestVersion;
    private String latestVersionReleaseTime;
    private int upgradeStatus;
    private QvAlarmConfig motionAlarmConfig;
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private String sdCardState;
    private int tfCardId;
    private int isDefaultOutAuthCode = -1;
    private int isRead = -1;
    private DeviceAbility deviceAbility;
    private int shareNum = -1;
    private int shareLimits = -1;
    private int videoProgram = -1;
    private List<QvDeviceVideoProgramInfo> videoProgramInfo;
    private List<QvDeviceAlarmProgramInfo> alarmProgramInfo;
    private EapilSingleFishPlayerType fishPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int fishFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    /**
     * Set directly by setDeviceAttachmentInfo; getDeviceCameraNum and getDeviceCctvNum read only
     * this one, while getUseDeviceAttachmentInfo falls back to the service copy.
     */
    private DeviceAttachmentInfo deviceAttachmentInfo;
    /**
     * Set only through the merging setter; the constructor fills it when the QvDevice attachment
     * info reports isFormService, and the smart light methods read only this copy.
     */
    private DeviceAttachmentInfo deviceServiceAttachmentInfo;
    private DevicePermissionInfo devicePermissionInfo;
    private int fps;
    /**
     * Null until loaded by getChannelList or filled by the constructor; once loaded it is not
     * reloaded from the store again.
     */
    private List<Channel> channelList;
    private String lanModeId;
    private DeviceAlarmState deviceAlarmState;
    private int crySensitivity;
    private QvAlarmConfig humanDetectionAlarmConfig;
    private QvNetworkConfigInfo networkConfigInfo;
    /**
     * -1 by default, which isAcceptShare treats the same as 1.
     */
    private int shareStatus = -1;
    private String ssid;
    private int rssi;
    private LightPlan lightPlanInfo;
    private int infraredLightMode = -1;
    private boolean isConnectInner;
    /**
     * Loaded from DeviceStore by cid on first getBatterInfo; resetBatterInfo reloads it and may
     * leave it null.
     */
    private DeviceBatterInfo batterInfo;
    private QvDeviceSmartSwitchInfo smartSwitchInfo;

    /**
     * Leaves every field at its declared default; key stays null until cid, userId or addType is
     * set through its setter.
     */
    public Device() {
    }

    /**
     * Copies the QvDevice fields one by one, then derives the key, the share and bind property
     * states, a filled-in device model and a channel list linked back to this device.
     */
    public Device(QvDevice qvDevice) {
        this.cid = qvDevice.getUmid();
        this.deviceName = qvDevice.getDevName();
        this.transparentBasedata = qvDevice.getTransparentBasedata();
        this.isDefaultOutAuthCode = qvDevice.getIsDefaultOutAuthcode();
        this.defaultOutAuthCode = qvDevice.getDefaultOutAuthcode();
        this.permission = qvDevice.getPowers();
        this.weekdays = qvDevice.getWeekdays();
        this.periods = qvDevice.getPeriods();
        this.deviceModel = qvDevice.getDeviceModel();
        this.authCode = qvDevice.getAuthCode();
        this.deviceType = qvDevice.getModel();
        this.deviceCategory = qvDevice.getDeviceCategory();
        this.accountId = qvDevice.getAccountId();
        this.memoName = qvDevice.getMemoName();
        this.shareStatus = qvDevice.getShareState();
        // Only attachment info flagged as from the service is copied; deviceServiceAttachmentInfo
        // is still null here, so the merge step in the setter finds nothing to merge and simply
        // stores the new object.
        if (qvDevice.getQvDeviceAttachmentInfo() != null && qvDevice.getQvDeviceAttachmentInfo().isFormService()) {
            this.setDeviceServiceAttachmentInfo(new DeviceAttachmentInfo(qvDevice.getQvDeviceAttachmentInfo()));
        }
        // Runs before any userId is set and while addType is still 0, so a device with cid "ABC"
        // gets key "0_ABC".
        this.initKey();
        // devicePropertyStatus is null at this point, so setProperty starts it from 0; the bind
        // state is true whenever the QvDevice carries a non-empty password.
        this.setProperty(PROPERTY_IS_FROM_SHARE, qvDevice.getFromShare() == 1);
        this.setProperty(PROPERTY_IS_BIND_TO_SERVICE, !TextUtils.isEmpty(qvDevice.getPassword()));
        // A model of 0 makes QvDeviceHelper update the QvDevice, after which the value is read
        // back from it.
        if (deviceModel == 0) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);
            this.deviceModel = qvDevice.getDeviceModel();
        }
        // A null channel list leaves channelList null, so getChannelList later loads it from
        // DeviceStore; otherwise each channel gets this device, its number and name, this cid as
        // uid and the session auth mode as add type.
        if (qvDevice.getChannelList() != null) {
            this.channelList = new ArrayList<>();
            for (QvDevice.Channel oldChannel : qvDevice.getChannelList()) {
                Channel channel = new Channel();
                channel.setDevice(this);
                channel.setChannelNum(oldChannel.getChannel());
                channel.setName(oldChannel.getName());
                channel.setUid(this.cid);
                channel.setAddType(UserSession.getAuthMode());
                this.channelList.add(channel);
            }
        }
    }


    public void updateDeviceServiceAttachmentInfo() {

    }


    /**
     * 合并原先设备信息中子设备的状态
     */
    public void setDeviceServiceAttachmentInfo(DeviceAttachmentInfo oldDeviceServiceAttachmentInfo) {
        // Mutates the passed object in place: each old sub-device that has a status hands it to
        // the new sub-device with the same code, but only if the new one has none. Example: old
        // code A with status S1 and new code A with null ends with S1; new code A with S2 keeps
        // S2. Old codes missing from the new info are dropped, and passing null clears the field.
        DeviceAttachmentInfo newDeviceAttachmentInfo = oldDeviceServiceAttachmentInfo;
        if (oldDeviceServiceAttachmentInfo != null && deviceServiceAttachmentInfo != null) {
            List<SubDevice> oldAttachmentList = this.deviceServiceAttachmentInfo.getAllSubDeviceList();
            for (SubDevice oldAttachment : oldAttachmentList) {
                if (oldAttachment.getStatus() == null) {
                    continue;
                }
                SubDevice newAttachment = newDeviceAttachmentInfo.getSubDevice(oldAttachment.getCode());
                if (newAttachment == null) {
                    continue;
                }
                if (newAttachment.getStatus() == null) {
                    newAttachment.setStatus(oldAttachment.getStatus());
                }
            }
        }

        this.deviceServiceAttachmentInfo = newDeviceAttachmentInfo;
    }

    public Long getDevicePropertyStatus() {
        return devicePropertyStatus;
    }

    public void setDevicePropertyStatus(Long devicePropertyStatus) {
        DebugLog.info("setDevicePropertyStatus: " + devicePropertyStatus);
        this.devicePropertyStatus = devicePropertyStatus;
    }

    /**
     * A null devicePropertyStatus means no property has ever been set, so every index reads false.
     */
    private boolean getProperty(int index) {
        if (devicePropertyStatus == null) {
            return false;
        }
        return DataUtil.getLongState(devicePropertyStatus, index);
    }

    /**
     * Starts from 0 when the field is null, so the first write sets only the requested index.
     */
    private void setProperty(int index, boolean nextState) {
        if (devicePropertyStatus == null) {
            devicePropertyStatus = 0L;
        }
        devicePropertyStatus = DataUtil.setLongState(devicePropertyStatus, index, nextState);
    }

    public String getAttachmentShowInfo() {
        return attachmentShowInfo;
    }

    public void setAttachmentShowInfo(String attachmentShowInfo) {
        this.attachmentShowInfo = attachmentShowInfo;
    }

    public String getChannelsInfo() {
        return channelsInfo;
    }

    public void setChannelsInfo(String channelsInfo) {
        this.channelsInfo = channelsInfo;
    }

    /**
     * This pair reads and writes the same attachmentShowInfo field as getAttachmentShowInfo.
     */
    public String getServiceAttachmentShowInfo() {
        return attachmentShowInfo;
    }

    public void setServiceAttachmentShowInfo(String attachmentShowInfo) {
        this.attachmentShowInfo = attachmentShowInfo;
    }

    /**
     * deviceConfigState is a primitive, so unlike the switch and property helpers there is no null
     * case.
     */
    private boolean getConfigState(int index) {
        return DataUtil.getLongState(deviceConfigState, index);
    }

    private void setConfigState(int index, boolean nextState) {
        deviceConfigState = DataUtil.setLongState(deviceConfigState, index, nextState);
    }

    /**
     * Starts from 0 when the field is null, so the first write sets only the requested index.
     */
    private void setSwitchState(int index, boolean nextState) {
        if (deviceSwitchState == null) {
            deviceSwitchState = 0L;
        }
        deviceSwitchState = DataUtil.setLongState(deviceSwitchState, index, nextState);
    }

    /**
     * A null deviceSwitchState reads as false for every index, which makes
     * getDeviceNeedCheckForceUpgrade return true.
     */
    private boolean getSwitchState(int index) {
        if (deviceSwitchState == null) {
            return false;
        }
        return DataUtil.getLongState(deviceSwitchState, index);
    }

    /**
     * Creates a disabled config on first call and returns the same instance afterwards, so callers
     * can change it in place and the change stays on this device.
     */
    public QvAlarmConfig getHumanDetectionAlarmConfig() {
        if (humanDetectionAlarmConfig == null) {
            humanDetectionAlarmConfig = new QvAlarmConfig(Boolean.FALSE, null, null, null);
        }
        return humanDetectionAlarmConfig;
    }

    public void setHumanDetectionAlarmConfig(QvAlarmConfig alarmConfig){
        this.humanDetectionAlarmConfig=alarmConfig;
    }

    /**
     * Same lazy default as the human detection config, but the second argument is 0 instead of
     * null.
     */
    public QvAlarmConfig getMotionAlarmConfig() {
        if (motionAlarmConfig == null) {
            motionAlarmConfig = new QvAlarmConfig(Boolean.FALSE, 0, null, null);
        }
        return motionAlarmConfig;
    }

    public void setMotionAlarmConfig(QvAlarmConfig motionAlarmConfig) {
        this.motionAlarmConfig = motionAlarmConfig;
    }

    /**
     * The default -1 and the value 1 both count as accepted; any other share status does not.
     */
    public boolean isAcceptShare() {
        return getShareStatus() == -1 || getShareStatus() == 1;
    }

    /**
     * Reads only deviceAttachmentInfo, not the service copy; without it the device counts as one
     * camera.
     */
    public int getDeviceCameraNum() {
        if (getDeviceAttachmentInfo() != null) {
            return getDeviceAttachmentInfo().getDeviceCameraNum();
        }
        return 1;
    }

    /**
     * Without deviceAttachmentInfo the device counts as having no CCTV channels.
     */
    public int getDeviceCctvNum() {
        if (getDeviceAttachmentInfo() != null) {
            return getDeviceAttachmentInfo().getDeviceCctvNum();
        }
        return 0;
    }

    public boolean isHaveServiceDeviceAttachment() {
        return getDeviceServiceAttachmentInfo() != null;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public String getCid() {
        return cid;
    }

    /**
     * Rebuilds the key so it always carries the current cid.
     */
    public void setCid(String cid) {
        this.cid = cid;
        this.initKey();
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }

    public void setDefaultOutAuthCode(String defaultOutAuthCode) {
        this.defaultOutAuthCode = defaultOutAuthCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public int getAddType() {
        return addType;
    }

    /**
     * 设备添加类型，同时更新 key
     */
    public void setAddType(int addType) {
        this.addType = addType;
        initKey();
    }

    /**
     * Example: addType 4, cid "ABC" and userId "u1" give "4_ABC_u1"; with a null or empty userId
     * the result is "4_ABC".
     */
    private void initKey() {
        if (!TextUtils.isEmpty(userId)) {
            this.key = addType + "_" + cid + "_" + userId;
        } else {
            this.key = addType + "_" + cid;
        }
        DebugLog.info("initKey: " + key);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Rebuilds the key, so setting a userId appends it as the third part.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        this.initKey();
    }

    /**
     * 设备类型
     */
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(Integer deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    /**
     * Built once from cid and transparentBasedata as they are at the first call; after either
     * changes, call resetAbilityInfo so the next call rebuilds it.
     */
    public DeviceAbility getDeviceAbility() {
        if (deviceAbility == null) {
            deviceAbility = new DeviceAbility(new QvDeviceAbility(cid, transparentBasedata));
        }
        return deviceAbility;
    }

    public void resetAbilityInfo() {
        deviceAbility = null;
    }

    /**
     * Replaces the cached value with a fresh store read, which can be null; getBatterInfo then
     * reads the store again and falls back to a new object.
     */
    public void resetBatterInfo() {
        batterInfo = DeviceStore.getBatteryInfo(this.cid);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public QvDeviceOnlineStatus getStatus() {
        return status;
    }

    /**
     * 设置设备状态，状态值不小于0时同时更新showStatus
     *
     * @param status QvDeviceOnlineStatus
     */
    public void setStatus(QvDeviceOnlineStatus status) {
        this.status = status;
        // status must not be null here; a negative code leaves showStatus unchanged, so
        // isShowOnline keeps the last shown value while isOnline follows the new status.
        if (status.getStatus() >= 0) {
            this.showStatus = status.getStatus();
        }
    }

    public boolean isP2pOnline() {
        // Only status codes 3 and 4 count as online, and a null status counts as offline.
        return status != null && (status.getStatus() == 3 || status.getStatus() == 4);
    }

    public boolean isLanOnline() {
        // Passes the possibly null status straight to DeviceManager, which decides LAN
        // reachability.
        return DeviceManager.getInstance().isLanReachable(status);
    }

    public boolean isOnline() {
        return isP2pOnline() || isLanOnline();
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public boolean isP2pShowOnline() {
        // Same codes 3 and 4 as isP2pOnline, but checked against showStatus, which ignores
        // negative updates.
        return DataUtils.checkIntValue(showStatus, 3, 4);
    }

    public boolean isShowOnline() {
        return isP2pShowOnline() || isLanOnline();
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getCurrentVersionReleaseTime() {
        return currentVersionReleaseTime;
    }

    public void setCurrentVersionReleaseTime(String currentVersionReleaseTime) {
        this.currentVersionReleaseTime = currentVersionReleaseTime;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionReleaseTime() {
        return latestVersionReleaseTime;
    }

    public void setLatestVersionReleaseTime(String latestVersionReleaseTime) {
        this.latestVersionReleaseTime = latestVersionReleaseTime;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public String getSdCardState() {
        return sdCardState;
    }

    public void setSdCardState(String sdCardState) {
        this.sdCardState = sdCardState;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getTfCardId() {
        return tfCardId;
    }

    public void setTfCardId(int tfCardId) {
        this.tfCardId = tfCardId;
    }

    public int getIsDefaultOutAuthCode() {
        return isDefaultOutAuthCode;
    }

    public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
        this.isDefaultOutAuthCode = isDefaultOutAuthCode;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfo() {
        return videoProgramInfo;
    }

    public void setVideoProgramInfo(List<QvDeviceVideoProgramInfo> videoProgramInfo) {
        this.videoProgramInfo = videoProgramInfo;
    }

    public List<QvDeviceAlarmProgramInfo> getAlarmProgramInfo() {
        return alarmProgramInfo;
    }

    public void setAlarmProgramInfo(List<QvDeviceAlarmProgramInfo> alarmProgramInfo) {
        this.alarmProgramInfo = alarmProgramInfo;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public String getScreenInfo() {
        return screenInfo;
    }

    public void setScreenInfo(String screenInfo) {
        this.screenInfo = screenInfo;
    }

    public String getScreenPlaybackInfo() {
        return screenPlaybackInfo;
    }

    public void setScreenPlaybackInfo(String screenPlaybackInfo) {
        this.screenPlaybackInfo = screenPlaybackInfo;
    }

    public DevicePermissionInfo getDevicePermissionInfo() {
        if (devicePermissionInfo == null) {
            // Built once: shared devices use their permission string, others get the fixed "9999";
            // call resetDevicePermissionInfo after the permission or share state changes so it is
            // rebuilt.
            devicePermissionInfo = new DevicePermissionInfo(isShareDevice() ? permission : "9999");
        }
        return devicePermissionInfo;
    }

    public void resetDevicePermissionInfo() {
        devicePermissionInfo = null;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public List<Channel> getChannelList() {
        if (channelList == null) {
            // Runs only while channelList is null; the loaded list is cached and later store
            // changes are not picked up.
            List<Channel> channels = DeviceStore.getChannelsByUid(cid);
            if (channels.size() > 0) {
                // Stored channels need the back-reference to this device, which the store read
                // does not set.
                for (Channel channel : channels) {
                    channel.setDevice(this);
                }
            } else {
                // With no stored channels a single default channel is made: number 1, named after
                // the device, with this cid and the session auth mode; this method does not save
                // it.
                Channel channel = new Channel();
                channel.setUid(getCid());
                channel.setName(this.getDeviceName());
                channel.setDevice(this);
                channel.setChannelNum(1);
                channel.setAddType(UserSession.getAuthMode());
                channels.add(channel);
            }
            this.setChannelList(channels);
        }
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public int getCurrentChannel() {
        // Goes through getChannelList, so it may load the channels first; the result is always the
        // first channel's number.
        return getChannelList().get(0).getChannelNum();
    }

    public void setCurrentChannel(int currentChannel) {
        // Values below 1 become 1, so 0 or -2 set channel 1; the first channel's number is changed
        // in place.
        if (currentChannel < 1) {
            currentChannel = 1;
        }
        getChannelList().get(0).setChannelNum(currentChannel);
    }

    public boolean isMoveDetection() {
        return getConfigState(CONFIG_ENABLE_MOVE_DETECTION);
    }

    public void setMoveDetection(boolean moveDetection) {
        setConfigState(CONFIG_ENABLE_MOVE_DETECTION, moveDetection);
    }

    public boolean isMotionDetection() {
        return getConfigState(CONFIG_ENABLE_MOTION_DETECTION);
    }

    public void setMotionDetection(boolean motionDetection) {
        setConfigState(CONFIG_ENABLE_MOTION_DETECTION, motionDetection);
    }

    public boolean isVideoSwitch() {
        return getConfigState(CONFIG_ENABLE_VIDEO_SWITCH);
    }

    public void setVideoSwitch(boolean videoSwitch) {
        setConfigState(CONFIG_ENABLE_VIDEO_SWITCH, videoSwitch);
    }

    public boolean isSummerTime() {
        return getConfigState(CONFIG_ENABLE_SUMMERTIME);
    }

    public void setSummerTime(boolean summerTime) {
        setConfigState(CONFIG_ENABLE_SUMMERTIME, summerTime);
    }

    public boolean isScreenFlip() {
        return getConfigState(CONFIG_ENABLE_SCREEN_FLIP);
    }

    public void setScreenFlip(boolean screenFlip) {
        setConfigState(CONFIG_ENABLE_SCREEN_FLIP, screenFlip);
    }

    public long getDeviceConfigState() {
        return deviceConfigState;
    }

    public void setDeviceConfigState(long deviceConfigState) {
        this.deviceConfigState = deviceConfigState;
    }

    public boolean isCryDetection() {
        return getConfigState(CONFIG_ENABLE_CRY_DETECTION);
    }

    public void setCryDetection(boolean cryDetection) {
        setConfigState(CONFIG_ENABLE_CRY_DETECTION, cryDetection);
    }

    public boolean isHumanDetection() {
        return getConfigState(CONFIG_ENABLE_HUMAN_DETECTION);
    }

    public void setHumanDetection(boolean humanDetection) {
        setConfigState(CONFIG_ENABLE_HUMAN_DETECTION, humanDetection);
    }

    public boolean isHumanTrace() {
        return getConfigState(CONFIG_ENABLE_HUMAN_TRACE);
    }

    public void setHumanTrace(boolean humanTrace) {
        setConfigState(CONFIG_ENABLE_HUMAN_TRACE, humanTrace);
    }

    public boolean isLedLightEnable() {
        return getConfigState(CONFIG_ENABLE_LED_LIGHT);
    }

    public void setLedLightEnable(boolean ledLightEnable) {
        setConfigState(CONFIG_ENABLE_LED_LIGHT, ledLightEnable);
    }

    public boolean isNeedTimeSync() {
        return getConfigState(CONFIG_ENABLE_NEED_TIME_SYNC);
    }

    public void setNeedTimeSync(boolean isNeedTimeSync) {
        setConfigState(CONFIG_ENABLE_NEED_TIME_SYNC, isNeedTimeSync);
    }

    public boolean isNeedCoordinate() {
        return getConfigState(CONFIG_ENABLE_NEED_SET_COORDINATE);
    }

    public void setNeedCoordinate(boolean isNeedCoordinate) {
        setConfigState(CONFIG_ENABLE_NEED_SET_COORDINATE, isNeedCoordinate);
    }

    public boolean isNeedInitConfigDevice() {
        // True when either init step is still flagged, time sync at index 9 or coordinate at index
        // 30.
        return isNeedTimeSync() || isNeedCoordinate();
    }

    public boolean isLocalStorageEnable() {
        return getConfigState(CONFIG_ENABLE_LOCAL_STORAGE);
    }

    public void setLocalStorageEnable(boolean localStorageEnable) {
        setConfigState(CONFIG_ENABLE_LOCAL_STORAGE, localStorageEnable);
    }

    public boolean isPreviewAlarm() {
        return getConfigState(CONFIG_ENABLE_PREVIEW_ALARM);
    }

    public void setPreviewAlarm(boolean previewAlarm) {
        setConfigState(CONFIG_ENABLE_PREVIEW_ALARM, previewAlarm);
    }

    public boolean getDeviceNeedCheckForceUpgrade() {
        // Stored inverted: a cleared or never-set state (including null deviceSwitchState) means a
        // check is needed and returns true.
        return !getSwitchState(DEVICE_NEED_CHECK_FORCE_UPGRADE);
    }

    public void setDeviceNeedCheckForceUpgrade(boolean needCheckForceUpgrade) {
        // Example: passing false stores true at index 3, and the getter then returns false.
        setSwitchState(DEVICE_NEED_CHECK_FORCE_UPGRADE, !needCheckForceUpgrade);
    }

    public boolean isVerticalShowType() {
        return getSwitchState(DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE);
    }

    public void setVerticalShowType(boolean verticalShowType) {
        setSwitchState(DEVICE_SWITCH_STATE_DEVICE_SHOW_TYPE, verticalShowType);
    }

    public boolean isFileListShowType() {
        return getSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE);
    }

    public void setFileListShowType(boolean fileListShowType) {
        setSwitchState(DEVICE_SWITCH_STATE_PLAYBACK_FILE_LIST_SHOW_TYPE, fileListShowType);
    }

    public boolean isDeviceSwitchStateNoPasswordUnlock() {
        return getSwitchState(DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK);
    }

    public void setDeviceSwitchStateNoPasswordUnlock(boolean value) {
        setSwitchState(DEVICE_SWITCH_STATE_NO_PASSWORD_UNLOCK, value);
    }

    public int getTalkMode() {
        // The full-duplex state at index 2 maps to MODE_TALK_FULL_DUPLEX (1), anything else to
        // MODE_TALK_PUSH (0).
        return getSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX) ? MODE_TALK_FULL_DUPLEX : MODE_TALK_PUSH;
    }

    public void setTalkMode(int talkMode) {
        // Any talk mode other than 1, such as 5, clears the full-duplex state and reads back as
        // push.
        setSwitchState(DEVICE_SWITCH_STATE_TALK_MODE_FULL_DUPLEX, talkMode == MODE_TALK_FULL_DUPLEX ? true : false);
    }

    public boolean isBingToSever() {
        // Property index 1, which the constructor sets from whether the QvDevice has a non-empty
        // password.
        return getProperty(PROPERTY_IS_BIND_TO_SERVICE);
    }

    public void setBingToSever(boolean value) {
        setProperty(PROPERTY_IS_BIND_TO_SERVICE, value);
    }

    public boolean isDirectMode() {
        return getProperty(PROPERTY_IS_LAN_MODE);
    }

    public void setDirectMode(boolean directMode) {
        setProperty(PROPERTY_IS_LAN_MODE, directMode);
    }

    public Long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public void setDeviceSwitchState(Long state) {
        // Accepts null, which resets every switch to read false.
        deviceSwitchState = state;
    }

    public QvDevice parseQvDevice() {
        // Carries only the id, auth codes, base data and motion detection values; name, channels
        // and flags are not copied.
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(cid);
        qvDevice.setAuthCode(authCode);
        qvDevice.setTransparentBasedata(transparentBasedata);
        qvDevice.setIsDefaultOutAuthcode(isDefaultOutAuthCode);
        qvDevice.setDefaultOutAuthcode(defaultOutAuthCode);
        qvDevice.setMotionDetectionSensitivity(motionDetectionSensitivity);
        qvDevice.setMotionDetectionRange(motionDetectionRange);
        return qvDevice;
    }

    public boolean isXvrDevice() {
        // Categories 5 and 11 match; a null category never matches.
        return deviceCategory != null && (deviceCategory == 5 || deviceCategory == 11);
    }

    public String getLanModeId() {
        return lanModeId;
    }

    public void setLanModeId(String lanModeId) {
        this.lanModeId = lanModeId;
    }

    public boolean isDefaultAuthCode() {
        // An empty or null default code or auth code gives false before anything is encoded.
        if (TextUtils.isEmpty(defaultOutAuthCode) || TextUtils.isEmpty(authCode)) {
            return false;
        } else {
            // Encodes both with QvEncrypt.EncodeDevicePassword and checks that the encoded default
            // code ends with the encoded auth code.
            return QvEncrypt.EncodeDevicePassword(defaultOutAuthCode).endsWith(QvEncrypt.EncodeDevicePassword(authCode));
        }
    }

    public boolean isDefaultUnlockPassword() {
        // Same suffix check as isDefaultAuthCode, but against the unlock password.
        if (TextUtils.isEmpty(defaultOutAuthCode) || TextUtils.isEmpty(unlockPassword)) {
            return false;
        } else {
            return QvEncrypt.EncodeDevicePassword(defaultOutAuthCode).endsWith(QvEncrypt.EncodeDevicePassword(unlockPassword));
        }
    }

    public String getUnlockPassword() {
        return unlockPassword;
    }

    public void setUnlockPassword(String unlockPassword) {
        this.unlockPassword = unlockPassword;
    }

    public DeviceAlarmState getDeviceAlarmState() {
        if (deviceAlarmState == null) {
            // Built once from alarmState as it is at the first call; a later setAlarmState does
            // not change an object already created.
            deviceAlarmState = new DeviceAlarmState(this, alarmState);
        }
        return deviceAlarmState;
    }

    public void setDeviceAlarmState(DeviceAlarmState deviceAlarmState) {
        // Copies the data into the cached object (creating it from the old alarmState first if
        // needed) rather than keeping the argument, then mirrors it into alarmState.
        getDeviceAlarmState().setData(deviceAlarmState.getData());
        this.alarmState = deviceAlarmState.getData();
    }

    public long getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(long alarmState) {
        this.alarmState = alarmState;
    }

    public DeviceBatterInfo getBatterInfo() {
        if (batterInfo == null) {
            // The store may return null; the fallback is a new object tagged with this cid and is
            // not saved here.
            batterInfo = DeviceStore.getBatteryInfo(this.cid);
            if (batterInfo == null) {
                batterInfo = new DeviceBatterInfo();
                batterInfo.setUid(cid);
            }
        }
        return batterInfo;
    }

    public int getCrySensitivity() {
        return crySensitivity;
    }

    public void setCrySensitivity(int crySensitivity) {
        this.crySensitivity = crySensitivity;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public DeviceAttachmentInfo getUseDeviceAttachmentInfo() {
        // Prefers the local attachment info and falls back to the service copy; both can be null,
        // and then null is returned.
        DeviceAttachmentInfo info = deviceAttachmentInfo;
        if (info == null) {
            DebugLog.info("deviceAttachmentInfo is null, use service");
            info = deviceServiceAttachmentInfo;
        }
        return info;
    }

    public void setDeviceAttachmentInfo(DeviceAttachmentInfo info) {
        deviceAttachmentInfo = info;
    }

    public void resetDeviceAttachmentInfo() {
        deviceAttachmentInfo = null;
    }

    public DeviceAttachmentInfo getDeviceAttachmentInfo() {
        return deviceAttachmentInfo;
    }

    public DeviceAttachmentInfo getDeviceServiceAttachmentInfo() {
        return deviceServiceAttachmentInfo;
    }

    public void resetServiceDeviceAttachmentInfo() {
        deviceServiceAttachmentInfo = null;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public EapilSingleFishPlayerType getFishPlayerType() {
        return fishPlayerType;
    }

    public void setFishPlayerType(EapilSingleFishPlayerType fishPlayerType) {
        this.fishPlayerType = fishPlayerType;
    }

    public int getFishFixType() {
        return fishFixType;
    }

    public void setFishFixType(int fishFixType) {
        this.fishFixType = fishFixType;
    }

    public boolean isBatterDevice() {
        // Goes through getDeviceAbility, so it may build and cache the ability on first use.
        return getDeviceAbility().isSupportBatter();
    }

    public boolean isLanAddType() {
        return addType == DEVICE_ADD_TYPE_LAN_ADD;
    }

    public boolean isHaveMultiChannel() {
        // Loading through getChannelList adds a default channel when the store has none, so a
        // lazily loaded list holds at least one channel.
        return getChannelList().size() > 1;
    }

    public int getChannelNum() {
        return getChannelList().size();
    }

    public Channel getOnlyChannel() {
        // Returns the first channel, loading or creating the list first if needed.
        return getChannelList().get(0);
    }

    public LightPlan getLightPlanInfo() {
        return lightPlanInfo;
    }

    public void setLightPlanInfo(LightPlan lightPlanInfo) {
        this.lightPlanInfo = lightPlanInfo;
    }

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    public boolean isConnectInner() {
        return isConnectInner;
    }

    public void setConnectInner(boolean connectInner) {
        isConnectInner = connectInner;
    }

    public List<QvSmartLightInfo> getAllSmartLightConfigInfo(Integer second, Integer luminance, Integer colorTemperature) {
        // Holds at most two entries, sub type 0 first and then sub type 1; each keeps only the
        // code of the existing light and takes the passed values, and lights without a status are
        // left out, so the list can be empty.
        List<QvSmartLightInfo> list = new ArrayList<>(2);
        QvSmartLightInfo topLightInfo = getSmartLightInfo(0);
        QvSmartLightInfo bgdLightInfo = getSmartLightInfo(1);
        if (null != topLightInfo) {
            topLightInfo = new QvSmartLightInfo(topLightInfo.getCode(), second, luminance, colorTemperature);
            list.add(topLightInfo);
        }
        if (null != bgdLightInfo) {
            bgdLightInfo = new QvSmartLightInfo(bgdLightInfo.getCode(), second, luminance, colorTemperature);
            list.add(bgdLightInfo);
        }
        return list;
    }

    public QvSmartLightInfo getSmartLightInfo(int subType) {
        // Reads only the service attachment info and returns the status of the first light with a
        // status and the given sub type, or null if there is none.
        DeviceAttachmentInfo deviceAttachmentInfo = getDeviceServiceAttachmentInfo();
        if (deviceAttachmentInfo == null || deviceAttachmentInfo.getSmartLightList() == null) {
            return null;
        }
        List<SubSmartLight> list = deviceAttachmentInfo.getSmartLightList();
        for (SubSmartLight smartLight : list) {
            if (smartLight.getStatus() != null && smartLight.getSubType() == subType) {
                return smartLight.getStatus();
            }
        }
        return null;
    }

    public boolean isHaveTopOrBackLight() {
        // Unlike getSmartLightInfo it ignores status, so this can be true while getSmartLightInfo
        // returns null for both sub types.
        DeviceAttachmentInfo deviceAttachmentInfo = getDeviceServiceAttachmentInfo();
        if (deviceAttachmentInfo == null || deviceAttachmentInfo.getSmartLightList() == null) {
            return false;
        }
        for (SubSmartLight subDevice : deviceAttachmentInfo.getSmartLightList()) {
            if (subDevice.getSubType() == 0 ||
                    subDevice.getSubType() == 1) {
                return true;
            }
        }

        return false;
    }

    public boolean isLocalMode() {
        return addType == DEVICE_ADD_TYPE_LAN;
    }

    public boolean isBindDevice() {
        // True for addType 3, addType 4 or the bind property at index 1.
        return isLocalMode() || isBingToSever() || isLanAddType();
    }

    public boolean isFromShare() {
        return getProperty(PROPERTY_IS_FROM_SHARE);
    }

    public boolean isShareDevice() {
        // Reads the same property index 0 as isFromShare, so the two always agree.
        return getProperty(PROPERTY_IS_FROM_SHARE);
    }

    public void setFromShare(boolean value) {
        setProperty(PROPERTY_IS_FROM_SHARE, value);
    }

    @Override
    public boolean delete() {
        // getChannelList may load channels from the store or make the default one, so every
        // channel known for this cid is covered before the row goes.
        List<Channel> channels = getChannelList();
        for (Channel channel : channels) {
            channel.delete();
        }
        if (deviceAttachmentInfo != null) {
            deviceAttachmentInfo.delete();
        }
        if (deviceServiceAttachmentInfo != null) {
            deviceServiceAttachmentInfo.delete();
        }
        // Goes through getDeviceAbility, which may build the ability just to decide whether stored
        // battery data exists to remove.
        if (isBatterDevice()) {
            DeviceStore.deleteBatteryInfo(cid);
        }
        // Dependent records go first and this row's DBFlow delete last, and its result is what the
        // method returns.
        return super.delete();
    }

    @Override
    public boolean save() {
        // Attachment infos are saved before this row; channels and battery info are not saved by
        // this method.
        if (deviceAttachmentInfo != null) {
            deviceAttachmentInfo.save();
        }
        if (deviceServiceAttachmentInfo != null) {
            deviceServiceAttachmentInfo.save();
        }

        return super.save();
    }

    public QvDeviceSmartSwitchInfo getSmartSwitchInfo() {
        return smartSwitchInfo;
    }

    public void setSmartSwitchInfo(QvDeviceSmartSwitchInfo smartSwitchInfo) {
        this.smartSwitchInfo = smartSwitchInfo;
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so lazily built members such as
        // deviceAbility, channelList and batterInfo print as null until first requested.
        return "Device{" +
                "key='" + key + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", cid='" + cid + '\'' +
                ", authCode='" + authCode + '\'' +
                ", unlockPassword='" + unlockPassword + '\'' +
                ", permission='" + permission + '\'' +
                ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                ", transparentBasedata='" + transparentBasedata + '\'' +
                ", deviceModel=" + deviceModel +
                ", alarmState=" + alarmState +
                ", channelsInfo='" + channelsInfo + '\'' +
                ", deviceSwitchState=" + deviceSwitchState +
                ", deviceConfigState=" + deviceConfigState +
                ", devicePropertyStatus=" + devicePropertyStatus +
                ", screenInfo='" + screenInfo + '\'' +
                ", screenPlaybackInfo='" + screenPlaybackInfo + '\'' +
                ", accountId='" + accountId + '\'' +
                ", memoName='" + memoName + '\'' +
                ", weekdays='" + weekdays + '\'' +
                ", periods='" + periods + '\'' +
                ", addType=" + addType +
                ", userId='" + userId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceCategory=" + deviceCategory +
                ", attachmentShowInfo='" + attachmentShowInfo + '\'' +
                ", ip='" + ip + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", mode=" + mode +
                ", status=" + status +
                ", showStatus=" + showStatus +
                ", coverPic='" + coverPic + '\'' +
                ", cgiPort=" + cgiPort +
                ", mac='" + mac + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", currentVersionReleaseTime='" + currentVersionReleaseTime + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", latestVersionReleaseTime='" + latestVersionReleaseTime + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                ", motionDetectionSensitivity=" + motionAlarmConfig +
                ", motionDetectionRange='" + motionDetectionRange + '\'' +
                ", sdCardState='" + sdCardState + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", tfCardId=" + tfCardId +
                ", isDefaultOutAuthCode=" + isDefaultOutAuthCode +
                ", isRead=" + isRead +
                ", deviceAbility=" + deviceAbility +
                ", shareNum=" + shareNum +
                ", shareLimits=" + shareLimits +
                ", videoProgram=" + videoProgram +
                ", videoProgramInfo=" + videoProgramInfo +
                ", alarmProgramInfo=" + alarmProgramInfo +
                ", fishPlayerType=" + fishPlayerType +
                ", fishFixType=" + fishFixType +
                ", deviceAttachmentInfo=" + deviceAttachmentInfo +
                ", devicePermissionInfo=" + devicePermissionInfo +
                ", fps=" + fps +
                ", channelList=" + channelList +
                ", lanModeId='" + lanModeId + '\'' +
                ", deviceAlarmState=" + deviceAlarmState +
                ", crySensitivity=" + crySensitivity +
                ", networkConfigInfo=" + networkConfigInfo +
                ", shareStatus=" + shareStatus +
                ", ssid='" + ssid + '\'' +
                ", rssi=" + rssi +
                ", batterInfo=" + batterInfo +
                ", infraredLightMode=" + infraredLightMode +
                ", isConnectInner=" + isConnectInner +
                ", smartSwitchInfo=" + smartSwitchInfo +
                '}';
    }
}
