package app.push.fcm;

import android.app.Application;
import android.text.TextUtils;

import app.util.DebugLog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.taltalia.qvweb.Alarm.QvPushHelper;

/**
 * Starts FCM push for the app: registers this install's FCM token with the alarm service (push
 * mode 1), as the messaging service does when the token changes. Messages then arrive through
 * com.taltalia.qvfun.push.fcm.FcmPushService.
 */
public class FcmPushService {

    private FcmPushService() {
    }

    public static FcmPushService getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application application) {
        // An empty token means none is available yet. Nothing is registered then, and the
        // messaging service registers the token when it changes.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            DebugLog.error("fcm token is empty");
            return;
        }
        // 1 is the FCM push mode.
        QvPushHelper.PushModeInit(application, 1, token);
    }

    /**
     * Loaded on the first getInstance call, so the instance is made lazily and thread-safely.
     */
    private static class Holder {
        private static final FcmPushService INSTANCE = new FcmPushService();
    }
}
