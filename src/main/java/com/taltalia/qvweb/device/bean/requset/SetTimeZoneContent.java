/*
 * Sets time options through a time element holding a zone, an NTP server and an optional dstset
 * block. Create Time with the zone and server, then call setDstset only when summer-time settings
 * should be sent. A Time without them writes no dstset element.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetTimeZoneContent extends Content {
    @Element(name = "time", required = false)
    private Time time;

    public SetTimeZoneContent() {
    }

    public SetTimeZoneContent(Time time) {
        this.time = time;
    }

    /**
     * Zone and NTP server; either may be left out, as may the summer-time settings.
     */
    @Root(name = "time", strict = false)
    public static class Time {
        /**
         * The zone field is written under the element name timezone.
         */
        @Element(name = "timezone", required = false)
        private String zone;
        @Element(name = "ntpserver", required = false)
        private String ntpServer;
        /**
         * Null by default. Once set, a Dstset nests under time as a dstset element with its three
         * string children.
         */
        @Element(name = "dstset", required = false)
        private Dstset dstset;

        public Time() {
        }

        public Time(String zone, String ntpServer) {
            this.zone = zone;
            this.ntpServer = ntpServer;
        }

        public void setDstset(Dstset dstset) {
            this.dstset = dstset;
        }
    }

    /**
     * Summer-time settings: a mode ("on"/"off") and the begin and end of the period.
     */
    @Root(name = "dstset", strict = false)
    public static class Dstset {
        @Element(name = "mode", required = false)
        private String mode;
        @Element(name = "start", required = false)
        private String start;
        @Element(name = "end", required = false)
        private String end;

        public Dstset() {
        }

        public Dstset(String mode, String start, String end) {
            this.mode = mode;
            this.start = start;
            this.end = end;
        }
    }
}
