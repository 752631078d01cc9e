/*
 * Writes info and debug messages tagged with the caller's class, method and line. Each level
 * checks its own static switch, builds the tag from the caller's stack frame, then sends tag and
 * message to printer if one is installed, else to android.util.Log. All settings are static and
 * shared by every caller.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.log;

import android.text.TextUtils;
import android.util.Log;

//简单的日志 + 开关控制
public class Logger {
    /**
     * When non-empty, added as "prefix:" in front of every tag.
     */
    public static String tagPrefix = "";
    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;

    /**
     * When null, output falls back to android.util.Log.
     */
    public static LogPrinter printer;

    private static String formatLocation(StackTraceElement caller) {
        String className = caller.getClassName();
        String s = String.format("%s.%s(L:%d)",
                className.substring(className.lastIndexOf(".") + 1), // class name
                caller.getMethodName(), // method name
                caller.getLineNumber()); // line number
        if (!TextUtils.isEmpty(tagPrefix)) {
            s = tagPrefix + ":" + s;
        }
        return s;
    }

    public static void info(String msg) {
        if (!infoEnabled) {
            return;
        }
        final StackTraceElement caller = getCallerElement();
        final String tag = formatLocation(caller);
        if (printer != null) {
            printer.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void debug(String msg) {
        if (!debugEnabled) {
            return;
        }
        final StackTraceElement caller = getCallerElement();
        final String tag = formatLocation(caller);
        if (printer != null) {
            printer.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }


    public interface LogPrinter {
        void i(String tag, String msg);

        void d(String tag, String msg);
    }

    // 取调用 info/debug 的那一层栈帧
    public static StackTraceElement getCallerElement() {
        // The fixed depth assumes the chain caller, then info or debug, then this method; any
        // added wrapper layer shifts which frame is returned.
        final StackTraceElement caller =  Thread.currentThread().getStackTrace()[4];
        return caller;
    }
}
