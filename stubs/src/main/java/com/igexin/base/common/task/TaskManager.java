// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): runs the push core's
// timer tasks on one background thread, each after its delay; a task may move its next run with
// resetDelay, and a repeating task runs again after its delay until it is cancelled.
package com.igexin.base.common.task;

import com.igexin.push.timer.AbstractTimerTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GTPush-task");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<AbstractTimerTask, ScheduledFuture<?>> futures = new HashMap<>();

    private TaskManager() {
    }

    /**
     * Takes the task and schedules its first run.
     *
     * @param runNow      run it at once rather than after its delay
     * @param notifyStart tell the task it has started (onStart) once it is taken
     */
    public synchronized boolean addTask(AbstractTimerTask task, boolean runNow, boolean notifyStart) {
        if (futures.containsKey(task)) {
            return false;
        }
        task.attach(this);
        futures.put(task, null);
        schedule(task, runNow ? 0 : task.getDelay());
        if (notifyStart) {
            task.onStart();
        }
        return true;
    }

    /**
     * (Re)schedules a task it holds to run after delayMs.
     */
    public synchronized void schedule(AbstractTimerTask task, long delayMs) {
        if (!futures.containsKey(task)) {
            return;
        }
        ScheduledFuture<?> old = futures.get(task);
        if (old != null) {
            old.cancel(false);
        }
        futures.put(task, executor.schedule(task, delayMs, TimeUnit.MILLISECONDS));
    }

    public synchronized void removeTask(AbstractTimerTask task) {
        ScheduledFuture<?> future = futures.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
