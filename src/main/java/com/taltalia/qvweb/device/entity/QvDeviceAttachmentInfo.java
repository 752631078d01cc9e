/*
 * Describes what hangs off one device, identified by uid, as typed lists of sub-devices plus a
 * profile of channel counts. Each list kind is its own SubDevice subclass, and apart from Lock's
 * extra channel they differ only in the kind code getType returns. Lists start null and are filled
 * by setters; getLock and isLockEnable search lockList by channel and lock number, and toString
 * prints the whole tree.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * What is attached to a device: its channels, locks, elevators, alarms, smart switches and smart
 * lights, as the device itself (formService false) or the cloud (formService true) reports them.
 */
public class QvDeviceAttachmentInfo {
    private String uid;
    private boolean formService;
    private Profile profile;
    private List<Channel> channelList;
    private List<Lock> lockList;
    private List<Elevator> elevatorList;
    private List<AlarmInfo> alarmInfoList;
    private List<SmartSwitch> smartSwitchList;
    private List<SmartLight> smartLightList;

    public QvDeviceAttachmentInfo() {
    }

    /**
     * Sets only uid and formService; profile and all six lists stay null until their setters are
     * called.
     */
    public QvDeviceAttachmentInfo(String uid, boolean formService) {
        this.uid = uid;
        this.formService = formService;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isFormService() {
        return formService;
    }

    public void setFormService(boolean formService) {
        this.formService = formService;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public List<Lock> getLockList() {
        return lockList;
    }

    public void setLockList(List<Lock> lockList) {
        this.lockList = lockList;
    }

    public List<Elevator> getElevatorList() {
        return elevatorList;
    }

    public void setElevatorList(List<Elevator> elevatorList) {
        this.elevatorList = elevatorList;
    }

    public List<AlarmInfo> getAlarmInfoList() {
        return alarmInfoList;
    }

    public void setAlarmInfoList(List<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    public List<SmartSwitch> getSmartSwitchList() {
        return smartSwitchList;
    }

    public void setSmartSwitchList(List<SmartSwitch> smartSwitchList) {
        this.smartSwitchList = smartSwitchList;
    }

    public List<SmartLight> getSmartLightList() {
        return smartLightList;
    }

    public void setSmartLightList(List<SmartLight> smartLightList) {
        this.smartLightList = smartLightList;
    }

    /**
     * The lock with this number on the given channel, or null.
     */
    public Lock getLock(int channelId, int lockNum) {
        // A null list, as either constructor leaves it, means no locks, so the lookup returns null
        // instead of failing.
        if (lockList == null) {
            return null;
        }
        // A linear scan that returns the first match, so of two entries sharing channel and number
        // the earlier one is returned; a null element in the list would throw NullPointerException
        // on getChannel.
        for (Lock lock : lockList) {
            // Both numbers must match: with locks at channel 1 id 2 and channel 2 id 1, getLock(1,
            // 2) returns the first while getLock(1, 1) returns null.
            if (lock.getChannel() == channelId && lock.getId() == lockNum) {
                return lock;
            }
        }
        return null;
    }

    /**
     * Whether the given channel has this lock and it is enabled.
     */
    public boolean isLockEnable(int channelId, int lockNum) {
        Lock lock = getLock(channelId, lockNum);
        // False both when the lock is absent and when it is present but disabled, so this result
        // alone cannot tell those cases apart.
        return lock != null && lock.isEnable();
    }

    @Override
    public String toString() {
        // Each list prints through its elements' toString, so sub-devices appear in the SubDevice
        // format and unset lists print as null.
        return "QvDeviceAttachmentInfo{" +
                "uid='" + uid + '\'' +
                ", formService=" + formService +
                ", profile=" + profile +
                ", channelList=" + channelList +
                ", lockList=" + lockList +
                ", elevatorList=" + elevatorList +
                ", alarmInfoList=" + alarmInfoList +
                ", smartSwitchList=" + smartSwitchList +
                ", smartLightList=" + smartLightList +
                '}';
    }

    /**
     * How many channels the device has, by kind.
     */
    public static class Profile {
        /**
         * No setters: the six-argument constructor fixes the values and the no-arg one leaves
         * every count at 0; nothing checks that the kind counts add up to totalChannelNum.
         */
        private int totalChannelNum;
        private int camNum;
        private int cctvNum;
        private int ipgNum;
        private int manageNum;
        private int epNum;

        public Profile() {
        }

        public Profile(int totalChannelNum, int camNum, int cctvNum, int ipgNum, int manageNum, int epNum) {
            this.totalChannelNum = totalChannelNum;
            this.camNum = camNum;
            this.cctvNum = cctvNum;
            this.ipgNum = ipgNum;
            this.manageNum = manageNum;
            this.epNum = epNum;
        }

        public int getTotalChannelNum() {
            return totalChannelNum;
        }

        public int getCamNum() {
            return camNum;
        }

        public int getCctvNum() {
            return cctvNum;
        }

        public int getIpgNum() {
            return ipgNum;
        }

        public int getManageNum() {
            return manageNum;
        }

        public int getEpNum() {
            return epNum;
        }

        @Override
        public String toString() {
            return "Profile{total=" + totalChannelNum + ", cam=" + camNum + ", cctv=" + cctvNum + ", ipg=" + ipgNum + ", manage=" + manageNum + ", ep=" + epNum + '}';
        }
    }

    /**
     * One attached thing. Its kind (getType) comes from the subclass: 0 channel, 1 lock,
     * 2 elevator, 3 alarm, 4 smart switch, 5 smart light. A shared sub-device also carries the
     * share's password, powers, weekdays and periods.
     */
    public abstract static class SubDevice {
        /**
         * code and parentCode are plain strings; nothing here links a sub-device to its parent
         * through them.
         */
        private String code;
        private String parentCode;
        private String name;
        private int id;
        private int subType;
        private boolean enable;
        /**
         * Boolean rather than boolean, so null marks an unset value, distinct from false.
         */
        private Boolean visibility;
        /**
         * password, powers, weekdays and periods are plain strings with no parsing here, and
         * toString leaves all four out.
         */
        private String password;
        private String powers;
        private String weekdays;
        private String periods;

        /**
         * Each subclass returns a fixed kind code; being protected, it is reached from outside
         * through getType.
         */
        protected abstract int getSubDeviceType();

        public int getType() {
            return getSubDeviceType();
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public Boolean getVisibility() {
            return visibility;
        }

        public void setVisibility(Boolean visibility) {
            this.visibility = visibility;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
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

        @Override
        public String toString() {
            // getSimpleName gives the subclass name, so a lock prints as Lock{type=1, ...}.
            return getClass().getSimpleName() + "{type=" + getType() + ", code='" + code + "', parentCode='" + parentCode
                    + "', name='" + name + "', id=" + id + ", subType=" + subType + ", enable=" + enable + ", visibility=" + visibility + '}';
        }
    }

    /**
     * Adds nothing to SubDevice but its kind code; Elevator, AlarmInfo and SmartSwitch below
     * follow the same pattern.
     */
    public static class Channel extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return 0;
        }
    }

    /**
     * A lock; its id is the lock number on the channel it belongs to.
     */
    public static class Lock extends SubDevice {
        /**
         * The channel this lock sits on, separate from the inherited id; getLock matches on both,
         * and the inherited toString does not print it.
         */
        private int channel;

        @Override
        protected int getSubDeviceType() {
            return 1;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }
    }

    public static class Elevator extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return 2;
        }
    }

    public static class AlarmInfo extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return 3;
        }
    }

    public static class SmartSwitch extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return 4;
        }
    }

    /**
     * A smart light; subType 0 is the top light, 1 the background light.
     */
    public static class SmartLight extends SubDevice {
        /**
         * Kind 5 for every smart light; subType, not the kind code, separates top and background
         * lights.
         */
        @Override
        protected int getSubDeviceType() {
            return 5;
        }
    }
}
