/*
 * Describes one text overlay on the video: an identifying serial, its text, whether it shows, and
 * an x, y position, all as plain mutable fields.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One on-screen title of the video (the time stamp among them), found by its serial.
 */
public class QvDeviceTimeTitleInfo {
    private String serial;
    private String title;
    private boolean enable;
    /**
     * Coordinates are stored as the integers given; no unit, origin or bound is applied, and both
     * default to 0.
     */
    private int x;
    private int y;

    public QvDeviceTimeTitleInfo() {
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
