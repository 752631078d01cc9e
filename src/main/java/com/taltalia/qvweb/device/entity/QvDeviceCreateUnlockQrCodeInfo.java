/*
 * Collects what a user picks for a new unlock QR code, channels each holding the locks to open,
 * and converts it into the QvDeviceUnlockQrCodeInfo.QrCode shape used for stored codes. Lists
 * start as empty ArrayLists, but setters may replace them with null, which the conversion
 * tolerates.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A new unlock QR code: its name, the locks it opens, validity in minutes (times), start time (UTC)
 * and how often it may be used.
 */
public class QvDeviceCreateUnlockQrCodeInfo {
    private String qrCodeName;
    /**
     * Starts empty, not null, so a fresh instance can be filled through getChannelList().add
     * directly.
     */
    private List<Channel> channelList = new ArrayList<>();
    private int times;
    private String startTime;
    private int useNum;

    public QvDeviceCreateUnlockQrCodeInfo() {
    }

    public String getQrCodeName() {
        return qrCodeName;
    }

    public void setQrCodeName(String qrCodeName) {
        this.qrCodeName = qrCodeName;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    /**
     * The code as the list of stored codes shows it, before the device has given it its qrCodeInfo.
     * Every lock gets the use count; the full validity is left.
     */
    public QvDeviceUnlockQrCodeInfo.QrCode toQvDeviceUnlockQrCodeInfoQrCode() {
        QvDeviceUnlockQrCodeInfo.QrCode qrCode = new QvDeviceUnlockQrCodeInfo.QrCode();
        qrCode.setQrCodeName(qrCodeName);
        // startTime is copied as the same string; no time-zone conversion happens here.
        qrCode.setStartTime(startTime);
        // times goes into both fields, so with times 60 the result has times 60 and validTime 60.
        qrCode.setTimes(times);
        qrCode.setValidTime(times);
        List<QvDeviceUnlockQrCodeInfo.Channel> channels = new ArrayList<>();
        // A null channelList yields an empty channel list rather than null or an exception; a
        // channel with a null lock list likewise gets an empty one.
        if (channelList != null) {
            for (Channel channel : channelList) {
                QvDeviceUnlockQrCodeInfo.Channel c = new QvDeviceUnlockQrCodeInfo.Channel();
                c.setChannelNum(channel.getChannelNum());
                c.setChannelName(channel.getChannelName());
                List<QvDeviceUnlockQrCodeInfo.Lock> locks = new ArrayList<>();
                if (channel.getLockList() != null) {
                    for (Lock lock : channel.getLockList()) {
                        QvDeviceUnlockQrCodeInfo.Lock l = new QvDeviceUnlockQrCodeInfo.Lock();
                        l.setLockNum(lock.getLockNum());
                        // The lock's name becomes its description in the stored form.
                        l.setLockDescribe(lock.getName());
                        // The code-wide useNum is copied to each lock: with useNum 3, channel 2
                        // holding locks 1 and 2 becomes one channel whose two locks each have
                        // numbers 3.
                        l.setNumbers(useNum);
                        locks.add(l);
                    }
                }
                c.setLockList(locks);
                channels.add(c);
            }
        }
        qrCode.setChannelList(channels);
        return qrCode;
    }

    public static class Channel {
        private int channelNum;
        private String channelName;
        /**
         * Starts empty; setLockList can replace it with null, which the conversion treats as no
         * locks.
         */
        private List<Lock> lockList = new ArrayList<>();

        public Channel() {
        }

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }
    }

    public static class Lock {
        private int lockNum;
        private String name;

        public Lock() {
        }

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
