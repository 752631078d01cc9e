/*
 * Alarm sub device: both constructors hand their arguments straight to SubDevice, and all this
 * class adds is the type code TYPE_ALARM.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * An alarm sensor attached to a device.
 */
public class SubAlarm extends SubDevice {

    public SubAlarm(SubDeviceBean bean) {
        super(bean);
    }

    public SubAlarm(String uid, int source, QvDeviceAttachmentInfo.AlarmInfo subDevice) {
        super(uid, source, subDevice);
    }

    @Override
    protected int getDeviceType() {
        return TYPE_ALARM;
    }
}
