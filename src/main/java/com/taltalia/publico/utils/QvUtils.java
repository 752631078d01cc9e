/*
 * Delivers results to listeners on the main thread and formats times in UTC for the SDK.
 */
package com.taltalia.publico.utils;

import android.os.Handler;
import android.os.Looper;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class QvUtils {
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Hands the result to the listener on the main thread.
     */
    public static <T> void dealWithCallback(final LoadListener<T> listener, final QvResult<T> result) {
        if (listener == null) {
            return;
        }
        // On the main thread the listener runs synchronously, before this method returns. From any
        // other thread it runs later, once the post is handled.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onResult(result);
        } else {
            MAIN_HANDLER.post(() -> listener.onResult(result));
        }
    }

    /**
     * A time as the cloud writes it: "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    public static String getUtcDateToString(long millis) {
        // A new formatter is built on each call, so no instance is shared between threads.
        // Example: 0 gives "1970-01-01 00:00:00".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
