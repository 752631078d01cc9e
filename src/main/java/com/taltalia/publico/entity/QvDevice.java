/*
 * Holds everything the SDK knows about one device in one mutable object: cloud binding data, login
 * and connection details, the ability string the device reports, share details, and network
 * settings to write. Many int fields start at -1, so a value that was never filled can be told
 * apart from a real 0. The derived checks read the fields afresh on each call, and
 * getQvDeviceAbility builds a new ability object each time. getNewInstance gives a shallow copy
 * with its own sub-device password map.
 */
package com.taltalia.publico.entity;

import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device as the SDK keeps it: cloud binding data, connection state and the details the device reports.
 * -1 (or 0, or null) marks a value that is not known; DeviceRepository.copyDeviceFields relies on that.
 */
public class QvDevice implements Cloneable {
    /**
     * Device id (uid) in the cloud and P2P.
     */
    private String umid;
    /**
     * devName is the name QvDeviceBean stores in its name column; memoName is not stored there.
     */
    private String devName;
    private String memoName;
    private String accountId;
    /**
     * Address the app connects to: the LAN address, or 127.0.0.1 for a P2P port mapping.
     */
    private String ip;
    /**
     * port and cgiPort are 0 until set; both are kept by QvDeviceBean.
     */
    private int port;
    private int cgiPort;
    private int httpPort;
    private int httpsPort;
    /**
     * -1 = not probed yet, 0 = HTTP, 1 = HTTPS.
     */
    private int cgiScheme = -1;
    /**
     * 0 = not queried yet, 1 = nonce-encrypted password.
     */
    private int cgiType;
    private String security = "username";
    private String username;
    /**
     * Device password; it is also returned for every channel that has no entry of its own in
     * subDevicePasswords.
     */
    private String password;
    /**
     * 1 when the device takes the SHA-256 of its password.
     */
    private int passwordSHA256;
    /**
     * 1 when the password is already encoded.
     */
    private int typeOfPwdEncrypted;
    /**
     * Kept as the string given; no expiry check is made here.
     */
    private String pwdExpiredTime;
    private String dataEncodeKey;
    private String authCode;
    /**
     * -1 = unknown.
     */
    private int isDefaultOutAuthcode = -1;
    private String defaultOutAuthcode;
    private String transparentBasedata;
    private String oemid;
    private String model;
    private String type;
    /**
     * 0 = unknown, 1 = VDP, 2 = IOT, 3 = VSU.
     */
    private int deviceModel;
    /**
     * deviceCategory and protocolType stay -1 until set.
     */
    private int deviceCategory = -1;
    private int protocolType = -1;
    /**
     * 0 = unknown, 1 = cloud-bound, 2 = local with password, 3 = Lt cloud.
     */
    private int cloudType;
    /**
     * 1 for an Hs device, as the cloud reports it; null when not reported.
     */
    private Integer isHsDevice;
    /**
     * -1 until known, so a check for channels has to tell -1 apart from 0.
     */
    private int channelNum = -1;
    /**
     * Null until setChannelList is called; it is not built from channelNum.
     */
    private List<Channel> channelList;
    /**
     * 1 when the device was shared to this account, -1 = unknown.
     */
    private int fromShare = -1;
    /**
     * powers, weekdays and periods are kept as the strings given; nothing here parses them.
     */
    private String powers;
    private String weekdays;
    private String periods;
    /**
     * -1 = not known, like the share counters that follow.
     */
    private int isRead = -1;
    private int shareNum = -1;
    private int shareLimits = -1;
    private int shareState = -1;
    /**
     * Added on the LAN by address, not through the cloud.
     */
    private boolean localMode;
    /**
     * Currently reached over the LAN.
     */
    private boolean lanConnect;
    /**
     * Network settings to write to the device (setNetworkConfig).
     */
    private boolean dhcp;
    /**
     * ipAddress, submask and gateway are the values to write to the device, apart from ip, which
     * is the address used to connect.
     */
    private String ipAddress;
    private String submask;
    private String gateway;
    /**
     * 0 and null until set; these are not among the fields QvDeviceBean stores.
     */
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    /**
     * Null until set.
     */
    private QvDeviceAttachmentInfo qvDeviceAttachmentInfo;
    /**
     * Per-channel passwords keyed by channel number; getNewInstance gives each copy its own map.
     */
    private Map<Integer, String> subDevicePasswords = new HashMap<>();

    public QvDevice() {
    }

