package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.List;

/**
 * A channel of a device (sub type 0 = camera, 1 = door access, 2 = gate system, 3 = bell, 4 = floodlight),
 * with the locks and lights that belong to it.
 */
public class SubChannel extends SubDevice {
    private static final int SUB_TYPE_FLOODLIGHT = 4;

    /**
     * Null until set. The lock checks below then answer false.
     */
    private List<SubLock> subLockList;
    private List<SubSmartLight> subSmartLightList;

    public SubChannel(SubDeviceBean bean) {
        super(bean);
    }

    public SubChannel(String uid, int source, QvDeviceAttachmentInfo.Channel subDevice) {
        super(uid, source, subDevice);
    }

    @Override
    protected int getDeviceType() {
        return TYPE_CHANNEL;
    }

    public List<SubLock> getSubLockList() {
        return subLockList;
    }

    public void setSubLockList(List<SubLock> subLockList) {
        this.subLockList = subLockList;
    }

    public List<SubSmartLight> getSubSmartLightList() {
        return subSmartLightList;
    }

    public void setSubSmartLightList(List<SubSmartLight> subSmartLightList) {
        this.subSmartLightList = subSmartLightList;
    }

    /**
     * A floodlight has no speaker; every other kind of channel takes talk.
     */
    public boolean isTalkEnable() {
        // Any sub type not listed also counts as able to talk.
        return getSubType() != SUB_TYPE_FLOODLIGHT;
    }

    public boolean isHaveEnableLock() {
        if (subLockList != null) {
            for (SubLock lock : subLockList) {
                // Returns true at the first enabled lock. Only disabled locks, an empty list or
                // null give false.
                if (lock.isEnable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the lock with this number is on the channel and enabled.
     */
    public boolean isLockEnable(int lockNum) {
        if (subLockList != null) {
            for (SubLock lock : subLockList) {
                // The first lock with this number decides. A later lock with the same number is
                // never looked at.
                if (lock.getId() == lockNum) {
                    return lock.isEnable();
                }
            }
        }
        return false;
    }
}
