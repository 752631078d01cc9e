/*
 * Process-wide handler for uncaught exceptions. It logs the thread and the error, then hands off
 * to whichever default handler was set before install ran.
 */
package app.report;

import app.util.DebugLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static class CrashHandlerHolder {
        private static final CrashHandler instance = new CrashHandler();
    }

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    public void install() {
        // Saved before replacing it so uncaughtException can chain to it. If none was set, the
        // crash is only logged.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        DebugLog.error("App Crash: " + t.toString() + "\n" + e.toString());
        DebugLog.logException(e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    private CrashHandler() {
    }
}
