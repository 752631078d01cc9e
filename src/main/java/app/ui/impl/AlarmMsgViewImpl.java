/*
 * Keeps one QvAlarmMsg as an in-memory cache of loaded alarm messages and runs device-side
 * operations through SDK and CGI singletons. Loading replaces or extends the cached list. Deletes
 * and read marks change the cache only after the server reports success. Every callback receives
 * the same cached object, not a copy, so later calls change what earlier callers hold.
 */
package app.ui.impl;

import app.device.cgi.AlarmServiceImpl;
import app.device.control.DeviceManager;
import app.device.control.SdkManager;
import app.device.query.DeviceFilter;
import app.mvp.BaseController;
import app.ui.contract.AlarmMsgCallback;
import app.ui.contract.AlarmMsgView;
import app.util.BitUtil;
import app.util.DebugLog;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.AlarmTaskManager;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmMsgViewImpl extends BaseController implements AlarmMsgView {
    /**
     * The cache shared by every method: the counters and list from the latest load, plus any local
     * removals made since.
     */
    private QvAlarmMsg alarmMsg;

    public AlarmMsgViewImpl() {
        this.alarmMsg = new QvAlarmMsg();
    }

    @Override
    public void loadAlarmMessages(String id, int size, DeviceFilter deviceFilter, LoadListener<QvAlarmMsg> callback) {
        // Pending alarm tasks are uploaded first. A non-zero code ends the load and is passed to
        // the caller as an error result.
        AlarmTaskManager.getInstance().uploadAlarmTasks(ret -> {
            if (ret != 0) {
                callback.onResult(new QvResult<>(ret));
                return;
            }
            SdkManager.getInstance().getAlarmMessages(id, size, 15, deviceFilter.getDeviceId(), deviceFilter.getChannelNum(), deviceFilter.getDate(), ret1 -> {
                if (ret1.getCode() != 0) {
                    callback.onResult(ret1);
                    return;
                }
                QvAlarmMsg queryResult = ret1.getResult();
                // The counters always come from the latest page, even when the page is appended to
                // earlier pages.
                alarmMsg.setMaxId(queryResult.getMaxId());
                alarmMsg.setTotalCnt(queryResult.getTotalCnt());
                alarmMsg.setUnreadCnt(queryResult.getUnreadCnt());
                // An id of "0" starts over and replaces the cached list. Any other id appends the
                // page, so paging works only if callers pass the id the next page should start
                // from.
                if (id.equals("0")) {
                    alarmMsg.getList().clear();
                    alarmMsg.setList(queryResult.getList());
                } else {
                    alarmMsg.getList().addAll(queryResult.getList());
                }
                // Number the sections by the date part of each message's time
                Map<String, Integer> sectionMap = new HashMap<>();
                int section = 1;
                // Sections are renumbered over the whole cached list on every load, so appended
                // pages stay consistent. Each distinct date part (the text before the first space
                // of the time) gets the next number in order of first appearance. For example,
                // times "A 10:00", "A 11:00" and "B 09:00" get sections 1, 1 and 2. An "A" item
                // that appears later also gets 1.
                for (QvAlarmMsgItem msgItem : alarmMsg.getList()) {
                    String[] timeBlcokList = msgItem.getTime().split(" ");
                    String curTime = timeBlcokList[0];
                    if (!sectionMap.containsKey(curTime)) {
                        msgItem.setSection(section);
                        sectionMap.put(curTime, section);
                        section++;
                    } else {
                        msgItem.setSection(sectionMap.get(curTime));
                    }
                }
                callback.onResult(new QvResult<>(alarmMsg));
            });
        });
    }

    @Override
    public void deleteAlarms(List<QvAlarmMsgItem> wantDelList, AlarmMsgCallback callback) {
        List<String> delMsgList = new ArrayList<>();
        // At most 150 ids are sent in one request.
        for (int i = 0; i < wantDelList.size() && i < 150; i++) {
            delMsgList.add(wantDelList.get(i).getId());
        }
        // Only the ids that were sent are removed locally on success. Items beyond the first 150
        // stay both in the cache and on the server.
        SdkManager.getInstance().deleteAlarms(delMsgList, ret -> {
            if (ret == 0) {
                List<QvAlarmMsgItem> msgItems = alarmMsg.getList();
                if (msgItems != null) {
                    // For each sent id, only the first matching cached item is removed. The break
                    // stops the scan at once, because the removal shifts the later indexes.
                    for (int i = 0; i < delMsgList.size(); i++) {
                        String delSmsg = delMsgList.get(i);
                        for (int j = 0; j < msgItems.size(); j++) {
                            if (msgItems.get(j).getId().equals(delSmsg)) {
                                msgItems.remove(j);
                                break;
                            }
                        }
                    }
                }
            } else {
                DebugLog.info("delete msg fail");
            }
            // The callback runs on failure too, with the cache unchanged.
            callback.onResult(alarmMsg);
        });
    }

    @Override
    public void setAlarmsRead(List<QvAlarmMsgItem> wantReadList, AlarmMsgCallback callback) {
        ArrayList<AlarmSetRecordStateReqContent.Record> unreadList = new ArrayList<>(wantReadList.size());
        ArrayList<AlarmSetRecordStateReqContent.Record> readList = new ArrayList<>(wantReadList.size());
        for (QvAlarmMsgItem msgItem : wantReadList) {
            // Items are split by digit 2 of their state, as read by BitUtil.getDigit. Items with
            // digit 0 go to the 0x01 request and all others go to the 0xB request.
            if (BitUtil.getDigit(msgItem.getMsgState(), 2) == 0) {
                unreadList.add(new AlarmSetRecordStateReqContent.Record(msgItem.getDevId(), msgItem.getAlarmId()));
            } else {
                readList.add(new AlarmSetRecordStateReqContent.Record(msgItem.getDevId(), msgItem.getAlarmId()));
            }
        }
        // The 0x01 request is sent even when its list is empty. If it fails, no second request is
        // sent and no item's state is changed.
        SdkManager.getInstance().setAlarmRecordState(0x01, unreadList, ret1 -> {
            if (ret1 != 0) {
                callback.onResult(alarmMsg);
                return;
            }
            // With no items for the second request, every item's whole state is set to 1.
            if (readList.size() <= 0) {
                for (QvAlarmMsgItem msgItem : wantReadList) {
                    msgItem.setMsgState(1);
                }
                callback.onResult(alarmMsg);
                return;
            }
            // After the second request succeeds, every item in wantReadList gets digit 1 set to 1,
            // including the items sent in the first request; the rest of each state is kept. On
            // failure, no states change, but the callback still runs.
            SdkManager.getInstance().setAlarmRecordState(0xB, readList, ret -> {
                if (ret == 0) {
                    for (QvAlarmMsgItem msgItem : wantReadList) {
                        msgItem.setMsgState(BitUtil.replaceDigit(msgItem.getMsgState(), 1, 1));
                    }
                }
                callback.onResult(alarmMsg);
            });
        });
    }

    @Override
    public void deleteAlarm(String alarmId, AlarmMsgCallback callback) {
        // Removes the item only from the local cache, with no server request, and only the first
        // item whose id matches. When the cached list is null, the callback is never invoked.
        List<QvAlarmMsgItem> msgItems = alarmMsg.getList();
        if (msgItems != null) {
            for (int i = 0; i < msgItems.size(); i++) {
                if (msgItems.get(i).getId().equals(alarmId)) {
                    msgItems.remove(i);
                    break;
                }
            }
            callback.onResult(alarmMsg);
        }
    }

    @Override
    public void deleteAllAlarms(DeviceFilter deviceFilter, AlarmMsgCallback callback) {
        // Deletes every message of the filtered device (or of each device in the list) and event
        // type; the local list is cleared only when all deletes return 0. The callback runs either
        // way.
        List<String> deviceIds = new ArrayList<>();
        // A filter device that is in the device list limits the delete to that one device;
        // otherwise every listed device is included.
        if (DeviceList.contains(deviceFilter.getDeviceId())) {
            deviceIds.add(deviceFilter.getDeviceId());
        } else {
            for (Device device : DeviceList.mList) {
                deviceIds.add(device.getCid());
            }
        }
        // A channel number of "-1" is sent as an empty event type.
        String eventType = "-1".equals(deviceFilter.getChannelNum()) ? "" : deviceFilter.getChannelNum();
        deleteAllOf(deviceIds, 0, eventType, callback);
    }

    private void deleteAllOf(List<String> deviceIds, int index, String eventType, AlarmMsgCallback callback) {
        // Reached only after every device was deleted with code 0, or at once for an empty id
        // list. Either way, the whole cached list is then cleared.
        if (index >= deviceIds.size()) {
            alarmMsg.getList().clear();
            callback.onResult(alarmMsg);
            return;
        }
        // Devices are deleted one request at a time, and the next request starts only after the
        // previous one returns 0. The first failure stops the chain and reports the cache
        // uncleared, while the deletes already done stay done.
        AlarmServiceImpl.getInstance().deleteAlarmMsg(deviceIds.get(index), "", eventType, ret -> {
            if (ret == 0) {
                deleteAllOf(deviceIds, index + 1, eventType, callback);
            } else {
                DebugLog.info("delete all msg fail");
                callback.onResult(alarmMsg);
            }
        });
    }

    @Override
    public void getRecordList(Device device, QvSearchParam msg, LoadListener<QvSearchMedia> callback) {
        DebugLog.info("getRecordList: " + msg.toString());
        // The search is keyed by the device's cid, and the result goes straight to the caller's
        // listener.
        DeviceManager.getInstance().searchMedia(device.getCid(), msg, callback);
    }
}
