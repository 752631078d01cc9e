/*
 * Holds one channel's motion-detection alarm settings as a plain mutable bean with no logic; a new
 * instance reports channel 0, sensitivity 0 and every switch off until its setters are called.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Motion-detection alarm of one channel.
 */
public class QvAlarmMotionDetectionVInfo {
    private int channel;
    private boolean enable;
    /**
     * Stored as given; no range is checked here.
     */
    private int sensitivity;
    /**
     * alarmOut, record and pushMessage are independent of enable, and nothing here clears them
     * when enable is set to false.
     */
    private boolean alarmOut;
    private boolean record;
    private boolean pushMessage;

    public QvAlarmMotionDetectionVInfo() {
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public boolean isAlarmOut() {
        return alarmOut;
    }

    public void setAlarmOut(boolean alarmOut) {
        this.alarmOut = alarmOut;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public boolean isPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(boolean pushMessage) {
        this.pushMessage = pushMessage;
    }
}
