/*
 * Models motion-alarm settings as a master switch, an integer sensitivity and a list of Schedule
 * entries. Each entry carries its own enable flag, weekday index and time window held as text.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * PIR alarm: on/off, sensitivity, and one schedule per weekday.
 */
public class QvDevicePIRConfigInfo {
    private boolean enable;
    private int sensitivity;
    /**
     * Never null on a new object, but setScheduleList can replace it with any list, null included,
     * and the getter returns that same list for in-place edits.
     */
    private List<Schedule> scheduleList = new ArrayList<>();

    public QvDevicePIRConfigInfo() {
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    /**
     * Week 0..6, start and end as "HH:mm:ss".
     */
    public static class Schedule {
        /**
         * This per-entry flag is separate from the outer one, so a single weekday can be switched
         * off on its own.
         */
        private boolean enable;
        private int week;
        /**
         * Start and end are stored as given, with no parsing or ordering check, so "08:00:00" to
         * "18:00:00" and a reversed pair are kept alike.
         */
        private String start;
        private String end;

        public Schedule() {
        }

        public Schedule(boolean enable, int week, String start, String end) {
            this.enable = enable;
            this.week = week;
            this.start = start;
            this.end = end;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
