// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): the push core's state.
package com.igexin.push.core;

import android.content.Context;

public class CoreState {
    public static Context context;
    public static volatile boolean isInitialized;
    public static volatile boolean isOnline;
    public static volatile boolean isNetworkAvailable;
    public static volatile boolean isPushTurnedOn = true;
    public static volatile long lastHeartbeatTime;
    public static volatile long reconnectDelay = 10000L;
}
