/*
 * Receives the alarm message list after a delete or a read-state change.
 */
package app.ui.contract;

import com.taltalia.publico.entity.QvAlarmMsg;

public interface AlarmMsgCallback {
    void onResult(QvAlarmMsg alarmMsg);
}
