/*
 * Keeps a device's alarm-push settings as a long value with one flag per alarm type, read and
 * written by index through DataUtil. Setters change only this object's value; updateDeviceData is
 * the step that writes it into the device and stores it. newInstance gives a second object on the
 * same device, so edits can be made and then either saved or dropped.
 */
package com.taltalia.qvfun.publico.entity;

import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvweb.publico.utils.DataUtil;

/**
 * Which alarm types of a device are pushed, one bit each, kept in the device's alarmState column.
 */
public class DeviceAlarmState {
    /**
     * Flag indexes passed to DataUtil; each alarm type uses its own index from 0 to 6.
     */
    private static final int MOTION = 0;
    private static final int CALL = 1;
    private static final int ZONE = 2;
    private static final int CRY_DETECTION = 3;
    private static final int HUMAN_DETECTION = 4;
    private static final int PIR_DETECTION = 5;
    private static final int TAMPER = 6;

    private final Device device;
    private long data;

    public DeviceAlarmState(Device device, long data) {
        this.device = device;
        this.data = data;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    /**
     * A copy to change without touching the device's state.
     */
    public DeviceAlarmState newInstance() {
        // Same device, same value; later changes to either value leave the other unchanged.
        return new DeviceAlarmState(device, data);
    }

    /**
     * Writes the state into the device and stores the device.
     */
    public void updateDeviceData() {
        // The value is set on the device before update so the stored row holds the new state.
        device.setAlarmState(data);
        device.update();
    }

    public QvAlarmStatus parseQvAlarmStatus() {
        QvAlarmStatus status = new QvAlarmStatus();
        // Zero gives enable false; any non-zero value gives enable true, with the whole value
        // passed as the detail.
        status.setEnable(data != 0);
        status.setDetail(data);
        return status;
    }

    public boolean isEnableMotion() {
        return get(MOTION);
    }

    public void setEnableMotion(boolean enable) {
        set(MOTION, enable);
    }

    public boolean isEnableCall() {
        return get(CALL);
    }

    public void setEnableCall(boolean enable) {
        set(CALL, enable);
    }

    public boolean isEnableZone() {
        return get(ZONE);
    }

    public void setEnableZone(boolean enable) {
        set(ZONE, enable);
    }

    public boolean isEnableCryDetection() {
        return get(CRY_DETECTION);
    }

    public void setEnableCryDetection(boolean enable) {
        set(CRY_DETECTION, enable);
    }

    public boolean isEnableHumanDetection() {
        return get(HUMAN_DETECTION);
    }

    public void setEnableHumanDetection(boolean enable) {
        set(HUMAN_DETECTION, enable);
    }

    public boolean isEnablePirDetection() {
        return get(PIR_DETECTION);
    }

    public void setEnablePirDetection(boolean enable) {
        set(PIR_DETECTION, enable);
    }

    public boolean isEnableTamper() {
        return get(TAMPER);
    }

    public void setEnableTamper(boolean enable) {
        set(TAMPER, enable);
    }

    private boolean get(int index) {
        return DataUtil.getLongState(data, index);
    }

    private void set(int index, boolean enable) {
        // setLongState returns the new value, which must be assigned back or the change is lost.
        data = DataUtil.setLongState(data, index, enable);
    }
}
