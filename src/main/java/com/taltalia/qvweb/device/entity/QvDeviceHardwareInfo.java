/*
 * Carries a battery reading as three integer codes and one double, each read and written through a
 * plain getter and setter with no checks.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Battery state of a battery device.
 */
public class QvDeviceHardwareInfo {
    /**
     * The integer codes keep Java's default of 0 until a setter runs, so a fresh instance looks
     * the same as one reporting zeros.
     */
    private int batQuality;
    private int chargeSource;
    private int chargeStatus;
    private double voltmeterTemp;

    public QvDeviceHardwareInfo() {
    }

    public int getBatQuality() {
        return batQuality;
    }

    public void setBatQuality(int batQuality) {
        this.batQuality = batQuality;
    }

    public int getChargeSource() {
        return chargeSource;
    }

    public void setChargeSource(int chargeSource) {
        this.chargeSource = chargeSource;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public double getVoltmeterTemp() {
        return voltmeterTemp;
    }

    public void setVoltmeterTemp(double voltmeterTemp) {
        this.voltmeterTemp = voltmeterTemp;
    }
}
