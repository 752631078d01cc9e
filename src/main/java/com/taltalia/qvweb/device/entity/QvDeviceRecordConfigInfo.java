/*
 * Holds one channel's recording setup: the channel number, a recording mode and a stream choice as
 * text, and a pre-record amount as an integer, all as plain get/set fields.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Record settings of one channel.
 */
public class QvDeviceRecordConfigInfo {
    private int channel;
    private String recordControl;
    /**
     * Stored as given, without unit conversion or range check; it defaults to 0 until set.
     */
    private int preRecord;
    private String stream;

    public QvDeviceRecordConfigInfo() {
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getRecordControl() {
        return recordControl;
    }

    public void setRecordControl(String recordControl) {
        this.recordControl = recordControl;
    }

    public int getPreRecord() {
        return preRecord;
    }

    public void setPreRecord(int preRecord) {
        this.preRecord = preRecord;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }
}
