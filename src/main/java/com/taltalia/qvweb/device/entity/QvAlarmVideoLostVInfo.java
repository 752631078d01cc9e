/*
 * Holds one channel's video-lost alarm settings as a plain bean: the motion-detection fields
 * without sensitivity and record, all starting at 0 or false.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Video-lost alarm of one channel.
 */
public class QvAlarmVideoLostVInfo {
    private int channel;
    private boolean enable;
    /**
     * Kept independent of enable; turning enable off leaves these flags as they are.
     */
    private boolean alarmOut;
    private boolean pushMessage;

    public QvAlarmVideoLostVInfo() {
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

    public boolean isAlarmOut() {
        return alarmOut;
    }

    public void setAlarmOut(boolean alarmOut) {
        this.alarmOut = alarmOut;
    }

    public boolean isPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(boolean pushMessage) {
        this.pushMessage = pushMessage;
    }
}
