// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): the push core's
// connection. The stand-in has no push server, so a heartbeat only keeps its time.
package com.igexin.push.connect;

import com.igexin.base.common.log.Logger;

public class ConnectionHandler {

    private volatile long lastHeartbeatSent;

    public void sendHeartbeat() {
        lastHeartbeatSent = System.currentTimeMillis();
        Logger.log("ConnectionHandler|heartbeat at " + lastHeartbeatSent);
    }
}
