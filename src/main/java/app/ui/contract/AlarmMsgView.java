/*
 * Contract for loading and editing alarm messages. Messages are loaded page by page from an id and
 * a size, narrowed by a DeviceFilter, and come back through a LoadListener. Recorded media are
 * searched per device with search parameters. Deletes and read marks hand the resulting QvAlarmMsg
 * to an AlarmMsgCallback.
 */
package app.ui.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import app.device.query.DeviceFilter;

import app.mvp.BaseView;

import java.util.List;

public interface AlarmMsgView extends BaseView {
    void loadAlarmMessages(String id, int size, DeviceFilter deviceFilter, LoadListener<QvAlarmMsg> callback);
    void getRecordList(Device device, QvSearchParam msg, LoadListener<QvSearchMedia> callback);
    void deleteAlarms(List<QvAlarmMsgItem> wantDelList, AlarmMsgCallback callback);
    void setAlarmsRead(List<QvAlarmMsgItem> wantReadList, AlarmMsgCallback callback);
    void deleteAlarm(String alarmId, AlarmMsgCallback callback);
    void deleteAllAlarms(DeviceFilter deviceFilter, AlarmMsgCallback callback);
}
