// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): the app's handle on
// the push service. The client id is this install's, made on first use and kept in the app's
// preferences. With no push server, feedback about a message is accepted when it names one.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private PushManager() {
    }

    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    /**
     * False when the task or message id is missing.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return context != null && !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId);
    }
}
