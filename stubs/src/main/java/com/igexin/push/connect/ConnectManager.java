// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): connects the push
// core. With no push server to reach, a reconnect succeeds whenever the network is there and push is
// turned on.
package com.igexin.push.connect;

import com.igexin.base.common.log.Logger;
import com.igexin.push.core.CoreState;

public class ConnectManager {

    private static final ConnectManager INSTANCE = new ConnectManager();

    public static ConnectManager getInstance() {
        return INSTANCE;
    }

    private volatile boolean reconnectPending;

    public void prepareReconnect() {
        reconnectPending = true;
        CoreState.isOnline = false;
    }

    public void reconnect() {
        if (!reconnectPending) {
            return;
        }
        reconnectPending = false;
        CoreState.isOnline = CoreState.isNetworkAvailable && CoreState.isPushTurnedOn;
        Logger.log("ConnectManager|reconnect online = " + CoreState.isOnline);
    }
}
