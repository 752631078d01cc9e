package com.taltalia.qvfun.device.manage.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel of a door device with the locks an unlock QR code may open (lock 1 and 2), each
 * marked when the code opens it.
 */
public class LockChannelInfo {
    private int channelId;
    private String channelName;
    /**
     * Filled through getLockList; lock numbers are not checked for duplicates.
     */
    private final List<LockInfo> lockList = new ArrayList<>();

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<LockInfo> getLockList() {
        return lockList;
    }

    /** Marks the lock of that number, if the channel has it. */
    public void setLockSelected(int lockNum, boolean selected) {
        // Every lock with that number is changed, not only the first; an unknown number changes
        // nothing.
        for (LockInfo lock : lockList) {
            if (lock.getLockNum() == lockNum) {
                lock.setSelected(selected);
            }
        }
    }

    /** Names the lock of that number, if the channel has it. */
    public void setLockName(int lockNum, String name) {
        // As in setLockSelected, every lock with that number is renamed, and an unknown number
        // changes nothing.
        for (LockInfo lock : lockList) {
            if (lock.getLockNum() == lockNum) {
                lock.setName(name);
            }
        }
    }

    public static class LockInfo {
        private int lockNum;
        private String name;
        /**
         * A new lock starts unselected.
         */
        private boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
