// Stand-in for the Getui push SDK (com.igexin, not served by any registry here): reconnects the push
// core after CoreState.reconnectDelay.
package com.igexin.push.timer;

import com.igexin.base.common.task.TaskManager;
import com.igexin.push.connect.ConnectManager;
import com.igexin.push.core.CoreState;

import java.util.concurrent.TimeUnit;

public class ReconnectTimerTask extends AbstractTimerTask {

    private static final ReconnectTimerTask INSTANCE = new ReconnectTimerTask();

    public static ReconnectTimerTask getInstance() {
        return INSTANCE;
    }

    private ReconnectTimerTask() {
        super(CoreState.reconnectDelay);
    }

    public void schedule() {
        TaskManager.getInstance().addTask(this, false, false);
        resetDelay(CoreState.reconnectDelay, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void doTask() {
        ConnectManager.getInstance().reconnect();
    }

    @Override
    public int getTaskId() {
        return -2147483641;
    }
}
