// Stand-in for Firebase Cloud Messaging (com.google.firebase, not served by any registry here): the service through
// which messages, new tokens and send errors reach the app. Each arrives as an intent started on the
// service, whose extras say which callback it is for.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;

public class FirebaseMessagingService extends Service {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_SEND_ERROR = "send_error";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_TOKEN)) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            }
            Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
            if (message instanceof RemoteMessage) {
                onMessageReceived((RemoteMessage) message);
            }
            if (intent.hasExtra(EXTRA_SEND_ERROR)) {
                // The error here is always a plain "send failed" exception. Firebase passes a
                // SendException that carries the reason.
                onSendError(intent.getStringExtra(EXTRA_SEND_ERROR), new Exception("send failed"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
