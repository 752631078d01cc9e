/*
 * A mutable bean for one alarm. Three constructors chain: the eleven-argument one sets the core
 * fields, the twelve-argument one adds cloudType, and the sixteen-argument one adds title, body
 * and the two record URLs. Fields a constructor does not take stay null or 0. Several fields have
 * getters but no setters, so they can only be set through a constructor.
 */
package com.taltalia.publico.entity;

/**
 * An alarm pushed to the phone: the device (cid) and channel, the event and its time, where it came
 * from, and the text to show.
 */
public class QvPushInfo {
    private String alarmId;
    private String cid;
    private int channel;
    private String cameraName;
    private int notReadCount;
    private int alarmEvent;
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String alarmTime;
    private String alarmSource;
    private String alarmSourceName;
    private String alarmInfo;
    private int alarmState;
    private int cloudType;
    private String title;
    private String body;
    private String recordResUrl;
    private String recordSubResUrl;

    /**
     * Leaves every field null or 0; afterwards only fields with setters can be filled, so
     * notReadCount, alarmSource, alarmSourceName, alarmInfo, alarmState and the two record URLs
     * stay empty.
     */
    public QvPushInfo() {
    }

    /**
     * Sets the eleven core fields; cloudType stays 0 and title, body and both URLs stay null.
     */
    public QvPushInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime, String alarmSource, String alarmSourceName, String alarmInfo, int alarmState) {
        this.alarmId = alarmId;
        this.cid = cid;
        this.channel = channel;
        this.cameraName = cameraName;
        this.notReadCount = notReadCount;
        this.alarmEvent = alarmEvent;
        this.alarmTime = alarmTime;
        this.alarmSource = alarmSource;
        this.alarmSourceName = alarmSourceName;
        this.alarmInfo = alarmInfo;
        this.alarmState = alarmState;
    }

    public QvPushInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime, String alarmSource, String alarmSourceName, String alarmInfo, int alarmState, int cloudType) {
        // Delegates so the core fields are assigned in one place, then adds cloudType.
        this(alarmId, cid, channel, cameraName, notReadCount, alarmEvent, alarmTime, alarmSource, alarmSourceName, alarmInfo, alarmState);
        this.cloudType = cloudType;
    }

    public QvPushInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime, String alarmSource, String alarmSourceName, String alarmInfo, int alarmState, int cloudType, String title, String body, String recordResUrl, String recordSubResUrl) {
        // Chains through the twelve-argument constructor, which chains to the eleven-argument one,
        // so all three constructors share one path for the common fields.
        this(alarmId, cid, channel, cameraName, notReadCount, alarmEvent, alarmTime, alarmSource, alarmSourceName, alarmInfo, alarmState, cloudType);
        this.title = title;
        this.body = body;
        this.recordResUrl = recordResUrl;
        this.recordSubResUrl = recordSubResUrl;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    /**
     * No setter exists for this count, so it keeps the value given at construction, or 0 from the
     * no-argument constructor.
     */
    public int getNotReadCount() {
        return notReadCount;
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * alarmSource, alarmSourceName, alarmInfo and alarmState have getters only and are fixed once
     * the object is built.
     */
    public String getAlarmSource() {
        return alarmSource;
    }

    public String getAlarmSourceName() {
        return alarmSourceName;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getRecordResUrl() {
        return recordResUrl;
    }

    /**
     * Like recordResUrl, it has no setter and is only filled by the sixteen-argument constructor;
     * otherwise it returns null.
     */
    public String getRecordSubResUrl() {
        return recordSubResUrl;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields, including body and both URLs, with nulls as "null".
        return "QvPushInfo{" + "alarmId=" + alarmId + ", cid=" + cid + ", channel=" + channel + ", cameraName=" + cameraName + ", notReadCount=" + notReadCount + ", alarmEvent=" + alarmEvent + ", alarmTime=" + alarmTime + ", alarmSource=" + alarmSource + ", alarmSourceName=" + alarmSourceName + ", alarmInfo=" + alarmInfo + ", alarmState=" + alarmState + ", cloudType=" + cloudType + ", title=" + title + ", body=" + body + ", recordResUrl=" + recordResUrl + ", recordSubResUrl=" + recordSubResUrl + "}";
    }
}
