/*
 * formatDuration takes seconds. Below an hour it gives mm:ss, from 3600 on it gives hh:mm:ss (3725
 * s is 1 h 2 min 5 s), and 100 hours caps at 99:59:59. parseUtcMillis reads the text as UTC and
 * gives 0 for text it cannot parse or for empty text.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void durationSwitchesToHoursAndCaps() {
        assertEquals("00:00", DateUtil.formatDuration(0));
        assertEquals("59:59", DateUtil.formatDuration(3599));
        assertEquals("01:02:05", DateUtil.formatDuration(3725));
        assertEquals("99:59:59", DateUtil.formatDuration(100 * 3600));
    }

    @Test
    public void utcTextParsesToEpochMillisAndBadTextToZero() {
        assertEquals(86_400_000L, DateUtil.parseUtcMillis("1970-01-02 00:00:00"));
        assertEquals(0L, DateUtil.parseUtcMillis("not a date"));
        assertEquals(0L, DateUtil.parseUtcMillis(""));
    }
}
