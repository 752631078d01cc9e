// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): the push core's settings.
package com.igexin.push.config;

public class PushConfig {
    /**
     * How often, in ms, the core checks whether it should reconnect.
     */
    public static volatile long pollingInterval = 1800000L;
    public static volatile boolean pollingEnabled = true;
}
