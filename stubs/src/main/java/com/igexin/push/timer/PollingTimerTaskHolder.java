// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): holds the one
// PollingTimerTask.
package com.igexin.push.timer;

final class PollingTimerTaskHolder {
    static final PollingTimerTask INSTANCE = new PollingTimerTask();

    private PollingTimerTaskHolder() {
    }
}
