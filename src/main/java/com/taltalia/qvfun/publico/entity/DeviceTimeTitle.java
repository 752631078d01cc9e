/*
 * A DBFlow model row for a video stream: for one cid and stream number it stores the video
 * dimensions plus the size and position of a title rectangle. Saving and loading go through
 * BaseModel and the DeviceTimeTitle_Table adapter, which treats cid and stream together as the
 * primary key.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DeviceTimeTitle extends BaseModel {
    /**
     * Together with stream, this forms the row's composite key, which the adapter uses in its
     * update, delete and exists queries.
     */
    private String cid;

    private int stream;

    private int videoWidth;

    private int videoHeight;

    private int titleWidth;

    private int titleHeight;

    private int locationX;

    private int locationY;

    /**
     * The adapter's newInstance uses this no-argument constructor before filling the fields from a
     * cursor.
     */
    public DeviceTimeTitle() {
    }

    /**
     * Arguments follow the table's column order: key first, then video size, title size, title
     * position.
     */
    public DeviceTimeTitle(String cid, int stream, int videoWidth, int videoHeight, int titleWidth, int titleHeight, int locationX, int locationY) {
        this.cid = cid;
        this.stream = stream;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.titleWidth = titleWidth;
        this.titleHeight = titleHeight;
        this.locationX = locationX;
        this.locationY = locationY;
    }

    public String getCid() {
        return cid;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public int getStream() {
        return stream;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
