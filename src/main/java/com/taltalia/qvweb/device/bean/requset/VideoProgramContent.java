/*
 * Models a record schedule as content, then channel, then recordconfig, then a schedule with one
 * element per weekday, each day holding a single time slot. Getters and setters at every level let
 * a tree that was read from XML be inspected and changed in place. A new tree is built bottom-up:
 * VideoTime into a day, days into Schedule, Schedule and recordcontrol into Recordconfig, that
 * into Channel, and Channel into this object. Every field is an object, so any level left null is
 * omitted when written.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Record schedule of the device: manual, or one time slot per weekday.
 */
@Root(name = "content", strict = false)
public class VideoProgramContent extends Content {
    /**
     * Unlike the other bodies, this channel element holds the recordconfig structure rather than a
     * number.
     */
    @Element(name = "channel", required = false)
    private Channel channel;

    public VideoProgramContent() {
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Channel carries no id; it only nests recordconfig.
     */
    @Root(name = "channel", strict = false)
    public static class Channel {
        /**
         * A null recordconfig leaves the channel element empty in the XML.
         */
        @Element(name = "recordconfig", required = false)
        private Recordconfig recordconfig;

        public Channel() {
        }

        public Recordconfig getRecordconfig() {
            return recordconfig;
        }

        public void setRecordconfig(Recordconfig recordconfig) {
            this.recordconfig = recordconfig;
        }
    }

    @Root(name = "recordconfig", strict = false)
    public static class Recordconfig {
        /**
         * Written next to schedule; both are optional, so a recordcontrol can be sent with no
         * schedule element.
         */
        @Element(name = "recordcontrol", required = false)
        private String recordcontrol;
        /**
         * A null schedule writes no schedule element; otherwise each day that is set on it is
         * written.
         */
        @Element(name = "schedule", required = false)
        private Schedule schedule;

        public Recordconfig() {
        }

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }

        public void setRecordcontrol(String recordcontrol) {
            this.recordcontrol = recordcontrol;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    /**
     * Schedule uses seven separately typed day fields rather than a list, so each day maps to its
     * own element name. A day left null is not sent, so a schedule can cover only some days.
     */
    @Root(name = "schedule", strict = false)
    public static class Schedule {
        @Element(name = "monday", required = false)
        private Monday monday;
        @Element(name = "tuesday", required = false)
        private Tuesday tuesday;
        @Element(name = "wednesday", required = false)
        private Wednesday wednesday;
        @Element(name = "thursday", required = false)
        private Thursday thursday;
        @Element(name = "friday", required = false)
        private Friday friday;
        @Element(name = "saturday", required = false)
        private Saturday saturday;
        @Element(name = "sunday", required = false)
        private Sunday sunday;

        public Schedule() {
        }

        /**
         * Each getter returns the stored day object itself, so changing its VideoTime changes this
         * schedule directly.
         */
        public Monday getMonday() {
            return monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }

        /**
         * Each setter replaces a day outright, and passing null removes that day from the written
         * XML.
         */
        public void setMonday(Monday monday) {
            this.monday = monday;
        }

        public void setTuesday(Tuesday tuesday) {
            this.tuesday = tuesday;
        }

        public void setWednesday(Wednesday wednesday) {
            this.wednesday = wednesday;
        }

        public void setThursday(Thursday thursday) {
            this.thursday = thursday;
        }

        public void setFriday(Friday friday) {
            this.friday = friday;
        }

        public void setSaturday(Saturday saturday) {
            this.saturday = saturday;
        }

        public void setSunday(Sunday sunday) {
            this.sunday = sunday;
        }
    }

    /**
     * type "md,alarm" or "standard"; start and end "HH:mm:ss".
     */
    @Root(name = "time", strict = false)
    public static class VideoTime {
        /**
         * The values are stored and written as given, with no parsing, so the caller must already
         * format them.
         */
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "start", required = false)
        private String start;
        @Element(name = "end", required = false)
        private String end;

        public VideoTime() {
        }

        public String getType() {
            return type;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }

    /**
     * Each day class is identical apart from its root name. For example, a Monday whose time has
     * type standard, start 00:00:00 and end 23:59:59 writes a monday element containing one time
     * element with those three children.
     */
    @Root(name = "monday", strict = false)
    public static class Monday {
        /**
         * A single VideoTime, not a list, so only one slot per day can be expressed.
         */
        @Element(name = "time", required = false)
        private VideoTime time;

        public Monday() {
        }

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "tuesday", strict = false)
    public static class Tuesday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Tuesday() {
        }

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "wednesday", strict = false)
    public static class Wednesday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Wednesday() {
        }

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "thursday", strict = false)
    public static class Thursday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Thursday() {
        }

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "friday", strict = false)
    public static class Friday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Friday() {
        }

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "saturday", strict = false)
    public static class Saturday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Saturday() {
        }

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    /**
     * This is the last of the seven day types; all seven share VideoTime, so a change to its
     * fields affects every day at once.
     */
    @Root(name = "sunday", strict = false)
    public static class Sunday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Sunday() {
        }

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }
}
