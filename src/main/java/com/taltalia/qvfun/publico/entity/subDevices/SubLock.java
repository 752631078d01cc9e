package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * A door lock; its id is the lock number on its channel.
 */
public class SubLock extends SubDevice {

    public SubLock(SubDeviceBean bean) {
        super(bean);
    }

    public SubLock(String uid, int source, QvDeviceAttachmentInfo.Lock subDevice) {
        super(uid, source, subDevice);
    }

    /**
     * The same type constant is used whichever constructor built the lock.
     */
    @Override
    protected int getDeviceType() {
        return TYPE_LOCK;
    }
}
