/*
 * Lazily created singleton that turns each alarm request into a QvAlarmCore observable and
 * subscribes it through ObservableHelper. Queries use subscribe2, so the listener receives the
 * loaded messages or status. Writes and deletions use subscribeSimple, so the listener receives
 * only a result code. No state is kept between calls.
 */
package app.device.cgi;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import app.device.control.ObservableHelper;
import app.service.AlarmService;

import java.util.List;

public class AlarmServiceImpl implements AlarmService {

    private AlarmServiceImpl() {
    }

    /**
     * AlarmHolder is only loaded on the first call here, so the single instance is built at that
     * point.
     */
    public static AlarmServiceImpl getInstance() {
        return AlarmHolder.INSTANCE;
    }

    @Override
    public void loadAlarmMsgs(String devId, int alarmType, int page, String startDate, String endDate, String fromIdx, LoadListener<QvAlarmMsg> listener) {
        ObservableHelper.subscribe2(listener, QvAlarmCore.getInstance().queryAlarmInfo(devId, alarmType, page, startDate, endDate, fromIdx));
    }

    @Override
    public void loadAlarmStatus(String devId, boolean bFriend, Integer channelNo, LoadListener<QvAlarmStatus> listener) {
        ObservableHelper.subscribe2(listener, QvAlarmCore.getInstance().queryAlarmSettings(devId, bFriend, channelNo));
    }

    @Override
    public void setDeviceAlarmStatus(QvDevice device, boolean bFriend, Integer channelNo, QvAlarmStatus status, SimpleLoadListener listener) {
        // The caller's status object is changed in place to carry the share flag before it is
        // sent.
        status.setIfShare(bFriend);
        ObservableHelper.subscribeSimple(listener, QvAlarmCore.getInstance().setAlarmPush(device.getUmid(), device.getDeviceCloudTypeInfo(), channelNo, status));
    }

    @Override
    public void deleteAlarms(List<String> alarmList, SimpleLoadListener listener) {
        // Removes a whole list of alarms in one request; deleteAlarmMsg below targets one device,
        // index and type.
        ObservableHelper.subscribeSimple(listener, QvAlarmCore.getInstance().deleteAlarmList(alarmList));
    }
    //删除报警消息
    @Override
    public void deleteAlarmMsg(String deviceId, String alarmIdx, String alarmType, SimpleLoadListener listener) {
        ObservableHelper.subscribeSimple(listener, QvAlarmCore.getInstance().delAlarmList(deviceId, alarmIdx, alarmType));
    }

    //设置记录状态
    @Override
    public void setRecordState(int operate, List<AlarmSetRecordStateReqContent.Record> recordStateParamList, SimpleLoadListener listener) {
        ObservableHelper.subscribeSimple(listener, QvAlarmCore.getInstance().alarmSetRecordState(operate, recordStateParamList));
    }

    private static class AlarmHolder {
        private static final AlarmServiceImpl INSTANCE = new AlarmServiceImpl();
    }
}
