/*
 * Runs a repeating heartbeat timer whose period comes from HeartbeatManager. Each firing notifies
 * ActionManager and records the time in CoreState.lastHeartbeatTime. It then sends a heartbeat
 * through the connection handler when CoreState.isOnline is true. When offline it only resets the
 * delay to the current interval.
 */
package com.igexin.push.timer;

import com.igexin.base.common.log.Logger;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.HeartbeatManager;
import com.igexin.push.core.action.ActionManager;

import java.util.concurrent.TimeUnit;

public class HeartbeatTimerTask extends AbstractTimerTask {
    private static HeartbeatTimerTask instance = null;

    /**
     * Creates the shared instance lazily on the first call. The public constructor still lets
     * other instances be made.
     */
    public static HeartbeatTimerTask getInstance() {
        if (instance == null) {
            instance = new HeartbeatTimerTask();
        }
        return instance;
    }

    public HeartbeatTimerTask() {
        // The heartbeat interval is read once here for the base constructor; scheduleNext reads it
        // again, so later interval changes apply from the next reset.
        super(HeartbeatManager.getInstance().getInterval());
        this.repeating = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A task already cancelled in the base onStart is not rescheduled.
        if (!this.cancelled) {
            this.scheduleNext();
        }
    }

    @Override
    protected void doTask() {
        ActionManager.getInstance().onHeartbeatTimer();
        CoreState.lastHeartbeatTime = System.currentTimeMillis();
        if (CoreState.isOnline) {
            Logger.log("heartbeatReq");
            CoreManager.getInstance().getConnectionHandler().sendHeartbeat();
        } else {
            Logger.log("HeartBeatTimerTask doTaskMethod isOnline = false, refresh wait time !!!!!!");
            // Offline firings reset the delay to the current interval, so the next check comes one
            // full interval later.
            this.scheduleNext();
        }
    }

    @Override
    public final int getTaskId() {
        return -2147483642;
    }

    public void scheduleNext() {
        this.resetDelay(HeartbeatManager.getInstance().getInterval(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStop() {
    }

    public void onTimeout() {
    }
}
