/*
 * Sets record states for a list of alarm records once a user is available. Outside compat mode the
 * whole list goes to the SdkManager's alarm service. In compat mode, records with cloud type 3 are
 * moved out of the caller's list. The remaining records go to the alarm service first, and
 * AlarmRecordResultListener forwards the moved ones afterwards.
 */
package app.device.control;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.publico.entity.QvUser;

import app.common.callback.UserCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

class AlarmRecordTask implements UserCallback {
    final SdkManager manager;
    final List<AlarmSetRecordStateReqContent.Record> list;
    final int type;
    final SimpleLoadListener listener;

    AlarmRecordTask(SdkManager manager, List<AlarmSetRecordStateReqContent.Record> list, int type, SimpleLoadListener listener) {
        this.manager = manager;
        this.list = list;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onUser(QvUser user) {
        if(SDKVariates.getCompatManager2().isCompatMode()) {
            List<AlarmSetRecordStateReqContent.Record> ltArray = new ArrayList<>();
            ListIterator<AlarmSetRecordStateReqContent.Record> iterator = list.listIterator();
            while (iterator.hasNext()) {
                AlarmSetRecordStateReqContent.Record record = iterator.next();
                if (record.getCloudType() == 3) {
                    ltArray.add(record);
                    // Removing through the iterator changes the caller's list in place, so that
                    // list must be modifiable. Example: cloud types [1,3,2] leave [1,2] in the
                    // list and move [3].
                    iterator.remove();
                }
            }
            if (!list.isEmpty()) {
                manager.alarmManager.setRecordState(type, list, new AlarmRecordResultListener(this, ltArray));
            } else {
                // When every record had cloud type 3, the alarm service is skipped and the compat
                // manager reports straight to the caller.
                SDKVariates.getCompatManager2().setRecordState(type, ltArray, listener);
            }
        } else {
            manager.alarmManager.setRecordState(type, list, listener);
        }
    }
}
