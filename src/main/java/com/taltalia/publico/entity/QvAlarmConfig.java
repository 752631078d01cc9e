/*
 * Carries a device's alarm setting between the device code and the app. The four-argument
 * constructor fills the basic switches, while track and the schedule list are set only through
 * setters and stay null until then. Schedule holds one timed period and cannot be changed once
 * built.
 */
package com.taltalia.publico.entity;

import java.util.List;

/**
 * An alarm (motion or human detection) setting of a device. A null field is one the device did not
 * report, or one a request leaves as it is.
 */
public class QvAlarmConfig {
    /**
     * Boxed types let null stand for a value that was not reported or is left unchanged. Unboxing
     * a null value into a boolean or int throws NullPointerException, so callers test for null
     * first.
     */
    private Boolean enable;
    /**
     * No range check is made here; the value is kept as given.
     */
    private Integer sensitivity;
    private Boolean siren;
    private Boolean alarmLight;
    private Boolean track;
    /**
     * Null, not empty, until setScheduleList is called, so a caller must test for null before
     * iterating.
     */
    private List<Schedule> scheduleList;

    /**
     * track and scheduleList are not taken here, so a config built this way holds null for both.
     */
    public QvAlarmConfig(Boolean enable, Integer sensitivity, Boolean siren, Boolean alarmLight) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.siren = siren;
        this.alarmLight = alarmLight;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    public Boolean getSiren() {
        return siren;
    }

    public void setSiren(Boolean siren) {
        this.siren = siren;
    }

    public Boolean getAlarmLight() {
        return alarmLight;
    }

    public void setAlarmLight(Boolean alarmLight) {
        this.alarmLight = alarmLight;
    }

    public Boolean getTrack() {
        return track;
    }

    public void setTrack(Boolean track) {
        this.track = track;
    }

    /**
     * Returns the list itself, so changes made through it change this config.
     */
    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    @Override
    public String toString() {
        // Prints null for each field that is not set, and each schedule through Schedule.toString.
        return "QvAlarmConfig{enable=" + enable + ", sensitivity=" + sensitivity + ", siren=" + siren
                + ", alarmLight=" + alarmLight + ", track=" + track + ", scheduleList=" + scheduleList + "}";
    }

    /**
     * One detection period: a week day (1 = Monday ... 7 = Sunday) from start to end ("HH:mm:ss").
     */
    public static class Schedule {
        /**
         * Whether this one period is active, apart from the config's own enable switch.
         */
        private boolean enable;
        private int week;
        private String start;
        private String end;

        /**
         * Values are stored as given; week and the time strings are not checked against the
         * formats in the class comment.
         */
        public Schedule(boolean enable, int week, String start, String end) {
            this.enable = enable;
            this.week = week;
            this.start = start;
            this.end = end;
        }

        public boolean isEnable() {
            return enable;
        }

        public int getWeek() {
            return week;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        @Override
        public String toString() {
            return "Schedule{enable=" + enable + ", week=" + week + ", start=" + start + ", end=" + end + "}";
        }
    }
}
