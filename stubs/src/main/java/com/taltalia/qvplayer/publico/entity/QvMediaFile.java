/*
 * Stand-in for the camera maker's player type com.taltalia.qvplayer.publico.entity.QvMediaFile, not
 * the maker's code: one recording or picture a camera reported in a record search.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvMediaFile implements Serializable {
    private String fileName;
    private String describe;
    private String saveFileName;
    /** 1 video, 2 picture. */
    private int mediaType;
    /** 1 normal, 2 alarm. */
    private int recordType;
    private int streamType;
    private int chNo;
    private int fileSize;
    private int port;
    /** The camera the file is on (set by the stand-in record search). */
    private String deviceId;
    private QvDateTime startTime;
    private QvDateTime endTime;

    public QvMediaFile() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The description the camera keeps with the file (OSD information), may be empty. */
    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isVideo() {
        return mediaType != 2;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(QvDateTime startTime) {
        this.startTime = startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(QvDateTime endTime) {
        this.endTime = endTime;
    }

    /** Length in seconds. */
    public int getDuration() {
        if (startTime == null || endTime == null) {
            return 0;
        }
        return (int) ((endTime.parseTime() - startTime.parseTime()) / 1000);
    }

    @Override
    public String toString() {
        return "QvMediaFile{" + fileName + ", " + startTime + " - " + endTime + ", mediaType=" + mediaType
                + ", recordType=" + recordType + ", ch=" + chNo + "}";
    }
}
