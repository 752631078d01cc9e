/*
 * Serves as the common base for typed sub-devices. It stores nearly all state in a SubDeviceBean
 * and exposes it through pass-through getters and setters, including generic int, double and
 * string argument slots. A sub-device is built either around an existing bean or from a web-layer
 * sub-device record. toQvSubDevice turns it back into such a record, with subclasses supplying the
 * type code through getDeviceType. save, update and delete act on the bean; the status object
 * lives outside the bean, so those calls, equals and hashCode do not involve it.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import app.util.BitUtil;

import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.Objects;

/**
 * 子设备
 */
public abstract class SubDevice {
    /**
     * Type codes that DeviceAttachmentInfo.GetTypeIcon compares against getType().
     */
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_ELEVATOR = 2;
    public static final int TYPE_ALARM = 3;
    public static final int TYPE_SMART_SWITCH = 4;
    public static final int TYPE_SMART_LIGHT = 5;

    protected Object status;

    protected SubDeviceBean bean;

    /**
     * Wraps the given bean, so changes made through this object write into that bean.
     */
    public SubDevice(SubDeviceBean bean) {
        this.bean = bean;
    }

    /**
     * The parentCode argument becomes the bean's uid, while the bean's parentCode comes from the
     * record. DeviceAttachmentInfo passes its device uid here.
     */
    public SubDevice(String parentCode, int source, QvDeviceAttachmentInfo.SubDevice subDevice) {
        bean = new SubDeviceBean();
        // authMode is read from UserSession at construction time and is set again below with the
        // same call.
        bean.setAuthMode(UserSession.getAuthMode());

        setCode(subDevice.getCode());
        setParentCode(subDevice.getParentCode());
        setName(subDevice.getName());
        setId(subDevice.getId());
        setType(subDevice.getType());
        setSubType(subDevice.getSubType());
        setEnable(subDevice.isEnable());
        // A missing visibility counts as hidden; only an explicit true makes the sub-device
        // visible.
        setVisibility(subDevice.getVisibility() != null && subDevice.getVisibility());

        setAuthMode(UserSession.getAuthMode());
        setUid(parentCode);
        setSource(source);
    }

