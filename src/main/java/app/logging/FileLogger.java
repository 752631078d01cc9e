package app.logging;

import com.elvishew.xlog.XLog;

/**
 * DebugLog's file mode: each line goes to the xLog printers that LogReporter.init registered (the
 * encrypted log file, and the console in debug mode). The tag is already folded into the message.
 */
public class FileLogger {

    /**
     * Each method passes msg unchanged to the xLog call of the same level; no tag is added here.
     */
    public static void verbose(String msg) {
        XLog.v(msg);
    }

    public static void debug(String msg) {
        XLog.d(msg);
    }

    public static void info(String msg) {
        XLog.i(msg);
    }

    public static void warn(String msg) {
        XLog.w(msg);
    }

    public static void error(String msg) {
        XLog.e(msg);
    }
}
