/*
 * Static logging front end that writes either to Android's Log or to FileLogger, chosen by
 * useFileLogger, and does nothing when enabled is false. Methods that take a tag pass it through.
 * The single-argument info, debug and error build the tag from the calling method's stack frame
 * via getCaller and formatCaller. In file mode the tag is prefixed to the message with ": ", since
 * the FileLogger calls here take one string.
 */
package app.util;

import android.util.Log;

import app.logging.FileLogger;

import java.util.Locale;

public class DebugLog {

    private static boolean enabled = true;
    private static boolean useFileLogger = false;

    //log comes from current method
    public static void info(String msg) {
        if (!enabled) {
            return;
        }

        // getCaller is called straight from this public method so that its fixed stack index lands
        // on the method that called info.
        String callerInfo = formatCaller(getCaller());
        if (useFileLogger) {
            FileLogger.info(callerInfo + ": " + msg);
        } else {
            Log.i(callerInfo, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (useFileLogger) {
            FileLogger.verbose(tag + ": " + msg);
        } else {
            Log.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (useFileLogger) {
            FileLogger.warn(tag + ": " + msg);
        } else {
            Log.w(tag, msg);
        }
    }

    //log comes from current method
    public static void debug(String msg) {

        if (!enabled) {
            return;
        }

        String callerInfo = formatCaller(getCaller());
        if (useFileLogger) {
            FileLogger.debug(callerInfo + ": " + msg);
        } else {
            Log.d(callerInfo, msg);
        }
    }

    //log comes from current method
    public static void error(String msg) {
        if (!enabled) {
            return;
        }

        String callerInfo = formatCaller(getCaller());
        if (useFileLogger) {
            FileLogger.error(callerInfo + ": " + msg);
        } else {
            Log.e(callerInfo, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (useFileLogger) {
            FileLogger.error(tag + ": " + msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (useFileLogger) {
            FileLogger.info(tag + ": " + msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (useFileLogger) {
            FileLogger.debug(tag + ": " + msg);
        } else {
            Log.d(tag, msg);
        }
    }

    /**
     * Writes the throwable's toString, then each of its stack frames as a separate entry. For a
     * cause, only its frames are logged, under "Cause", and deeper causes are not followed.
     */
    public static void logException(Throwable t) {
        if (!enabled) {
            return;
        }

        if (useFileLogger) {
            FileLogger.error("Error: " + t.toString());
        } else {
            Log.e("Error", t.toString());
        }

        for (StackTraceElement ste : t.getStackTrace()) {
            if (useFileLogger) {
                FileLogger.error("Error: " + ste.toString());
            } else {
                Log.e("Error", ste.toString());
            }
        }

        Throwable cause = t.getCause();
        if (cause != null) {
            for (StackTraceElement ste : cause.getStackTrace()) {
                if (useFileLogger) {
                    FileLogger.error("Cause: " + ste.toString());
                } else {
                    Log.e("Cause", ste.toString());
                }
            }
        }
    }

    /**
     * The index 4 is fixed, so it is only valid at the call depth of info(String), debug(String)
     * or error(String) calling this method directly. Any other call path returns a different
     * frame, or throws ArrayIndexOutOfBoundsException if the stack is shallower.
     */
    public static StackTraceElement getCaller() {
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
        return ste;
    }

    private static String formatCaller(StackTraceElement ste) {
        final String className = ste.getClassName();
        final String classNameLocal = className.substring(className.lastIndexOf(".") + 1);
        String info = String.format(Locale.ENGLISH, "%s.%s(L:%d)", classNameLocal, ste.getMethodName(), ste.getLineNumber());
        return info;
    }

    /**
     * The flag is static, so the change applies to all later calls on every thread.
     */
    public static void setFileMode(boolean useFileLogger) {
        DebugLog.useFileLogger = useFileLogger;
    }
}