    public void delete() {
        bean.delete();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubDevice)) return false;
        SubDevice device = (SubDevice) o;
        // Two sub-devices are equal when their beans are equal, whatever their subclass or status.
        return Objects.equals(bean, device.bean);
    }

    public int getAuthMode() {
        return bean.getAuthMode();
    }

    public String getCode() {
        return bean.getCode();
    }

    public long getDeviceSwitchState() {
        return bean.getDeviceSwitchState();
    }

    public double getDoubleArg1() {
        return bean.getDoubleArg1();
    }

    public double getDoubleArg2() {
        return bean.getDoubleArg2();
    }

    public double getDoubleArg3() {
        return bean.getDoubleArg3();
    }

    protected abstract int getDeviceType();


    public QvDeviceAttachmentInfo.SubDevice toQvSubDevice() {
        // Anonymous subclass whose type comes from this object's getDeviceType, so the record
        // reports the concrete subclass's type.
        QvDeviceAttachmentInfo.SubDevice subDevice = new QvDeviceAttachmentInfo.SubDevice() {
            @Override
            protected int getSubDeviceType() {
                return SubDevice.this.getDeviceType();
            }
        };
        // Copies identity, name, subType and the enable and visibility flags. Uid, source,
        // authMode, type, switch state and the argument slots are not written.
        subDevice.setCode(getCode());
        subDevice.setParentCode(getParentCode());
        subDevice.setName(getName());
        subDevice.setId(getId());
        subDevice.setSubType(getSubType());
        subDevice.setEnable(isEnable());
        subDevice.setVisibility(isVisibility());
        return subDevice;
    }

    public int getId() {
        return bean.getId();
    }

    public int getIntArg1() {
        return bean.getIntArg1();
    }

    public int getIntArg2() {
        return bean.getIntArg2();
    }

    public int getIntArg3() {
        return bean.getIntArg3();
    }

    public int getIntArg4() {
        return bean.getIntArg4();
    }

    public int getIntArg5() {
        return bean.getIntArg5();
    }

    public String getKey() {
        return bean.getKey();
    }

    public String getName() {
        return bean.getName();
    }

    public String getParentCode() {
        return bean.getParentCode();
    }

    public int getSource() {
        return bean.getSource();
    }

    public Object getStatus() {
        return status;
    }

    public String getStringArg1() {
        return bean.getStringArg1();
    }

    public String getStringArg2() {
        return bean.getStringArg2();
    }

    public String getStringArg3() {
        return bean.getStringArg3();
    }

    public int getSubType() {
        return bean.getSubType();
    }

    /**
     * Tests a single index of the stored long switch state through BitUtil.isBitSet.
     */
    protected boolean getSwitchState(int index) {
        long state = getDeviceSwitchState();
        return BitUtil.isBitSet(state, index);
    }

    public int getType() {
        return bean.getType();
    }

    public String getUid() {
        return bean.getUid();
    }

    @Override
    public int hashCode() {
        return Objects.hash(bean);
    }

    public boolean isEnable() {
        return bean.isEnable();
    }

    public boolean isVisibility() {
        return bean.isVisibility();
    }

    public void save() {
        bean.save();
    }

    public void setAuthMode(int authMode) {
        bean.setAuthMode(authMode);
    }

    public void setCode(String code) {
        bean.setCode(code);
    }

    public void setDeviceSwitchState(long deviceSwitchState) {
        bean.setDeviceSwitchState(deviceSwitchState);
    }

    public void setDoubleArg1(double doubleArg1) {
        bean.setDoubleArg1(doubleArg1);
    }

    public void setDoubleArg2(double doubleArg2) {
        bean.setDoubleArg2(doubleArg2);
    }

    public void setDoubleArg3(double doubleArg3) {
        bean.setDoubleArg3(doubleArg3);
    }

    public void setEnable(boolean enable) {
        bean.setEnable(enable);
    }

    public void setId(int id) {
        bean.setId(id);
    }

    public void setIntArg1(int intArg1) {
        bean.setIntArg1(intArg1);
    }

    public void setIntArg2(int intArg2) {
        bean.setIntArg2(intArg2);
    }

    public void setIntArg3(int intArg3) {
        bean.setIntArg3(intArg3);
    }

    public void setIntArg4(int intArg4) {
        bean.setIntArg4(intArg4);
    }

    public void setIntArg5(int intArg5) {
        bean.setIntArg5(intArg5);
    }

    public void setKey(String key) {
        bean.setKey(key);
    }

    public void setName(String name) {
        bean.setName(name);
    }

    public void setParentCode(String parentCode) {
        bean.setParentCode(parentCode);
    }

    public void setSource(int source) {
        bean.setSource(source);
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public void setStringArg1(String stringArg1) {
        bean.setStringArg1(stringArg1);
    }

    public void setStringArg2(String stringArg2) {
        bean.setStringArg2(stringArg2);
    }

    public void setStringArg3(String stringArg3) {
        bean.setStringArg3(stringArg3);
    }

    public void setSubType(int subType) {
        bean.setSubType(subType);
    }

    /**
     * Read-modify-write: loads the current long, lets BitUtil.setBit change the given index, and
     * stores the result back into the bean. Nothing here calls save or update.
     */
    protected void setSwitchState(int index, boolean state) {
        long oldState = getDeviceSwitchState();
        long newState = BitUtil.setBit(oldState, index, state);
        setDeviceSwitchState(newState);
    }

    public void setType(int type) {
        bean.setType(type);
    }

    public void setUid(String uid) {
        bean.setUid(uid);
    }

    public void setVisibility(boolean visibility) {
        bean.setVisibility(visibility);
    }

    public void update() {
        bean.update();
    }
}
