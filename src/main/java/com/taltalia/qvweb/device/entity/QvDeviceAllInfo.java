/*
 * Collects the device status into one mutable bean that callers fill through setters and read
 * through getters, with no parsing or checks of its own. It bundles two alarm configurations,
 * detection switches and sensitivities, firmware and upgrade strings, clock and summer-time
 * strings, the video-program mode with its slot list, TF card state, the network config and the
 * Wi-Fi link. Every reference field starts null and every primitive starts at 0 or false, except
 * infraredLightMode.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvNetworkConfigInfo;

import java.util.List;

/**
 * Everything get.device.status reports about a device in one reply: alarm and detection settings,
 * firmware, time, record schedule, TF cards, network and Wi-Fi.
 */
public class QvDeviceAllInfo {
    /**
     * Motion and human-detection alarms are two separate QvAlarmConfig objects; setting one never
     * touches the other.
     */
    private QvAlarmConfig motionAlarmConfig;
    private QvAlarmConfig humanDetectionAlarmConfig;
    /**
     * Stored as whatever int the caller sets; no mapping to named states happens here.
     */
    private int screenFilpState;
    private int videoSwitchState;
    /**
     * motionDetectionEnabled and moveDetection are separate flags, and this class does not keep
     * them in step.
     */
    private boolean motionDetectionEnabled;
    private int motionDetectionSensitivity;
    /**
     * Kept as an unparsed string.
     */
    private String motionDetectionRange;
    private boolean moveDetection;
    private boolean cryingDetection;
    /**
     * Stored as given, with no range check.
     */
    private int cryDetectionSensitivity;
    /**
     * humanDetection and humanTraceInfo are separate switches, each set on its own.
     */
    private boolean humanDetection;
    private boolean humanTraceInfo;
    private boolean ledStatus;
    /**
     * mac, version, releaseDate, model, timeZone, upgradeStatus, latestVersion and devAbility are
     * free strings; none is validated here, and any comparison of version with latestVersion
     * happens outside this class.
     */
    private String mac;
    private String version;
    private String releaseDate;
    private String model;
    private String timeZone;
    private String upgradeStatus;
    private String latestVersion;
    private String devAbility;
    /**
     * videoProgram and videoProgramInfos are set separately; nothing here checks that the mode
     * matches the slots in the list.
     */
    private int videoProgram;
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;
    private String summerTime;
    /**
     * A flag of its own, separate from each card's status in tfCardInfoList.
     */
    private boolean formatting;
    /**
     * Null until setTfCardInfoList is called.
     */
    private List<Info> tfCardInfoList;
    private QvNetworkConfigInfo networkConfigInfo;
    private String ssid;
    /**
     * A plain int with no unit or range applied here.
     */
    private int rssi;
    /**
     * Starts at -1, the only field with a non-zero default, so getInfraredLightMode returns -1
     * when setInfraredLightMode is never called.
     */
    private int infraredLightMode = -1;

    public QvDeviceAllInfo() {
    }

    public QvAlarmConfig getMotionAlarmConfig() {
        return motionAlarmConfig;
    }

    public void setMotionAlarmConfig(QvAlarmConfig motionAlarmConfig) {
        this.motionAlarmConfig = motionAlarmConfig;
    }

    public QvAlarmConfig getHumanDetectionAlarmConfig() {
        return humanDetectionAlarmConfig;
    }

    public void setHumanDetectionAlarmConfig(QvAlarmConfig humanDetectionAlarmConfig) {
        this.humanDetectionAlarmConfig = humanDetectionAlarmConfig;
    }

    public int getScreenFilpState() {
        return screenFilpState;
    }

    public void setScreenFilpState(int screenFilpState) {
        this.screenFilpState = screenFilpState;
    }

    public int getVideoSwitchState() {
        return videoSwitchState;
    }

    public void setVideoSwitchState(int videoSwitchState) {
        this.videoSwitchState = videoSwitchState;
    }

    public boolean isMotionDetectionEnabled() {
        return motionDetectionEnabled;
    }

    public void setMotionDetectionEnabled(boolean motionDetectionEnabled) {
        this.motionDetectionEnabled = motionDetectionEnabled;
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

    public boolean isMoveDetection() {
        return moveDetection;
    }

    public void setMoveDetection(boolean moveDetection) {
        this.moveDetection = moveDetection;
    }

    public boolean isCryingDetection() {
        return cryingDetection;
    }

    public void setCryingDetection(boolean cryingDetection) {
        this.cryingDetection = cryingDetection;
    }

    public int getCryDetectionSensitivity() {
        return cryDetectionSensitivity;
    }

    public void setCryDetectionSensitivity(int cryDetectionSensitivity) {
        this.cryDetectionSensitivity = cryDetectionSensitivity;
    }

    public boolean isHumanDetection() {
        return humanDetection;
    }

    public void setHumanDetection(boolean humanDetection) {
        this.humanDetection = humanDetection;
    }

    public boolean isHumanTraceInfo() {
        return humanTraceInfo;
    }

    public void setHumanTraceInfo(boolean humanTraceInfo) {
        this.humanTraceInfo = humanTraceInfo;
    }

    public boolean isLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(boolean ledStatus) {
        this.ledStatus = ledStatus;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(String upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfos() {
        return videoProgramInfos;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through the
     * getter.
     */
    public void setVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        this.videoProgramInfos = videoProgramInfos;
    }

    public String getSummerTime() {
        return summerTime;
    }

    public void setSummerTime(String summerTime) {
        this.summerTime = summerTime;
    }

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    /**
     * Like setVideoProgramInfos, keeps the list by reference.
     */
    public void setTfCardInfoList(List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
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

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    /**
     * One TF card. Status 1 is unformatted, 4 is ready, anything else an error; sizes are in MB.
     */
    public static class Info {
        private int id;
        private boolean exist;
        private int status;
        /**
         * total and free are long, so sizes in MB beyond the int range fit; nothing checks that
         * free is at most total.
         */
        private long total;
        private long free;

        /**
         * Leaves id 0, exist false, status 0 and both sizes 0; status 0 is neither 1 nor 4, so it
         * falls in the error group.
         */
        public Info() {
        }

        /**
         * Fills all five fields in one call, e.g. new Info(0, true, 4, 30000, 12000) is card 0
         * with exist true, ready, 30000 MB total and 12000 MB free, leaving 18000 MB used.
         */
        public Info(int id, boolean exist, int status, long total, long free) {
            this.id = id;
            this.exist = exist;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public long getFree() {
            return free;
        }

        public void setFree(long free) {
            this.free = free;
        }
    }
}
