package com.taltalia.qvfun.publico.manager;

import android.text.TextUtils;

import app.device.control.SdkManager;
import app.util.DebugLog;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the calls the user answered (doorbell, indoor unit) until the alarm cloud has marked their
 * messages "read and answered" (state operation 0x0B). A task is uploaded right after the answer
 * and, while that fails, again on the next resume of the main screen and before the alarm list
 * loads, so the list always shows the answered state.
 */
public class AlarmTaskManager {

    /** Record state operation: read and answered. */
    private static final int STATE_ANSWERED = 0x0B;

    private final List<AlarmSetRecordStateReqContent.Record> tasks = new ArrayList<>();
    private boolean uploading;

    private AlarmTaskManager() {
    }

    public static AlarmTaskManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Remembers an answered call; alarms without an id (nothing to mark) are skipped.
     */
    public synchronized void saveAlarmTask(AlarmMessageInfo info) {
        // Tasks are keyed by device id and alarm id, so a second answer to the same alarm is
        // dropped.
        if (info == null || TextUtils.isEmpty(info.getCid()) || TextUtils.isEmpty(info.getAlarmId())) {
            DebugLog.info("saveAlarmTask: nothing to save");
            return;
        }
        for (AlarmSetRecordStateReqContent.Record r : tasks) {
            if (info.getAlarmId().equals(r.getAlarmId()) && info.getCid().equals(r.getDevId())) {
                return;
            }
        }
        tasks.add(new AlarmSetRecordStateReqContent.Record(info.getCid(), info.getAlarmId()));
    }

    /**
     * Uploads the pending tasks in the background.
     */
    public void checkAcceptTask() {
        // The result is only logged here. Tasks that failed stay for the next call.
        uploadAlarmTasks(ret -> DebugLog.info("checkAcceptTask: " + ret));
    }

    /**
     * Uploads the pending tasks; the listener gets 0 when none is left (also when there was none)
     * or the cloud's error code, in which case the tasks stay for the next try.
     */
    public void uploadAlarmTasks(SimpleLoadListener listener) {
        final List<AlarmSetRecordStateReqContent.Record> batch;
        synchronized (this) {
            // A call made while an upload is running also gets 0 at once, without waiting for that
            // upload.
            if (tasks.isEmpty() || uploading) {
                listener.onResult(0);
                return;
            }
            uploading = true;
            // A copy is sent, so tasks saved during the upload stay for the next round.
            batch = new ArrayList<>(tasks);
        }
        SdkManager.getInstance().setAlarmRecordState(STATE_ANSWERED, batch, ret -> {
            synchronized (AlarmTaskManager.this) {
                uploading = false;
                if (ret == 0) {
                    // Only the records sent in this batch are removed. Tasks added meanwhile
                    // remain.
                    tasks.removeAll(batch);
                }
            }
            // The listener is called outside the lock.
            listener.onResult(ret);
        });
    }

    private static class Holder {
        private static final AlarmTaskManager INSTANCE = new AlarmTaskManager();
    }
}
