/*
 * Holds one weekly recording slot. The type is a plain integer code, and start and end are strings
 * stored without parsing.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One slot of the record schedule: type, day 1..7 (Monday..Sunday), start and end.
 */
public class QvDeviceVideoProgramInfo {
    private int type;
    /**
     * Unlike the PIR schedule's week 0..6, this day counts from 1, so 1 is Monday and 7 Sunday; 0
     * is only the unset default.
     */
    private int day;
    private String startTime;
    private String endTime;

    public QvDeviceVideoProgramInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
