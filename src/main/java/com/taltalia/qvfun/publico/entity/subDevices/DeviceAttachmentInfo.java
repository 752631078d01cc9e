/*
 * Turns one device's attachment description from the web layer into typed sub-device objects,
 * grouped as channels, elevators, alarms, smart switches, locks and smart lights. It also keeps a
 * channel lookup by id and a profile of hardware counts. updateSumSubDevice flattens the typed
 * lists into two views: subDeviceList holds the top-level entries, and allSubDeviceList also holds
 * the locks and lights nested under channels. The show, count, lookup, save and delete methods all
 * read those views, so after any list setter runs, updateSumSubDevice must be called before they
 * see the change.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import android.text.TextUtils;

import app.util.DebugLog;

import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 设备附件的基本信息
 */
public class DeviceAttachmentInfo {
    /**
     * Keyed by each channel's id and filled only by the constructor and setChannel, so
     * setChannelList leaves it unchanged. A later channel with the same id replaces the earlier
     * one.
     */
    private final Map<Integer, SubChannel> channelMap = new HashMap<>();
    private Profile profile;// 设备类型profile
    private List<SubChannel> channelList;// 设备的通道列表
    private List<SubElevator> elevatorList;// 设备的楼层列表
    private List<SubAlarm> alarmInfoList;// 设备的报警器列表
    private List<SubSmartSwitch> smartSwitchList;// 设备的智能开关列表
    private List<SubLock> lockList;
    private List<SubSmartLight> smartLightList;
    private String uid;

    /**
     * Derived views rebuilt by updateSumSubDevice. They are final, so the references handed out by
     * the getters stay the same across rebuilds while their contents are replaced.
     */
    private final List<SubDevice> subDeviceList = new ArrayList<>();
    private final List<SubDevice> allSubDeviceList = new ArrayList<>();

    public DeviceAttachmentInfo() {

    }

    /**
     * Each group is converted only if its source list is non-null, so an absent group stays null
     * here while an empty one becomes an empty list. Every created sub-device receives this uid
     * and the source flag.
     */
    public DeviceAttachmentInfo(QvDeviceAttachmentInfo attachmentInfo) {
        this.uid = attachmentInfo.getUid();

        // 来自服务器为0，否则为1
        int source = attachmentInfo.isFormService() ? 0 : 1;

        // When the source has no profile, profile stays null and the count getters fall back to
        // their defaults.
        if (attachmentInfo.getProfile() != null) {
            this.profile = new Profile(attachmentInfo.getProfile().getTotalChannelNum(), attachmentInfo.getProfile().getCamNum(), attachmentInfo.getProfile().getCctvNum(), attachmentInfo.getProfile().getIpgNum(), attachmentInfo.getProfile().getManageNum(), attachmentInfo.getProfile().getEpNum());
        }
        if (attachmentInfo.getChannelList() != null) {
            this.channelList = new ArrayList<>(attachmentInfo.getChannelList().size());
            for (QvDeviceAttachmentInfo.Channel channel : attachmentInfo.getChannelList()) {
                // Channels of subType 3 are logged and skipped, so they appear in none of
                // channelList, channelMap or the derived views.
                if (channel.getSubType() == 3) {
                    DebugLog.debug("filter manager: " + channel.getCode());
                    continue;
                }
                SubChannel channel1 = new SubChannel(uid, source, channel);
                this.channelList.add(channel1);
                // Registered under its id, which getChannel later takes as the channel number.
                setChannel(channel1.getId(), channel1);
            }
        }
        if (attachmentInfo.getElevatorList() != null) {
            this.elevatorList = new ArrayList<>(attachmentInfo.getElevatorList().size());
            for (QvDeviceAttachmentInfo.Elevator elevator : attachmentInfo.getElevatorList()) {
                this.elevatorList.add(new SubElevator(uid, source, elevator));
            }
        }
        if (attachmentInfo.getAlarmInfoList() != null) {
            this.alarmInfoList = new ArrayList<>(attachmentInfo.getAlarmInfoList().size());
            for (QvDeviceAttachmentInfo.AlarmInfo alarmInfo : attachmentInfo.getAlarmInfoList()) {
                this.alarmInfoList.add(new SubAlarm(uid, source, alarmInfo));
            }
        }
        if (attachmentInfo.getSmartSwitchList() != null) {
            this.smartSwitchList = new ArrayList<>(attachmentInfo.getSmartSwitchList().size());
            for (QvDeviceAttachmentInfo.SmartSwitch smartSwitch : attachmentInfo.getSmartSwitchList()) {
                this.smartSwitchList.add(new SubSmartSwitch(uid, source, smartSwitch));
            }
        }
        if (attachmentInfo.getLockList() != null) {
            this.lockList = new ArrayList<>(attachmentInfo.getLockList().size());
            for (QvDeviceAttachmentInfo.Lock lock : attachmentInfo.getLockList()) {
                this.lockList.add(new SubLock(uid, source, lock));
            }
        }
        if (attachmentInfo.getSmartLightList() != null) {
            this.smartLightList = new ArrayList<>(attachmentInfo.getSmartLightList().size());
            for (QvDeviceAttachmentInfo.SmartLight smartLight : attachmentInfo.getSmartLightList()) {
                this.smartLightList.add(new SubSmartLight(uid, source, smartLight));
            }
        }
        // Must run last, after all typed lists are filled, or the derived views would stay empty.
        updateSumSubDevice();
    }

