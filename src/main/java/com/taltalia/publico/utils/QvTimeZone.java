package com.taltalia.publico.utils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The phone's time zone as devices take it: "GMT+08:00".
 */
public class QvTimeZone {

    /**
     * The offset in force now, daylight saving included.
     */
    public static String getCurrentTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // The offset at this moment, so the result changes when daylight saving starts or ends.
        return formatOffset(zone.getOffset(System.currentTimeMillis()));
    }

    /**
     * The standard offset, without daylight saving (which devices with the summer-time ability get apart).
     */
    public static String getCurrentTimeZoneEx() {
        return formatOffset(TimeZone.getDefault().getRawOffset());
    }

    public static boolean isCurrentDayLight() {
        return TimeZone.getDefault().inDaylightTime(new Date());
    }

    private static String formatOffset(int offsetMillis) {
        // Seconds are dropped. For -19800000 ms this is 330 minutes, printed as "GMT-05:30".
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.ENGLISH, "GMT%c%02d:%02d", offsetMillis < 0 ? '-' : '+', minutes / 60, minutes % 60);
    }
}
