/*
 * Second step of setting alarm record states in compat mode. The alarm service handles the
 * ordinary records first. A zero code with any set-aside records sends those records to the compat
 * manager. A non-zero code, or an empty set-aside list, reports the code directly.
 */
package app.device.control;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

class AlarmRecordResultListener implements SimpleLoadListener {
    final AlarmRecordTask task;
    final List<AlarmSetRecordStateReqContent.Record> ltArray;

    AlarmRecordResultListener(AlarmRecordTask task, List<AlarmSetRecordStateReqContent.Record> ltArray) {
        this.task = task;
        this.ltArray = ltArray;
    }

    @Override
    public void onResult(int ret) {
        if (ret == 0 && !ltArray.isEmpty()) {
            SDKVariates.getCompatManager2().setRecordState(task.type, ltArray, task.listener);
        } else {
            task.listener.onResult(ret);
        }
    }
}
