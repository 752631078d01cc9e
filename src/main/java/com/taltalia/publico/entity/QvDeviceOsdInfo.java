package com.taltalia.publico.entity;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The on-screen display a device draws over its video: channel name and time. The device sends it as
 * data, UTF-8 lines "key=value": channel (the name), channelShow and timeShow (1 = shown), timeFormat
 * (a date pattern). Media file names carry the same data (DeviceManager.buildFileBase).
 */
public class QvDeviceOsdInfo {
    private static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final float TEXT_SIZE_SP = 16f;

    private byte[] data;
    /**
     * 1 = fish-eye device (its OSD is not drawn by the app).
     */
    private int deviceType;
    private long time;
    /**
     * 1 draws the text at full size, 16sp.
     */
    private double base = 1;

    private String channelName;
    private boolean channelShow = true;
    private boolean timeShow = true;
    private String timeFormat = DEFAULT_TIME_FORMAT;

    public QvDeviceOsdInfo() {
    }

    /**
     * Reads OSD data; data that is not OSD leaves getData() null.
     */
    public QvDeviceOsdInfo(byte[] data) {
        setData(data);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        // Cleared first, so null or non-OSD data leaves getData() null even after earlier data.
        // Parsed fields keep values from earlier data when the new data lacks that key.
        this.data = null;
        if (data == null) {
            return;
        }
        // Splitting on "\n" leaves "\r" from "\r\n" lines, which trim() then drops.
        String text = new String(data, StandardCharsets.UTF_8);
        boolean any = false;
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            // Skips lines with no '=' and lines with an empty key such as "=x".
            if (eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            // Split at the first '=', so a value may itself hold '=': "timeFormat=a=b" gives
            // "a=b".
            String value = line.substring(eq + 1).trim();
            switch (key) {
                case "channel":
                    channelName = value;
                    break;
                case "channelShow":
                    // Any value but "1", empty included, hides the channel name.
                    channelShow = "1".equals(value);
                    break;
                case "timeShow":
                    timeShow = "1".equals(value);
                    break;
                case "timeFormat":
                    timeFormat = TextUtils.isEmpty(value) ? DEFAULT_TIME_FORMAT : value;
                    break;
                default:
                    // Unknown keys skip the any flag, so data holding only unknown keys is not
                    // kept.
                    continue;
            }
            any = true;
        }
        if (any) {
            // Keeps the caller's array itself; changing it later changes equals and hashCode.
            this.data = data;
        }
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Time of the picture the OSD belongs to (ms), 0 when not known.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Scale of the OSD text against a full-size view (0.5 in a 2-wide grid).
     */
    public void setBase(double base) {
        this.base = base;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void applyChannel(TextView view) {
        if (view == null) {
            return;
        }
        view.setText(channelName == null ? "" : channelName);
        // The size follows base: 0.5 gives 8sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (TEXT_SIZE_SP * base));
        view.setVisibility(channelShow && !TextUtils.isEmpty(channelName) ? View.VISIBLE : View.GONE);
    }

    public void applyTime(TextView view) {
        if (view == null) {
            return;
        }
        // Sets no text; only size and visibility.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (TEXT_SIZE_SP * base));
        view.setVisibility(timeShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QvDeviceOsdInfo that = (QvDeviceOsdInfo) o;
        // Only deviceType and the raw data count; parsed fields, time and base do not. Two objects
        // with null data and the same type are equal.
        return deviceType == that.deviceType && Arrays.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return 31 * deviceType + Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return "QvDeviceOsdInfo{channel=" + channelName + ", channelShow=" + channelShow + ", timeShow=" + timeShow
                + ", timeFormat=" + timeFormat + ", deviceType=" + deviceType + ", time=" + time + "}";
    }
}
