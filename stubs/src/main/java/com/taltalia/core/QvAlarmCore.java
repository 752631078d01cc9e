/*
 * Stand-in for the camera maker's alarm-cloud SDK (com.taltalia.core.QvAlarmCore), not the maker's
 * code. Alarm messages, their read state and the push settings come from the stand-in cloud
 * (com.taltalia.core.standin.StandinCloud); every call is an Observable that does its work when
 * subscribed and fails with the cloud's code (as the exception message) when refused.
 */
package com.taltalia.core;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QvAlarmCore {
    private static final QvAlarmCore INSTANCE = new QvAlarmCore();

    /** Push setting of a device nobody changed yet: on, every alarm type. */
    private static final long ALL_TYPES = 0x7F;

    public static QvAlarmCore getInstance() {
        return INSTANCE;
    }

    private final StandinCloud cloud = StandinCloud.getInstance();
    private volatile String cid;
    private volatile int clientType;
    private volatile String uniqueId;
    private volatile String language;

    private QvAlarmCore() {
    }

    /** Registers the phone with the alarm service (its client id and the language of the pushes). */
    public void initParams(String cid, int clientType, String uniqueId, String language) {
        this.cid = cid;
        this.clientType = clientType;
        this.uniqueId = uniqueId;
        this.language = language;
        SDKVariates.CLIENT_TYPE = clientType;
        SDKVariates.UUID = uniqueId;
        SDKVariates.NOTIFY_LANGUAGE = language;
        SDKVariates.ALARM_CLIENT_ID = uniqueId;
    }

    /**
     * One page of alarm messages, newest first: below maxAlarmId ("0" = from the newest), pageSize
     * items, filtered by device, event type(s) and date ("yyyy-MM-dd"); filters that name nothing
     * known mean all.
     */
    public Observable<QvAlarmMsg> queryAlarmInfo(String maxAlarmId, int pageIndex, int pageSize, String deviceId,
                                                 String eventType, String date) {
        return Observable.fromCallable(() -> {
            StandinCloud.AlarmPage page = cloud.queryAlarms(maxAlarmId, pageSize, deviceId, eventType, date);
            QvAlarmMsg msg = new QvAlarmMsg();
            msg.setMaxId(page.maxId);
            msg.setTotalCnt(page.totalCnt);
            msg.setUnreadCnt(page.unreadCnt);
            List<QvAlarmMsgItem> items = new ArrayList<>();
            for (StandinCloud.Alarm a : page.list) {
                items.add(toItem(a));
            }
            msg.setList(items);
            return msg;
        });
    }

    private QvAlarmMsgItem toItem(StandinCloud.Alarm a) {
        QvAlarmMsgItem item = new QvAlarmMsgItem();
        item.setId(String.valueOf(a.id));
        item.setAlarmId(a.alarmId);
        item.setDevId(a.devId);
        item.setEvent(a.event);
        item.setTime(a.time);
        item.setMsgState(a.msgState);
        item.setSource("D1-C" + a.channel);
        item.setChNum(a.channel - 1);
        item.setSensorChannel(a.channel);
        StandinCamera cam = cloud.getCamera(a.devId);
        StandinCloud.Binding b = cloud.getBinding(a.devId);
        item.setSourceName(b != null ? b.devName : a.devId);
        String chName = b != null ? b.channelNames.get(a.channel) : null;
        item.setChName(chName != null ? chName : cam != null ? cam.getChannelName(a.channel) : "");
        item.setAlarmInfo("");
        return item;
    }

    /** The push setting the logged-in account keeps for a device (channel null = whole device). */
    public Observable<QvAlarmStatus> queryAlarmSettings(String deviceId, boolean friend, Integer channelNo) {
        return Observable.fromCallable(() -> {
            StandinCloud.Account me = cloud.requireLogin();
            cloud.deviceEntry(deviceId);
            Map<String, String> m = cloud.pushSettings(me.accountId, deviceId, channelNo);
            QvAlarmStatus status = new QvAlarmStatus();
            synchronized (cloud) {
                status.setEnable(!"0".equals(m.get("enable")));
                String detail = m.get("detail");
                status.setDetail(detail != null ? Long.parseLong(detail) : ALL_TYPES);
            }
            status.setIfShare(friend);
            return status;
        });
    }

    public Observable<Integer> setAlarmPush(String deviceId, Integer cloudTypeInfo, Integer channelNo, QvAlarmStatus status) {
        return Observable.fromCallable(() -> {
            StandinCloud.Account me = cloud.requireLogin();
            cloud.deviceEntry(deviceId);
            Map<String, String> m = cloud.pushSettings(me.accountId, deviceId, channelNo);
            synchronized (cloud) {
                m.put("enable", status.isEnable() ? "1" : "0");
                m.put("detail", String.valueOf(status.getDetail()));
            }
            return 0;
        });
    }

    /** Deletes the messages with these ids. */
    public Observable<Integer> deleteAlarmList(List<String> ids) {
        return Observable.fromCallable(() -> {
            cloud.deleteAlarms(ids);
            return 0;
        });
    }

    /** Deletes the messages of a device up to an id, optionally of one event type. */
    public Observable<Integer> delAlarmList(String deviceId, String alarmIdx, String alarmType) {
        return Observable.fromCallable(() -> {
            cloud.deleteAlarmsOf(deviceId, alarmIdx, alarmType);
            return 0;
        });
    }

    /** Sets the state of messages: 0x01 read, 0x0B read and answered. */
    public Observable<Integer> alarmSetRecordState(int operate, List<AlarmSetRecordStateReqContent.Record> records) {
        return Observable.fromCallable(() -> {
            List<String> ids = new ArrayList<>();
            for (AlarmSetRecordStateReqContent.Record r : records) {
                ids.add(r.getAlarmId());
            }
            cloud.setAlarmState(ids, operate);
            return 0;
        });
    }

    /** Ends the phone's alarm session (no more pushes for the account). */
    public Observable<Integer> alarmServerLogout(String clientId, String accountId) {
        return Observable.fromCallable(() -> {
            if (clientId != null && uniqueId != null && !clientId.equals(uniqueId)) {
                throw new com.taltalia.core.standin.StandinError(-10004);
            }
            return 0;
        });
    }
}
