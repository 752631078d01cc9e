/*
 * Holds one alarm message page query as a UserCallback: the device, page index and size, time
 * range, alarm type and the caller's listener. When onUser runs, it queries the SdkManager's alarm
 * service and chains the answer through AlarmMsgResultListener, which reads these same fields.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.publico.entity.QvUser;

import app.common.callback.UserCallback;

class AlarmMsgTask implements UserCallback {
    final SdkManager manager;
    final String deviceId;
    final int pageIndex;
    final int pageSize;
    final String beginTime;
    final String endTime;
    final String alarmType;
    final LoadListener listener;

    AlarmMsgTask(SdkManager manager, String deviceId, int pageIndex, int pageSize, String beginTime, String endTime, String alarmType, LoadListener listener) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.alarmType = alarmType;
        this.listener = listener;
    }

    @Override
    public void onUser(QvUser user) {
        // The received user is not used; only the stored fields drive the query.
        manager.alarmManager.loadAlarmMsgs(deviceId, pageIndex, pageSize, beginTime, endTime, alarmType, new AlarmMsgResultListener(this));
    }
}
