/*
 * Routes SDK log lines either to the app's CustomLogger or to android.util.Log. customLogger is
 * read on every call, so setting or clearing it later takes effect at once. Every method but
 * jniLog logs under the fixed tag.
 */
package com.taltalia.publico.utils;

import android.util.Log;

/**
 * SDK log: goes to the logger the app installs in {@link #customLogger}, else to android.util.Log.
 */
public class LogUtil {
    private static final String TAG = "QvSDK";

    /**
     * Public and unsynchronized. While it is null, all output goes to android.util.Log.
     */
    public static CustomLogger customLogger;

    public interface CustomLogger {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void w(String tag, String msg);

        void wtf(String tag, String msg);

        void d(String tag, String msg, Throwable tr);

        void e(String tag, String msg, Throwable tr);

        void i(String tag, String msg, Throwable tr);

        void v(String tag, String msg, Throwable tr);

        void w(String tag, String msg, Throwable tr);

        void wtf(String tag, String msg, Throwable tr);

        void w(String tag, Throwable tr);

        void wtf(String tag, Throwable tr);
    }

    public static void d(String msg) {
        if (customLogger != null) {
            customLogger.d(TAG, msg);
        } else {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (customLogger != null) {
            customLogger.i(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (customLogger != null) {
            customLogger.e(TAG, msg);
        } else {
            Log.e(TAG, msg);
        }
    }

    /**
     * Logs at info level under the tag the caller passes, not under TAG.
     */
    public static void jniLog(String tag, String msg) {
        if (customLogger != null) {
            customLogger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void printStackTrace(Throwable tr) {
        if (customLogger != null) {
            // String.valueOf turns a throwable without a message into the text "null", so a
            // message string is always passed.
            customLogger.e(TAG, String.valueOf(tr.getMessage()), tr);
        } else {
            Log.e(TAG, String.valueOf(tr.getMessage()), tr);
        }
    }
}
