/*
 * Lets a call through at most once per interval and logs the calling frame of each rejected call.
 */
package app.util;

import java.util.Locale;

public class ThrottleFilter {
    private long intervalMillis = 500;
    private long lastTimeMillis = 0;

    public ThrottleFilter(long interval) {
        intervalMillis = interval;
    }

    public synchronized boolean isThrottled() {
        long now = System.currentTimeMillis();

        // Rejected calls leave lastTimeMillis unchanged. With 500 ms, a call 300 ms after an
        // accepted one is throttled and one at 600 ms passes; a negative difference also passes.
        if (now - lastTimeMillis > intervalMillis || now - lastTimeMillis < 0) {
            lastTimeMillis = now;
            return false;
        } else {
            final StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
            final String className = ste.getClassName();
            final String classNameLocal = className.substring(className.lastIndexOf(".") + 1);
            String info = String.format(Locale.ENGLISH, "%s.%s(L:%d)", classNameLocal, ste.getMethodName(), ste.getLineNumber());
            DebugLog.info("Filter: ", info);

            return true;
        }
    }
}
