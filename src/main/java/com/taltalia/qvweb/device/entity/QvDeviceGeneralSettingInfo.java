/*
 * Holds a device's name, language and video standard as three mutable strings. The class has a
 * no-argument constructor and plain getters and setters, so it can be filled field by field.
 */
package com.taltalia.qvweb.device.entity;

/**
 * General settings of a device.
 */
public class QvDeviceGeneralSettingInfo {
    private String deviceName;
    private String language;
    private String videoStandard;

    public QvDeviceGeneralSettingInfo() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVideoStandard() {
        return videoStandard;
    }

    public void setVideoStandard(String videoStandard) {
        this.videoStandard = videoStandard;
    }
}
