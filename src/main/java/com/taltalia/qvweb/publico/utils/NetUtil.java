/*
 * bindNetState registers a receiver for connectivity broadcasts. On each broadcast the receiver
 * asks isNetworkAvailable for the current state and passes it to the callback. isNetworkAvailable
 * can also be called on its own, and no state is kept between calls.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells a callback when the phone's network comes and goes.
 */
public class NetUtil {

    public interface CallBack {
        void isAvailable(boolean status);
    }

    /**
     * Registers for connectivity changes; the callback hears every change with the new state.
     */
    @SuppressWarnings("deprecation")
    public static void bindNetState(Context context, final CallBack callBack) {
        // Registering on the application context ties the receiver to the process rather than to
        // an activity passed in. The given context is used when it has no application context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The broadcast's extras are ignored and the state is read again each time, so the
                // callback may hear the same value twice in a row.
                callBack.isAvailable(isNetworkAvailable(appContext));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected active network counts. No active network, a network still connecting,
        // or a missing service all give false.
        return info != null && info.isConnected();
    }
}
