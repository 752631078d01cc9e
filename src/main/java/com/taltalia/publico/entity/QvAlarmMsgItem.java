/*
 * Holds one alarm message as the cloud returns it, plus a section number that the list sets when
 * it groups messages by day. Every field is a plain value with a getter and setter and no checks.
 * Ids are kept as strings, and time stays an unparsed string.
 */
package com.taltalia.publico.entity;

/**
 * One alarm message of the cloud.
 */
public class QvAlarmMsgItem {
    /**
     * Message id; QvAlarmMsg keeps the largest id of a page as its cursor for the next page.
     */
    private String id;
    private String alarmId;
    private String devId;
    /**
     * Alarm type as the cloud reports it; no mapping of its values is made here.
     */
    private int event;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String time;
    /**
     * Decimal digits: digit 1 = read, digit 2 = handled (10, 11 = a call that was answered).
     */
    private int msgState;
    private String source;
    private String sourceName;
    private String chName;
    /**
     * Channel number the alarm came from, next to the channel name in chName.
     */
    private int chNum;
    private int sensorChannel;
    private String alarmInfo;
    /**
     * List section (one per day), set by the list, not by the cloud.
     */
    private int section;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    /**
     * Kept as the cloud's string and not parsed here, so sorting or grouping by day means parsing
     * it first.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returned as stored; callers read the digits themselves.
     */
    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public int getSensorChannel() {
        return sensorChannel;
    }

    public void setSensorChannel(int sensorChannel) {
        this.sensorChannel = sensorChannel;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    /**
     * 0 until the list assigns a section.
     */
    public int getSection() {
        return section;
    }

    /**
     * Changes only this object; nothing is sent to the cloud.
     */
    public void setSection(int section) {
        this.section = section;
    }

    @Override
    public String toString() {
        // Leaves out source, sourceName, chName, sensorChannel, alarmInfo and section.
        return "QvAlarmMsgItem{id=" + id + ", alarmId=" + alarmId + ", devId=" + devId + ", event=" + event
                + ", time=" + time + ", msgState=" + msgState + ", chNum=" + chNum + "}";
    }
}
