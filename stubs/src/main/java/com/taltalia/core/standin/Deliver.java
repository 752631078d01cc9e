/*
 * Stand-in (not the camera maker's code): how the stand-in SDK hands results back. Callbacks are
 * posted to the main looper, as the maker's SDK delivers them to the app; delayed steps (a camera
 * coming online, a player connecting) are posted with a delay on the same looper, so a Robolectric
 * test moves them on with the main looper's clock.
 */
package com.taltalia.core.standin;

import android.os.Handler;
import android.os.Looper;

public final class Deliver {
    private static Handler handler;

    private Deliver() {
    }

    private static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Runs r on the main thread after the current work.
     */
    public static void main(Runnable r) {
        handler().post(r);
    }

    /**
     * Runs r on the main thread after delayMs milliseconds.
     */
    public static void later(long delayMs, Runnable r) {
        handler().postDelayed(r, delayMs);
    }

    public static void cancel(Runnable r) {
        handler().removeCallbacks(r);
    }
}
