/*
 * Continues an alarm message query once the primary alarm service answers. On success it passes
 * the task's query parameters and the returned result to the second compat manager, which reports
 * to the task's listener; on failure the result goes to that listener directly.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvResult;

class AlarmMsgResultListener implements LoadListener<QvAlarmMsg> {
    final AlarmMsgTask task;

    AlarmMsgResultListener(AlarmMsgTask task) {
        this.task = task;
    }

    @Override
    public void onResult(QvResult<QvAlarmMsg> result) {
        if (result.retSuccess()) {
            SDKVariates.getCompatManager2().loadAlarmMsgs(task.deviceId, task.pageIndex, task.pageSize, task.beginTime, task.endTime, task.alarmType, result.getResult(), task.listener);
        } else {
            task.listener.onResult(result);
        }
    }
}
