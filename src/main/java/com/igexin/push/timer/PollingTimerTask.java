/*
 * Runs a repeating polling timer that starts a reconnect when the client is offline but otherwise
 * able to connect. scheduleIfNeeded adds the task to TaskManager once and sets its delay to the
 * polling interval. Each firing first re-arms that delay, then checks the CoreState flags, the
 * screen lock and whether polling is enabled. When all of them pass, it prepares a reconnect, sets
 * a 100 ms reconnect delay and schedules ReconnectTimerTask. scheduleLongDelay moves the next run
 * far into the future.
 */
package com.igexin.push.timer;

import com.igexin.base.common.log.Logger;
import com.igexin.base.common.task.TaskManager;
import com.igexin.push.config.PushConfig;
import com.igexin.push.connect.ConnectManager;
import com.igexin.push.core.CoreState;
import com.igexin.push.util.PushUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PollingTimerTask extends AbstractTimerTask {
    /**
     * The field initializer reads PushConfig.pollingInterval once, so later changes to the config
     * don't affect this instance.
     */
    private long intervalMs = PushConfig.pollingInterval;
    private AtomicBoolean scheduled = new AtomicBoolean(false);

    public static PollingTimerTask getInstance() {
        return PollingTimerTaskHolder.INSTANCE;
    }

    public PollingTimerTask() {
        super(604800000l);
        this.repeating = true;
    }

    private void scheduleDelay(long delay) {
        resetDelay(delay, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void doTask() {
        // Re-arming comes first, so the task keeps repeating whether or not a reconnect starts
        // below.
        scheduleDelay(intervalMs);
        boolean isScreenLocked = PushUtils.isScreenLocked(System.currentTimeMillis());
        // All six conditions must hold: offline, initialized, network available, push turned on,
        // screen not locked and polling enabled.
        if (!CoreState.isOnline && CoreState.isInitialized && CoreState.isNetworkAvailable
                && CoreState.isPushTurnedOn && !isScreenLocked && PushUtils.isPollingEnabled()) {
            Logger.log("PollingTimerTask|run = true");
            ConnectManager.getInstance().prepareReconnect();
            CoreState.reconnectDelay = 100L;
            ReconnectTimerTask.getInstance().schedule();
        }
    }

    @Override
    public int getTaskId() {
        return 20160629;
    }

    public void scheduleIfNeeded() {
        // The scheduled flag keeps repeated calls from adding the task to TaskManager again; the
        // delay is still reset on every call.
        if (!scheduled.get()) {
            TaskManager.getInstance().addTask(this, false, true);
            scheduled.set(true);
        }
        scheduleDelay(intervalMs);
    }

    public void scheduleLongDelay() {
        resetDelay(604800000l, TimeUnit.MILLISECONDS);
    }
}
