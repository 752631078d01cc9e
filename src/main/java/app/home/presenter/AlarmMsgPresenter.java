/*
 * Drives the alarm-message screen. It loads alarm records from the model one page at a time and
 * deletes one, several or all of them. It marks a tapped record as read and searches the device's
 * recordings around that alarm's time. It also builds the event-type filter options offered for
 * the current device filter. setFilterEnabled stores the last DeviceFilter in alarmQuery, and the
 * delete paths and the option builders reuse it, so a filter has to be set before those run. Only
 * a successful load updates the paging state. All mode changes go through setEditMode, which also
 * updates the view.
 */
package app.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.mvp.BasePresenter;
import app.device.query.DeviceFilter;
import app.gallery.model.ViewMode;
import app.push.alarm.PushAlarmHandler;
import app.ui.contract.AlarmMsgView;
import app.ui.contract.AlarmView;
import app.ui.contract.PushView;
import app.ui.impl.AlarmMsgViewImpl;
import app.util.BitUtil;
import app.util.DebugLog;

import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.push.getui.PushPayload;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgPresenter extends BasePresenter<AlarmMsgView, AlarmView> implements PushView {
    /**
     * Is either Normal or Edit. clearPushMessages toggles it, and the delete paths set it back to
     * Normal.
     */
    private ViewMode editMode = ViewMode.Normal;
    /**
     * Cursor sent with each page request. The value "0" together with pageIndex 0 asks for the
     * first page, and each successful load replaces it with the page's max id.
     */
    private String maxAlarmId = "0";
    private int pageIndex = 0;
    /**
     * Last page loaded. showUnreadCount indexes into its list by position, and every load answer
     * redraws the view from it, so a failed load shows the previous page again.
     */
    private QvAlarmMsg alarmMsgPage;

    private DeviceFilter alarmQuery;

    /**
     * The order matters: index i here matches slot i of the ability flags in onPushDevices and
     * buildOptionsForDevice, so moving an entry means moving those checks too. Each entry pairs a
     * numeric type code, held as a string, with its label.
     */
    private final PushPayload[] alarmEventTypes = new PushPayload[]{
            new PushPayload(String.valueOf(19), getString(R.string.key_ring_alerts)),
            new PushPayload(String.valueOf(2),getString(R.string.key_motion_detection)),//移动侦测
            new PushPayload(String.valueOf(21),getString(R.string.key_cry_detection)), //哭声检测
            new PushPayload(String.valueOf(23),getString(R.string.key_humanoid_detection)), //人形检测
            new PushPayload(String.valueOf(38),getString(R.string.key_indoor_call)), // 室内机呼叫
            new PushPayload(String.valueOf(6),getString(R.string.key_human_body_induction)), //人体感应
            new PushPayload(String.valueOf(48),getString(R.string.key_low_power)), //电量
            new PushPayload(String.valueOf(18),getString(R.string.key_tamper)), // 防拆
    };

    /**
     * Appended as one group when a device reports zone-alarm support. Entry 0 has the same code
     * and label as alarmEventTypes[5], and addDoorOptions skips it when that option is already
     * listed.
     */
    private final PushPayload[] alarmEventTypesNoDoor = new PushPayload[]{
            new PushPayload(String.valueOf(6),getString(R.string.key_human_body_induction)), //人体感应
            new PushPayload(String.valueOf(16),getString(R.string.key_door_mangentic)), //门磁
            new PushPayload(String.valueOf(34),getString(R.string.key_gas)), //燃气
            new PushPayload(String.valueOf(35),getString(R.string.key_smoke)), //烟雾
            new PushPayload(String.valueOf(36),getString(R.string.key_water)), // 水浸
            new PushPayload(String.valueOf(37),getString(R.string.key_custom)), // 自定义
    };

    public AlarmMsgPresenter(Context context, AlarmMsgViewImpl alarmMsgView,
                             AlarmView alarmView) {
        super(alarmMsgView, alarmView);
        this.context = context;
    }


    /**
     * Keeps the field and the view's filter display in step.
     */
    private void setEditMode(ViewMode viewMode) {
        editMode = viewMode;
        getView().showFilter(viewMode);
    }

    @Override
    public void clearPushMessages() {
        // Flips the mode on each call: Normal becomes Edit, and Edit becomes Normal.
        setEditMode(editMode == ViewMode.Normal ? ViewMode.Edit : ViewMode.Normal);
    }

    @Override
    public void setFilterEnabled(boolean next, DeviceFilter deviceFilter) {
        getView().showLoading();
        alarmQuery = deviceFilter;
        if (next) {
            maxAlarmId = "0";
            pageIndex = 0;
        }
        getModel().loadAlarmMessages(maxAlarmId, pageIndex, deviceFilter, ret -> {
            // An answer that arrives after the view detaches is dropped and leaves the cursor
            // unchanged.
            if (!isViewAttached()) {
                return;
            }
            switch (ret.getCode()) {
                // These two codes, and any other failure, leave alarmMsgPage and the cursor as
                // they were. Only the default branch also shows an error message.
                case -10014:
                case -10005:
                    getView().setAlarmSoundEnabled(true);
                    break;
                // On success the cursor moves on: for example, pageIndex 0 becomes 1 and
                // maxAlarmId takes the page's max id. The sound flag is set to true only when the
                // page is empty.
                case 0:
                    alarmMsgPage = ret.getResult();
                    maxAlarmId = alarmMsgPage.getMaxId();
                    pageIndex += 1;
                    getView().setAlarmSoundEnabled(alarmMsgPage.getList().size() > 0 ? false : true);
                    break;
                default:
                    getView().setAlarmSoundEnabled(true);
                    getView().showMessage(ret.getCode(), R.string.key_get_alarm_info);
                    break;
            }
            getView().hideLoading();
            // Every branch clears the view and redraws it from alarmMsgPage, so each page replaces
            // the shown list rather than adding to it.
            getView().clearAlarms();
            getView().showAlarm(alarmMsgPage);
        });
    }

    @Override
    public void showAlarms(List<QvAlarmMsgItem> info) {
        getView().showLoading();
        getModel().deleteAlarms(info, ret -> {
            if (ret.getList() == null || ret.getList().size() == 0) {
                setEditMode(ViewMode.Normal);
                setFilterEnabled(true, alarmQuery);
            } else {
                getView().showAlarm(ret);
            }
            getView().hideLoading();
        });
    }

    /***
     * @param i 消息的ID编号
     */
    @Override
    public void showTitle(String i) {
        getModel().deleteAlarm(i, ret -> {
            if (ret.getList() == null || ret.getList().size() == 0) {
                setEditMode(ViewMode.Normal);
                setFilterEnabled(true, alarmQuery);
            } else {
                getView().showAlarm(ret);
            }
        });
    }

    @Override
    public void showUnreadCount(int pos) {
        if (alarmMsgPage.getList() == null) {
            DebugLog.info("queryAlarmRecord return");
            return;
        }
        QvAlarmMsgItem info = alarmMsgPage.getList().get(pos);
        // If BitUtil.getDigit returns 1 at position 1 of the message state, no read request is
        // sent. Otherwise this one item goes to setAlarmsRead, and the reply redraws the list.
        if (BitUtil.getDigit(info.getMsgState(), 1) == 1) {
            DebugLog.info("ready to read alarm msg");
        } else {
            List<QvAlarmMsgItem> alarms = new ArrayList<>();
            alarms.add(info);
            getModel().setAlarmsRead(alarms, ret -> getView().showAlarm(ret));
        }
        // The read marking above happens before these checks, so a record is marked even when no
        // video can be shown.
        Device dev = DeviceList.getDevice(info.getDevId());
        if (dev == null) {
            getView().showToast(context.getString(R.string.key_ret_no_device));
            DebugLog.info("device == null");
            return;
        }
        if (!dev.getDeviceAbility().isSupportPlayback()) {
            DebugLog.info("no ability");
            return;
        }
        if (!dev.getDevicePermissionInfo().allowPlayback()) {
            DebugLog.info("no permission");
            return;
        }
        if (DeviceList.mList == null) {
            DebugLog.info("DeviceList.mList == null");
            return;
        }
        getView().showLoading();
        // The search window starts as the single alarm instant. For device model 3 it widens by
        // 5000 on each side of the parseTime() value: a time t gives t-5000 to t+5000.
        QvDateTime begin = new QvDateTime(info.getTime());
        QvDateTime end = new QvDateTime(info.getTime());
        int chNo;
        if (dev.getDeviceModel() == 3) {
            begin = new QvDateTime(begin.parseTime() - 5 * 1000);
            end = new QvDateTime(end.parseTime() + 5 * 1000);
            // A non-empty source string decides the channel. Without one, model 3 uses getChNum()
            // + 1 and other models use getChNum() unchanged. For example, chNum 0 gives channel 1
            // on model 3 and channel 0 elsewhere.
            if (!TextUtils.isEmpty(info.getSource())) {
                chNo = PushAlarmHandler.parseChannelNumber(info.getSource());
            } else {
                chNo = 1 + info.getChNum();
            }
        } else {
            if (!TextUtils.isEmpty(info.getSource())) {
                chNo = PushAlarmHandler.parseChannelNumber(info.getSource());
            } else {
                chNo = info.getChNum();
            }
        }
        QvSearchParam param = new QvSearchParam(
                1,
                255,
                1,
                chNo,
                begin,
                end);
        // chNo is assigned in several branches, so it is copied into a final local that the lambda
        // can capture.
        int finalChNo = chNo;
        getModel().getRecordList(dev, param, result -> {
            // Returns without action if the view is gone by the time the search answers.
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
            if (result.getCode() != 0) {
                getView().showMessage(result.getCode(), R.string.key_get_alarm_video_failed);
                return;
            }
            // A successful search with no files shows an empty-result toast instead of opening the
            // records.
            if (result.getResult().getFileList().size() < 1) {
                getView().showToastRes(R.string.key_get_alarm_video_empty);
                return;
            }
            getView().showRecords(info.getDevId(), finalChNo, result.getResult());
        });
    }

    @Override
    public void setFilter(DeviceFilter deviceFilter) {
        getView().showLoading();
        getModel().deleteAllAlarms(deviceFilter, ret -> {
            setEditMode(ViewMode.Normal);
            getView().showAlarm(ret);
            getView().hideLoading();
        });
    }


    @Override
    public void onPushDevices(List<PushPayload> list, List<Device> devices) {
        // A device id that matches no device in devices falls through to the union over all
        // devices.
        if (!TextUtils.isEmpty(alarmQuery.getDeviceId())) {
            DebugLog.info("getAlarmType: " + alarmQuery.getDeviceId());
            for (Device device : devices) {
                if (device.getCid().equals(alarmQuery.getDeviceId())) {
                    buildOptionsForDevice(list, device);
                    return;
                }
            }
        }

        list.clear();
        addAllEventOption(list);

        // Slots 0 to 7 match alarmEventTypes, and slot 8 is zone-alarm support, which adds the
        // alarmEventTypesNoDoor group. Once a slot is set to true it stays true.
        boolean[] markAbility = new boolean[9];
        for (Device device : devices) {
            if (device.getDeviceModel() == 3) {
                continue;
            }
            DeviceAbility devAbility = device.getDeviceAbility();
            markSupported(markAbility, 0, devAbility.isSupportCall());
            markSupported(markAbility, 1, devAbility.isSupportMotion());
            markSupported(markAbility, 2, devAbility.isSupportCryDetection());
            markSupported(markAbility, 3, devAbility.isSupportHumanDetection());
            markSupported(markAbility, 4, devAbility.isSupportIndoorTalk());
            markSupported(markAbility, 5, devAbility.isSupportPir());
            markSupported(markAbility, 6, devAbility.isSupportBatter());
            markSupported(markAbility, 7, devAbility.isSupportTamperAlarm());
            markSupported(markAbility, 8, devAbility.isSupportZoneAlarm());
            // Stops scanning once all nine slots are set, because further devices cannot add
            // options.
            if (allSupportedMarked(markAbility)) {
                break;
            }
        }

        for (int i = 0; i < 8; i++) {
            if (markAbility[i]) {
                list.add(alarmEventTypes[i]);
            }
        }
        // Passing markAbility[5] keeps the shared entry from appearing twice. With that slot set
        // the group adds five entries; without it, all six.
        if (markAbility[8]) {
            addDoorOptions(list, markAbility[5]);
        }
        updateSelectedEvent(list);
    }

    /**
     * Single-device form of the union in onPushDevices, with the same slot order and the same
     * door-group rule. A model 3 device gets only the "all events" entry.
     */
    private void buildOptionsForDevice(List<PushPayload> list, Device device) {
        list.clear();
        addAllEventOption(list);
        if (device.getDeviceModel() != 3) {
            if (device.getDeviceAbility().isSupportCall()) {//0
                list.add(alarmEventTypes[0]);
            }
            if (device.getDeviceAbility().isSupportMotion()) {//1
                list.add(alarmEventTypes[1]);
            }
            if (device.getDeviceAbility().isSupportCryDetection()) {//2
                list.add(alarmEventTypes[2]);
            }
            if (device.getDeviceAbility().isSupportHumanDetection()) {//3
                list.add(alarmEventTypes[3]);
            }
            if (device.getDeviceAbility().isSupportIndoorTalk()) {//4
                list.add(alarmEventTypes[4]);
            }
            if (device.getDeviceAbility().isSupportPir()) {//5
                list.add(alarmEventTypes[5]);
            }
            if (device.getDeviceAbility().isSupportBatter()) {//6
                list.add(alarmEventTypes[6]);
            }
            if (device.getDeviceAbility().isSupportTamperAlarm()) {//7
                list.add(alarmEventTypes[7]);
            }
            if (device.getDeviceAbility().isSupportZoneAlarm()) {//8
                addDoorOptions(list, device.getDeviceAbility().isSupportPir());
            }
        }
        updateSelectedEvent(list);
    }

    /**
     * Inserts the catch-all option, with type "-1", at index 0. Both callers clear the list first.
     */
    private void addAllEventOption(List<PushPayload> list) {
        PushPayload allEvents = new PushPayload();
        allEvents.setAlarmEventName(getString(R.string.key_all_event));
        allEvents.setAlarmEventType("-1");
        list.add(0, allEvents);
    }

    /**
     * Finds the first option whose AlarmEvent equals the filter's channel-number value and passes
     * its index to the view. If nothing matches, setAlarmState gets true and -1.
     */
    private void updateSelectedEvent(List<PushPayload> list) {
        int index = -1;
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            if (alarmQuery.getChannelNum().equals(list.get(i).AlarmEvent)) {
                b = true;
                index = i;
                break;
            }
        }
        getView().setAlarmState(!b, index);
    }

    /**
     * Only changes a slot from false to true, so a later device without the ability cannot clear
     * it.
     */
    private void markSupported(boolean[] ability, int index, boolean isSupport) {
        if (!ability[index] && isSupport) {
            ability[index] = true;
        }
    }

    private boolean allSupportedMarked(boolean[] ability) {
        for (boolean b : ability) {
            if (!b) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends the whole group in order, skipping entry 0 only when isHasSecurityDoor is true.
     */
    private void addDoorOptions(List<PushPayload> list, boolean isHasSecurityDoor) {
        for (int i = 0; i < alarmEventTypesNoDoor.length; ++i) {
            if (!(i == 0 && isHasSecurityDoor)) {
                list.add(alarmEventTypesNoDoor[i]);
            }
        }
    }

    /**
     * Set in the constructor and used for the no-device toast text in showUnreadCount.
     */
    private Context context;
}
