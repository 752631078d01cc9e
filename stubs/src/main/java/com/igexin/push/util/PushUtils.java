// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): helpers of the push
// core.
package com.igexin.push.util;

import android.app.KeyguardManager;
import android.content.Context;

import com.igexin.push.config.PushConfig;
import com.igexin.push.core.CoreState;

public class PushUtils {

    /**
     * Whether the screen is locked now (the time is when the caller asks).
     */
    public static boolean isScreenLocked(long currentTime) {
        Context context = CoreState.context;
        if (context == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public static boolean isPollingEnabled() {
        return PushConfig.pollingEnabled;
    }
}
