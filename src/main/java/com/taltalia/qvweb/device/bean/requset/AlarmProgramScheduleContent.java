/*
 * Gives Simple XML the shape of a schedule content: each Schedule is written as its own schedule
 * element directly under content, with no wrapping list element.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The motion-detection alarm schedule: one entry per time slot.
 */
@Root(name = "content", strict = false)
public class AlarmProgramScheduleContent extends Content {
    /**
     * inline = true puts every entry straight under content. Because the list is not required, a
     * null list writes no schedule elements.
     */
    @ElementList(entry = "schedule", inline = true, required = false)
    private List<Schedule> scheduleList;

    public AlarmProgramScheduleContent() {
    }

    public AlarmProgramScheduleContent(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    /**
     * Day 1..7 is Monday..Sunday; start and end are "HH:mm:ss".
     */
    @Root(name = "schedule", strict = false)
    public static class Schedule {
        /**
         * Each slot carries its own enabled flag, so a slot can be sent while switched off.
         */
        @Element(name = "enabled", required = false)
        private boolean enabled;
        @Element(name = "day", required = false)
        private int day;
        @Element(name = "start", required = false)
        private String start;
        @Element(name = "end", required = false)
        private String end;

        public Schedule() {
        }

        /**
         * For example, new Schedule(true, 1, "08:00:00", "18:00:00") is an enabled Monday slot
         * from eight to six.
         */
        public Schedule(boolean enabled, int day, String start, String end) {
            this.enabled = enabled;
            this.day = day;
            this.start = start;
            this.end = end;
        }
    }
}
