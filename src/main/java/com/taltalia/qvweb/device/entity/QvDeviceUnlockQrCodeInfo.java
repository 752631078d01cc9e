/*
 * Models a door device's unlock QR codes as a three-level tree. Each QrCode lists the Channels it
 * covers, and each Channel lists the Locks it may open, each with its own use count. Every list
 * starts as an empty ArrayList and is exposed and replaceable through its getter and setter. The
 * class only stores values; validity and counts are neither computed nor enforced here.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock QR codes stored on a door device.
 */
public class QvDeviceUnlockQrCodeInfo {
    private List<QrCode> qrCodeList = new ArrayList<>();

    public QvDeviceUnlockQrCodeInfo() {
    }

    public List<QrCode> getQrCodeList() {
        return qrCodeList;
    }

    public void setQrCodeList(List<QrCode> qrCodeList) {
        this.qrCodeList = qrCodeList;
    }

    /**
     * times is the validity in minutes (-1 forever); validTime the minutes left, more than times before
     * the start time.
     */
    public static class QrCode {
        /**
         * The code's content; QvDeviceModifyUnlockQrCodeName has a field of the same name for
         * picking the code to rename.
         */
        private String qrCodeInfo;
        private String qrCodeName;
        private String startTime;
        /**
         * Because -1 marks no expiry, code that subtracts or compares times must test for -1
         * first.
         */
        private int times;
        /**
         * A long count of minutes. For example, with times 60 and the start still ahead, validTime
         * is above 60; once the start has passed, it is 60 or less. Nothing in this class updates
         * it.
         */
        private long validTime;
        private List<Channel> channelList = new ArrayList<>();

        public QrCode() {
        }

        public String getQrCodeInfo() {
            return qrCodeInfo;
        }

        public void setQrCodeInfo(String qrCodeInfo) {
            this.qrCodeInfo = qrCodeInfo;
        }

        public String getQrCodeName() {
            return qrCodeName;
        }

        public void setQrCodeName(String qrCodeName) {
            this.qrCodeName = qrCodeName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public long getValidTime() {
            return validTime;
        }

        public void setValidTime(long validTime) {
            this.validTime = validTime;
        }

        public List<Channel> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<Channel> channelList) {
            this.channelList = channelList;
        }
    }

    /**
     * Groups the locks one QR code may open on a single channel, identified by channelNum.
     */
    public static class Channel {
        private int channelNum;
        private String channelName;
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

    /**
     * numbers is how often the code opens this lock (-1 unlimited).
     */
    public static class Lock {
        private int lockNum;
        private String lockDescribe;
        /**
         * A check such as numbers > 0 alone would treat the unlimited -1 as used up, so test for
         * -1 first.
         */
        private int numbers;

        public Lock() {
        }

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getLockDescribe() {
            return lockDescribe;
        }

        public void setLockDescribe(String lockDescribe) {
            this.lockDescribe = lockDescribe;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }
    }
}
