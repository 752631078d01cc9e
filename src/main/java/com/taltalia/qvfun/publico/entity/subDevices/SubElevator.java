/*
 * Elevator sub device: both constructors hand their arguments straight to SubDevice, and all this
 * class adds is the type code TYPE_ELEVATOR.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * An elevator (floor) a door station can call.
 */
public class SubElevator extends SubDevice {

    public SubElevator(SubDeviceBean bean) {
        super(bean);
    }

    public SubElevator(String uid, int source, QvDeviceAttachmentInfo.Elevator subDevice) {
        super(uid, source, subDevice);
    }

    @Override
    protected int getDeviceType() {
        return TYPE_ELEVATOR;
    }
}
