package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

/**
 * A light of a device (sub type 0 = top light, 1 = background light); its status is the light setting
 * last read from the device.
 */
public class SubSmartLight extends SubDevice {

    public SubSmartLight(SubDeviceBean bean) {
        super(bean);
    }

    public SubSmartLight(String uid, int source, QvDeviceAttachmentInfo.SmartLight subDevice) {
        super(uid, source, subDevice);
    }

    @Override
    public QvSmartLightInfo getStatus() {
        // Unchecked cast: status must be a QvSmartLightInfo or null, or this throws
        // ClassCastException.
        return (QvSmartLightInfo) status;
    }

    @Override
    protected int getDeviceType() {
        return TYPE_SMART_LIGHT;
    }
}
