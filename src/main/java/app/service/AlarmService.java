package app.service;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

/**
 * 报警相关接口方法
 */
public interface AlarmService {

    /**
     * 设置录像状态
     *
     * @param type            录像类型
     * @param recordsNeedModify 录像列表
     * @param callback        回调
     */
    void setRecordState(int type, List<AlarmSetRecordStateReqContent.Record> recordsNeedModify, SimpleLoadListener callback);

    /**
     * 设置设备的监听状态
     *
     * @param device        设备
     * @param enable        是否启用
     * @param replaceNumber 报警阻断的序号
     * @param alarmStatus   报警状态
     * @param callback      回调
     */
    void setDeviceAlarmStatus(QvDevice device, boolean enable, Integer replaceNumber, QvAlarmStatus alarmStatus,
                              SimpleLoadListener callback);

    /**
     * 获取报警通知的消息列表
     *
     * @param maxAlarmId 上一页最后的报警id，"0" 为第一页
     * @param pageIndex  页序号
     * @param pageSize   每页条数
     * @param deviceId   设备id，"" 为全部
     * @param alarmType  警报类型，"" 为全部
     * @param date       日期 yyyy-MM-dd，"" 为全部
     * @param callback   回调
     */
    void loadAlarmMsgs(String maxAlarmId, int pageIndex, int pageSize, String deviceId, String alarmType, String date,
                       final LoadListener<QvAlarmMsg> callback);

    /**
     * 删除设备的报警消息
     *
     * @param deviceId  设备id
     * @param alarmType 警报类型
     * @param alarmIds  需要删除的报警信息id
     * @param callback  回调
     */
    void deleteAlarmMsg(String deviceId, String alarmType, String alarmIds, SimpleLoadListener callback);

    /**
     * 获取报警状态
     *
     * @param deviceId        设备id
     * @param forceReload     是否需要重新加载
     * @param replaceNumber   报警器的序号
     * @param loadStateLister 回调
     */
    void loadAlarmStatus(String deviceId, boolean forceReload, Integer replaceNumber,
                         LoadListener<QvAlarmStatus> loadStateLister);

    /**
     * 删除报警信息
     *
     * @param alarmIds    报警信息id
     * @param deleteListener 回调
     */
    void deleteAlarms(List<String> alarmIds, SimpleLoadListener deleteListener);
}
