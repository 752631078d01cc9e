package com.taltalia.qvweb.Alarm;

import android.app.Application;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;

/**
 * Keeps the push registration the push services report: mode 0 is the Getui client id, mode 1
 * the FCM token. The alarm service reads it back when it registers this phone for pushes.
 */
public class QvPushHelper {
    private static final String KEY_PUSH_MODE = "push_mode";
    private static final String KEY_PUSH_TOKEN = "push_token";

    /**
     * Overwrites any earlier registration, so the last push service to report wins.
     */
    public static void PushModeInit(Application application, int mode, String token) {
        // Only the mode is logged; the token stays out of the log.
        LogUtil.i("push mode " + mode + " registered");
        SpUtil.getInstance().setIntValue(KEY_PUSH_MODE, mode);
        // A null token is stored as an empty string.
        SpUtil.getInstance().setValue(KEY_PUSH_TOKEN, token == null ? "" : token);
    }

    /**
     * -1 when no push service has registered yet.
     */
    public static int getPushMode() {
        return SpUtil.getInstance().getIntValue(KEY_PUSH_MODE);
    }

    public static String getPushToken() {
        return SpUtil.getInstance().getValue(KEY_PUSH_TOKEN);
    }
}
