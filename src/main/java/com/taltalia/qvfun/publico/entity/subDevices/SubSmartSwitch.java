/*
 * Smart switch sub device: both constructors hand their arguments straight to SubDevice, and all
 * this class adds is the type code TYPE_SMART_SWITCH.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * A smart switch attached to a device.
 */
public class SubSmartSwitch extends SubDevice {

    public SubSmartSwitch(SubDeviceBean bean) {
        super(bean);
    }

    public SubSmartSwitch(String uid, int source, QvDeviceAttachmentInfo.SmartSwitch subDevice) {
        super(uid, source, subDevice);
    }

    @Override
    protected int getDeviceType() {
        return TYPE_SMART_SWITCH;
    }
}