    /**
     * A device known only by its login: used for requests made before the device itself is known.
     */
    public QvDevice(int cgiType, String username, String password, int typeOfPwdEncrypted) {
        // Only these four fields come from the caller; every other field keeps its default, such
        // as cgiScheme -1 and channelNum -1.
        this.cgiType = cgiType;
        this.username = username;
        this.password = password;
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public int getCgiScheme() {
        return cgiScheme;
    }

    public void setCgiScheme(int cgiScheme) {
        this.cgiScheme = cgiScheme;
    }

    public int getCgiType() {
        return cgiType;
    }

    public void setCgiType(int cgiType) {
        this.cgiType = cgiType;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPasswordSHA256() {
        return passwordSHA256;
    }

    public void setPasswordSHA256(int passwordSHA256) {
        this.passwordSHA256 = passwordSHA256;
    }

    public int getTypeOfPwdEncrypted() {
        return typeOfPwdEncrypted;
    }

    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) {
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public String getPwdExpiredTime() {
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    /**
     * Returns the list itself. A copy from getNewInstance holds the same list, so a change made
     * through either device is seen by both.
     */
    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public int getFromShare() {
        return fromShare;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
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

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    /**
     * One of the fields QvDeviceBean stores, so it survives a save and load.
     */
    public boolean isLocalMode() {
        return localMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public boolean isLanConnect() {
        return lanConnect;
    }

    public void setLanConnect(boolean lanConnect) {
        this.lanConnect = lanConnect;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSubmask() {
        return submask;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public QvDeviceAttachmentInfo getQvDeviceAttachmentInfo() {
        return qvDeviceAttachmentInfo;
    }

    public void setQvDeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
        this.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
    }

    /**
     * null gives false, 1 gives true, and any other number gives false.
     */
    public boolean isHsDevice() {
        return isHsDevice != null && isHsDevice == 1;
    }

    /**
     * Reads only cloudType: 3 gives true, whatever isHsDevice holds.
     */
    public boolean isLtDevice() {
        return cloudType == 3;
    }

    /**
     * fromShare -1 (unknown) and 0 both give false.
     */
    public boolean isShareDevice() {
        return fromShare == 1;
    }

    /**
     * The cloud type sent with cloud requests; null when it is not known.
     */
    public Integer getDeviceCloudTypeInfo() {
        // Callers get null rather than 0 for an unknown type; cloudType 2, for example, gives 2.
        return cloudType == 0 ? null : cloudType;
    }

    /**
     * Password of one sub-device (channel); a channel without its own password uses the device password.
     */
    public String getSubDevicePassword(int channel) {
        // A channel with no entry and a channel mapped to null both fall back to the device
        // password; for example, with only channel 1 set, channel 2 gets the device password.
        String pwd = subDevicePasswords.get(channel);
        return pwd != null ? pwd : password;
    }

    public void setSubDevicePassword(int channel, String pwd) {
        // Replaces any earlier password of that channel; the device password is left as it is.
        subDevicePasswords.put(channel, pwd);
    }

    /**
     * Abilities read from the ability string the device reports (transparentBasedata).
     */
    public QvDeviceAbility getQvDeviceAbility() {
        // A new object on each call, so it reflects the current umid and ability string; keep the
        // result rather than calling this again inside a loop.
        return new QvDeviceAbility(umid, transparentBasedata);
    }

    /**
     * A copy to change without touching this device.
     */
    public QvDevice getNewInstance() {
        try {
            // Object.clone copies field by field, so strings, the attachment info and channelList
            // are the same objects in both devices.
            QvDevice copy = (QvDevice) clone();
            // Without a new map, setSubDevicePassword on the copy would also change this device's
            // passwords.
            copy.subDevicePasswords = new HashMap<>(subDevicePasswords);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; it is wrapped in an unchecked
            // exception so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Prints a few identifying fields only; no password or other login data is included.
        return "QvDevice{umid=" + umid + ", devName=" + devName + ", ip=" + ip + ", port=" + port
                + ", cgiPort=" + cgiPort + ", cloudType=" + cloudType + ", deviceModel=" + deviceModel
                + ", localMode=" + localMode + ", fromShare=" + fromShare + "}";
    }

    /**
     * One channel of a device: its number and display name, a plain holder with no checks.
     */
    public static class Channel {
        private int channel;
        private String name;

        public Channel() {
        }

        public Channel(int channel, String name) {
            this.channel = channel;
            this.name = name;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
