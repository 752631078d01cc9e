/*
 * Stand-in for the camera maker's player type com.taltalia.qvplayer.publico.entity.QvDateTime, not
 * the maker's code: a local date and time to the second, made from epoch milliseconds, a Calendar,
 * "yyyy-MM-dd HH:mm:ss" text or the device's XML form "yyyy-MM-ddtHH:mm:ssz".
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QvDateTime implements Serializable {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public QvDateTime() {
        this(System.currentTimeMillis());
    }

    public QvDateTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        set(c);
    }

    public QvDateTime(Calendar calendar) {
        set(calendar);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ssZ" (either case) or "yyyy-MM-dd".
     */
    public QvDateTime(String text) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(text));
        set(c);
    }

    public QvDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    private static Date parse(String text) {
        if (text == null) {
            throw new IllegalArgumentException("no time");
        }
        String t = text.trim().replace('T', ' ').replace('t', ' ');
        if (t.endsWith("Z") || t.endsWith("z")) {
            t = t.substring(0, t.length() - 1);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
                f.setLenient(false);
                return f.parse(t);
            } catch (ParseException ignored) {
            }
        }
        throw new IllegalArgumentException("bad time: " + text);
    }

    private void set(Calendar c) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
    }

    public Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c;
    }

    /** Epoch milliseconds. */
    public long parseTime() {
        return toCalendar().getTimeInMillis();
    }

    /** The device's XML form, "yyyy-MM-ddtHH:mm:ssz". */
    public String parseXml() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02dt%02d:%02d:%02dz", year, month, day, hour, minute, second);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QvDateTime && ((QvDateTime) o).parseTime() == parseTime();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(parseTime());
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }
}
