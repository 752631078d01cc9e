/*
 * Holds one battery reading for a device identified by uid, stored as a row through
 * DeviceBatterInfo_Table. A null id marks an object with no database key yet, and isAvailable and
 * isLowPower depend on that.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 设备电池相关信息
 */
public class DeviceBatterInfo extends BaseModel {

    /**
     * Integer rather than int so an unsaved object can carry null; the table adapter fills it from
     * the generated key.
     */
    private Integer id;
    private String uid;

    /**
     * 设备剩余可用电量（-1无效）
     */
    private int power = -1;
    /**
     * 充电器类型
     */
    private int chargeSource = -1;
    /**
     * 充电是否充满
     */
    private int chargeStatus = 0;

    /**
     * 感应温升值
     */
    private double voltmeterTemp;

    public int getChargeSource() {
        return chargeSource;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public Integer getId() {
        return id;
    }

    public int getPower() {
        return power;
    }

    public String getUid() {
        return uid;
    }

    public double getVoltmeterTemp() {
        return voltmeterTemp;
    }

    /**
     * Says whether the object has a database key, not whether its battery values are valid.
     */
    public boolean isAvailable(){
        return id != null;
    }

    /**
     * Requires a key first, then treats any power of 10 or less as low, which includes the -1
     * starting value.
     */
    public boolean isLowPower(){
        return isAvailable() && getPower() <= 10;
    }

    public void setChargeSource(int chargeSource) {
        this.chargeSource = chargeSource;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVoltmeterTemp(double voltmeterTemp) {
        this.voltmeterTemp = voltmeterTemp;
    }

    @Override
    public String toString() {
        return "DeviceBatterInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", power=" + power +
                ", chargeSource=" + chargeSource +
                ", chargeStatus=" + chargeStatus +
                ", voltmeterTemp=" + voltmeterTemp +
                '}';
    }
}
