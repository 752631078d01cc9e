// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): how often the push
// core sends a heartbeat.
package com.igexin.push.core;

public class HeartbeatManager {

    private static final HeartbeatManager INSTANCE = new HeartbeatManager();

    public static HeartbeatManager getInstance() {
        return INSTANCE;
    }

    private final long interval = 240000L;

    public long getInterval() {
        return interval;
    }
}
