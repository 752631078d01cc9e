// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): the push core service
// an app declares in its manifest. Here it keeps nothing running: the stand-in has no push server.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
