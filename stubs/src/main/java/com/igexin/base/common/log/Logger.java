// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): the push core's log.
package com.igexin.base.common.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "GTPush";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
