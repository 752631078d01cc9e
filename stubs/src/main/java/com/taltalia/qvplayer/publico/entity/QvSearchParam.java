/*
 * Stand-in for the camera maker's player type com.taltalia.qvplayer.publico.entity.QvSearchParam, not
 * the maker's code: what a record search asks a camera for. mediaType 1 video, 2 picture;
 * recordType 2 alarm, 255 all; chNo the channel; start and end of the period.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvSearchParam implements Serializable {
    public int mediaType;
    public int recordType;
    public int streamType;
    public int chNo;
    public QvDateTime startTime;
    public QvDateTime endTime;

    public QvSearchParam() {
    }

    public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime startTime, QvDateTime endTime) {
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.streamType = streamType;
        this.chNo = chNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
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

    @Override
    public String toString() {
        return "QvSearchParam{mediaType=" + mediaType + ", recordType=" + recordType + ", streamType=" + streamType
                + ", chNo=" + chNo + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
