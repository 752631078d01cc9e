package com.taltalia.qvfun.push.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.util.DebugLog;

import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;

/**
 * Target of a tapped alarm notification while the app runs: a ringing call (19, 38, 45) goes to
 * the call screen, a share request to the main screen, any other alarm to the Messages tab. On a
 * locked phone the keyguard is asked to go first, except for calls, which show over it.
 */
public class CacheActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AlarmMessageInfo info = intent.getParcelableExtra("alarm_message_info");
        boolean inBackground = intent.getBooleanExtra("intent_in_background", false);
        boolean inLock = intent.getBooleanExtra("intent_in_lock", false);
        DebugLog.info("CacheActivity: " + info + " back: " + inBackground + " lock: " + inLock);

        Intent next;
        // A missing extra is treated as event 0, which leads to the Messages tab.
        int event = info == null ? 0 : info.getAlarmEvent();
        if (event == 19 || event == 38 || event == 45) {
            UserSession.demoFlag = true;
            next = new Intent(this, PushCallActivity.class);
            next.putExtra("alarm_message_info", info);
            next.putExtra("intent_in_background", inBackground);
        } else {
            // requestDismissKeyguard exists only from Android 8.0 (API 26). On older phones the
            // keyguard is left as it is.
            if (inLock && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                if (keyguardManager != null) {
                    keyguardManager.requestDismissKeyguard(this, null);
                }
            }
            next = new Intent(this, MainTabActivity.class);
            // A share request (100002) carries no "toValue", so the main screen opens as it would
            // by default.
            if (event != 100002) {
                next.putExtra("toValue", "alarm");
            }
            // An existing MainTabActivity is brought forward and reused instead of a second one
            // being stacked.
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(next);
        // This activity only forwards the intent. Finishing it keeps it out of the back stack.
        finish();
    }
}
