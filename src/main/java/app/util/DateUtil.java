/*
 * Date helpers built on Calendar and SimpleDateFormat. They format a Date with a pattern, shift it
 * by one day, render durations, and convert between milliseconds and "yyyy-MM-dd HH:mm:ss" text in
 * UTC or in the default time zone. Each formatter is created inside the call that uses it, so no
 * formatter instance is shared between threads.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static String formatDate(Date date, String format) {
        SimpleDateFormat s = new SimpleDateFormat(format, Locale.getDefault());
        return s.format(date);
    }

    public static String toStartOfDayString(Date date) {
        // The date part uses the default time zone and locale; the time and the lowercase t and z
        // are fixed text appended to it.
        return formatDate(date, "yyyy-MM-dd") + "t00:00:05z";
    }

    public static String formatYmd(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months count from 0, hence the +1. The fields are not zero-padded, so month
        // index 2 prints as 3.
        return c.get(Calendar.YEAR) + " - " + (c.get(Calendar.MONTH) + 1) + " - " + c.get(Calendar.DAY_OF_MONTH);
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Date nextDay(Date currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Relies on Calendar's lenient default to roll over, so day 31 plus one becomes day 1 of
        // the following month; the time of day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        return calendar.getTime();
    }

    public static Date previousDay(Date currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        return calendar.getTime();
    }

    public static String toEndOfDayString(Date date) {
        return formatDate(date, "yyyy-MM-dd") + "t23:59:55z";
    }

    public static String padTwoDigits(int value) {
        // Only 0-9 get a leading zero; negative values and values of 10 or more are returned as
        // they are. For example, 7 gives "07" and -7 gives "-7".
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else {
            return "" + value;
        }
    }

    // mm:ss below one hour, otherwise hh:mm:ss capped at 99:59:59
    public static String formatDuration(int totalSeconds) {
        if (totalSeconds <= 0) {
            return "00:00";
        }

        int minutes = totalSeconds / 60;
        if (minutes < 60) {
            int seconds = totalSeconds % 60;
            return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        }

        // For 3725 seconds, minutes is 62, hours is 1, minutes becomes 2, and seconds is 3725 -
        // 3600 - 120 = 5, giving "01:02:05". From 360000 seconds on, hours exceeds 99 and the cap
        // is returned.
        int hours = minutes / 60;
        if (hours > 99) {
            return "99:59:59";
        }

        minutes = minutes % 60;
        int seconds = totalSeconds - (hours * 60 * 60) - (minutes * 60);
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    /**
     * Reads the text as UTC. Empty input and a ParseException both yield 0, so a result of 0
     * cannot be told apart from a failure.
     */
    public static long parseUtcMillis(String utcString) {
        if (TextUtils.isEmpty(utcString)) {
            return 0;
        }

        Date date = null;
        try {
            date = createUtcFormatter().parse(utcString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date != null ? date.getTime() : 0;
    }

    private static SimpleDateFormat createUtcFormatter() {
        SimpleDateFormat dateTimeFormatter = createDateTimeFormatter();
        dateTimeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateTimeFormatter;
    }

    private static SimpleDateFormat createDateTimeFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    public static String nowUtcString() {
        Date now = new Date();
        return createUtcFormatter().format(now);
    }

    /**
     * Formats in the default time zone; null and 0 both give an empty string.
     */
    public static String formatTimestamp(Long timestampMillis) {
        if (timestampMillis == null || timestampMillis == 0) {
            return "";
        }

        Date date = new Date(timestampMillis);
        return createDateTimeFormatter().format(date);
    }

    /**
     * Counterpart of formatTimestamp: parses the same pattern in the default time zone and returns
     * 0 for empty or unparsable text.
     */
    public static long parseLocalMillis(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return 0;
        }

        Date date = null;
        try {
            date = createDateTimeFormatter().parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date != null ? date.getTime() : 0;
    }
}