    /**
     * Walks allSubDeviceList, so locks and lights nested under channels are deleted too. Entries
     * added since the last updateSumSubDevice are not reached.
     */
    public void delete() {
        for (SubDevice device : getAllSubDeviceList()) {
            device.delete();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceAttachmentInfo)) {
            return false;
        }
        DeviceAttachmentInfo info = (DeviceAttachmentInfo) o;
        // channelMap and the derived views are left out, so two instances with the same lists
        // compare equal even if setChannel was called on only one. Lists are compared element by
        // element through SubDevice.equals, which compares beans.
        return Objects.equals(uid, info.uid) &&
                Objects.equals(channelList, info.channelList) &&
                Objects.equals(elevatorList, info.elevatorList) &&
                Objects.equals(alarmInfoList, info.alarmInfoList) &&
                Objects.equals(smartSwitchList, info.smartSwitchList) &&
                Objects.equals(lockList, info.lockList) &&
                Objects.equals(smartLightList, info.smartLightList) &&
                Objects.equals(profile, info.profile);
    }

    public List<SubAlarm> getAlarmInfoList() {
        return alarmInfoList;
    }

    public List<SubDevice> getAllSubDeviceList() {
        return allSubDeviceList;
    }

    /**
     * Returns null for an unknown number or for a channel whose subType was 3.
     */
    public SubChannel getChannel(int channelNo) {
        return channelMap.get(channelNo);
    }

    public List<SubChannel> getChannelList() {
        return channelList;
    }

    public int getDeviceCameraNum() {
        // Without a profile the device counts as one camera; the other per-kind counts below
        // default to 0.
        return getProfile() == null ? 1 : getProfile().getCamNum();
    }

    public int getDeviceCctvNum() {
        return getProfile() == null ? 0 : getProfile().getCctvNum();
    }

    public int getDeviceEpNum() {
        return getProfile() == null ? 0 : getProfile().getEpNum();
    }

    public int getDeviceIpgNum() {
        return getProfile() == null ? 0 : getProfile().getIpgNum();
    }

    public int getDeviceManageNum() {
        return getProfile() == null ? 0 : getProfile().getManageNum();
    }

    public List<SubElevator> getElevatorList() {
        return elevatorList;
    }

    public List<SubLock> getLockList() {
        return lockList;
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * Counts the visible entries of subDeviceList only, so nested locks and lights are not
     * included.
     */
    public int getShowSubDeviceCount() {
        int count = 0;
        for (SubDevice device : getSubDeviceList()) {
            if (device.isVisibility()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a new list from subDeviceList, dropping entries whose code is "root" and those of
     * subType 1. Visibility is not checked here, so its size can differ from
     * getShowSubDeviceCount.
     */
    public List<SubDevice> getShowSubDeviceList() {
        List<SubDevice> tempList = new ArrayList<>();
        for (SubDevice device : subDeviceList) {
            if ("root".equals(device.getCode())) {
                continue;
            }
            if (device.getSubType() == 1) {
                continue;
            }
            tempList.add(device);
        }
        return tempList;
    }

    public List<SubSmartLight> getSmartLightList() {
        return smartLightList;
    }

    public List<SubSmartSwitch> getSmartSwitchList() {
        return smartSwitchList;
    }

    /**
     * Picks an icon by type. Channels of subType 1 or 2 get the CCTV icon, while subType 4, any
     * other subType and any unknown type get the camera icon. Example: a channel with subType 2
     * yields shortcut_setting_cctv.
     */
    public static int GetTypeIcon(SubDevice subDevice) {
        int type = subDevice.getType();
        switch (type) {
            case SubDevice.TYPE_CHANNEL:
                int subType = subDevice.getSubType();
                switch (subType) {
                    case 1:
                    case 2:
                        return R.drawable.shortcut_setting_cctv;
                    case 4:
                    default:
                        return R.drawable.shortcut_setting_cam;
                }
            case SubDevice.TYPE_LOCK:
                return R.drawable.shortcut_setting_lock;
            case SubDevice.TYPE_ELEVATOR:
                return R.drawable.shortcut_setting_elevator;
            case SubDevice.TYPE_ALARM:
                return R.drawable.shortcut_setting_alarm;
            case SubDevice.TYPE_SMART_SWITCH:
                return R.drawable.shortcut_setting_switch;
            case SubDevice.TYPE_SMART_LIGHT:
                return R.drawable.shortcut_setting_light;
            default:
                return R.drawable.shortcut_setting_cam;
        }
    }

    /**
     * Returns null for a null or empty code. Otherwise it returns the first entry in
     * allSubDeviceList with that code, nested entries included.
     */
    public SubDevice getSubDevice(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (SubDevice device : getAllSubDeviceList()) {
            if (code.equals(device.getCode())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Counts top-level sub-devices, visible or not.
     */
    public int getSubDeviceCount() {
        return getSubDeviceList().size();
    }

    public List<SubDevice> getSubDeviceList() {
        return subDeviceList;
    }

    public int getTotalChannelNum() {
        // Defaults to one channel when no profile is set.
        return getProfile() == null ? 1 : getProfile().getTotalChannelNum();
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, which keeps the two consistent.
        return Objects.hash(uid, channelList, elevatorList, alarmInfoList, smartSwitchList, lockList, smartLightList, profile);
    }

    public void save() {
        for (SubDevice device : getAllSubDeviceList()) {
            device.save();
        }
    }

    public void setAlarmInfoList(List<SubAlarm> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    /**
     * Updates only the map; channelList and the derived views are not touched.
     */
    public void setChannel(int channelNo, SubChannel channel) {
        channelMap.put(channelNo, channel);
    }

    public void setChannelList(List<SubChannel> channelList) {
        this.channelList = channelList;
    }

    public void setElevatorList(List<SubElevator> elevatorList) {
        this.elevatorList = elevatorList;
    }

    public void setLockList(List<SubLock> lockList) {
        this.lockList = lockList;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setSmartLightList(List<SubSmartLight> smartLightList) {
        this.smartLightList = smartLightList;
    }

    public void setSmartSwitchList(List<SubSmartSwitch> smartSwitchList) {
        this.smartSwitchList = smartSwitchList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Clears both views and refills them in a fixed order: channels, alarms, elevators, smart
     * switches, smart lights, locks. In allSubDeviceList each channel is followed by its own locks
     * and then its lights. Example: a channel with two nested locks adds three entries there but
     * only one to subDeviceList.
     */
    public void updateSumSubDevice() {
        subDeviceList.clear();
        allSubDeviceList.clear();
        if (channelList != null) {
            subDeviceList.addAll(channelList);
            for (SubChannel channel : channelList) {
                allSubDeviceList.add(channel);
                // Null nested lists are skipped rather than added.
                if (channel.getSubLockList() != null) {
                    allSubDeviceList.addAll(channel.getSubLockList());
                }
                if (channel.getSubSmartLightList() != null) {
                    allSubDeviceList.addAll(channel.getSubSmartLightList());
                }
            }
        }
        if (alarmInfoList != null) {
            subDeviceList.addAll(alarmInfoList);
            allSubDeviceList.addAll(alarmInfoList);
        }
        if (elevatorList != null) {
            subDeviceList.addAll(elevatorList);
            allSubDeviceList.addAll(elevatorList);
        }
        if (smartSwitchList != null) {
            subDeviceList.addAll(smartSwitchList);
            allSubDeviceList.addAll(smartSwitchList);
        }
        if (smartLightList != null) {
            subDeviceList.addAll(smartLightList);
            allSubDeviceList.addAll(smartLightList);
        }
        if (lockList != null) {
            subDeviceList.addAll(lockList);
            allSubDeviceList.addAll(lockList);
        }
    }


    /**
     * Per-device counts of channels and channel kinds, compared by value over all six numbers.
     */
    public static class Profile {
        private int totalChannelNum;
        private int camNum;
        private int cctvNum;
        private int ipgNum;
        private int manageNum;
        private int epNum;

        public Profile(int totalChannelNum, int camNum, int cctvNum, int ipgNum, int manageNum, int epNum) {
            this.totalChannelNum = totalChannelNum;
            this.camNum = camNum;
            this.cctvNum = cctvNum;
            this.ipgNum = ipgNum;
            this.manageNum = manageNum;
            this.epNum = epNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Profile)) return false;
            Profile profile = (Profile) o;
            return getTotalChannelNum() == profile.getTotalChannelNum() &&
                    getCamNum() == profile.getCamNum() &&
                    getCctvNum() == profile.getCctvNum() &&
                    getIpgNum() == profile.getIpgNum() &&
                    getManageNum() == profile.getManageNum() &&
                    getEpNum() == profile.getEpNum();
        }

        public int getCamNum() {
            return camNum;
        }

        public int getCctvNum() {
            return cctvNum;
        }

        public int getEpNum() {
            return epNum;
        }

        public int getIpgNum() {
            return ipgNum;
        }

        public int getManageNum() {
            return manageNum;
        }

        public int getTotalChannelNum() {
            return totalChannelNum;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getTotalChannelNum(), getCamNum(), getCctvNum(), getIpgNum(), getManageNum(), getEpNum());
        }

        public void setCamNum(int camNum) {
            this.camNum = camNum;
        }

        public void setCctvNum(int cctvNum) {
            this.cctvNum = cctvNum;
        }

        public void setEpNum(int epNum) {
            this.epNum = epNum;
        }

        public void setIpgNum(int ipgNum) {
            this.ipgNum = ipgNum;
        }

        public void setManageNum(int manageNum) {
            this.manageNum = manageNum;
        }

        public void setTotalChannelNum(int totalChannelNum) {
            this.totalChannelNum = totalChannelNum;
        }
    }
}
