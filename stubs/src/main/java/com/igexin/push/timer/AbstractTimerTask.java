// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): a timer task of the
// push core, run by TaskManager after its delay.
package com.igexin.push.timer;

import com.igexin.base.common.task.TaskManager;

import java.util.concurrent.TimeUnit;

public abstract class AbstractTimerTask implements Runnable {

    protected boolean repeating;
    protected volatile boolean cancelled;
    private volatile long delayMs;
    private volatile boolean rescheduled;
    private TaskManager taskManager;

    protected AbstractTimerTask(long delayMs) {
        this.delayMs = delayMs;
    }

    public void attach(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public long getDelay() {
        return delayMs;
    }

    /**
     * Told when TaskManager has taken the task.
     */
    public void onStart() {
        cancelled = false;
    }

    public void onStop() {
    }

    protected abstract void doTask();

    public abstract int getTaskId();

    /**
     * Sets the delay and moves the next run to that delay from now.
     */
    public void resetDelay(long delay, TimeUnit unit) {
        delayMs = unit.toMillis(delay);
        rescheduled = true;
        if (taskManager != null) {
            taskManager.schedule(this, delayMs);
        }
    }

    public void cancel() {
        cancelled = true;
        if (taskManager != null) {
            taskManager.removeTask(this);
        }
        onStop();
    }

    @Override
    public final void run() {
        if (cancelled) {
            return;
        }
        rescheduled = false;
        doTask();
        if (repeating && !cancelled && !rescheduled && taskManager != null) {
            taskManager.schedule(this, delayMs);
        }
    }
}
