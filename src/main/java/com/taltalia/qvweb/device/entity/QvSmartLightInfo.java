package com.taltalia.qvweb.device.entity;

/**
 * State of one smart light: status 0 off, 1 on, 2 automatic; brightness; duration of a timed on
 * in seconds. A null field is left unchanged when the info is sent to the device.
 */
public class QvSmartLightInfo {
    private String code;
    /**
     * Boxed so that null means "leave as is" when sent. For example, status null with brightness
     * 50 changes only the brightness.
     */
    private Integer status;
    private Integer brightness;
    /**
     * In seconds. For example, 300 keeps a timed on for five minutes.
     */
    private Integer duration;

    public QvSmartLightInfo() {
    }

    public QvSmartLightInfo(String code, Integer status, Integer brightness, Integer duration) {
        this.code = code;
        this.status = status;
        this.brightness = brightness;
        this.duration = duration;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getBrightness() {
        return brightness;
    }

    public void setBrightness(Integer brightness) {
        this.brightness = brightness;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "QvSmartLightInfo{code='" + code + "', status=" + status + ", brightness=" + brightness + ", duration=" + duration + '}';
    }
}
