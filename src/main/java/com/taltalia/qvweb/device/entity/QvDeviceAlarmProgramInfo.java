/*
 * Holds one schedule slot as a plain bean, built either empty and filled by setters or in one step
 * by the four-argument constructor.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One slot of the motion-detection alarm schedule: day, start and end as "HH:mm:ss".
 */
public class QvDeviceAlarmProgramInfo {
    private boolean enabled;
    /**
     * Any int is accepted; no range is checked.
     */
    private int day;
    /**
     * Both times stay strings and are never parsed, so a malformed value or an end earlier than
     * the start passes through unchanged.
     */
    private String startTime;
    private String endTime;

    public QvDeviceAlarmProgramInfo() {
    }

    public QvDeviceAlarmProgramInfo(boolean enabled, int day, String startTime, String endTime) {
        this.enabled = enabled;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
