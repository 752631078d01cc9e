/*
 * Answers the CompatLtManager contract without doing any device work. Every listener-based
 * operation calls its listener synchronously, before returning, with the code -10025, either
 * directly or wrapped in a QvResult. There are two exceptions: searchLanDevices succeeds with an
 * empty list, and loadAlarmMsgs echoes the message it was given. Lookups return null, and
 * setSessionId, updateDevices, removeDevice, release and handlePush do nothing, so no state is
 * kept and calls may come in any order.
 */
package app.device.service;

import app.device.protocol.DeviceStatusManager;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class CompatLtManagerImpl extends CompatLtManager {

    @Override
    public int convertCloudAlarmEvent(int errorCode) {
        // Events pass through unchanged.
        return errorCode;
    }

    @Override
    public void bindObservable(QvDevice device, QvObservable observable, SimpleLoadListener listener) {
        // The callback runs inside this call, so a caller must set up any state its listener reads
        // before calling. The listener must be non-null, since it is called without a check.
        listener.onResult(-10025);
    }

    @Override
    public void setRecordState(int eventType, List<AlarmSetRecordStateReqContent.Record> ids, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void updateDeviceInfo(QvDevice device, String name, String descr,
                                 SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void updateDevices(List<DeviceStatusManager.DeviceEntry> devices) {
    }

    @Override
    public void removeDevice(String deviceId) {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isCompatMode() {
        // Never in compat mode.
        return false;
    }

    @Override
    public DeviceTarget findDevice(String deviceId) {
        // No device is ever found, so each caller takes its null branch.
        return null;
    }

    @Override
    public void addCloudDevice(String deviceId, String devicePwd, String devType,
                               SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public QvDeviceOnlineStatus getOnlineStatus(String deviceId) {
        // Returns null rather than a status object; callers must check the result before reading
        // it.
        return null;
    }

    @Override
    public void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener) {
        // A successful result holding a fresh, empty ArrayList, so a LAN search ends with no
        // devices found rather than with a code.
        listener.onResult(new QvResult<>(new ArrayList<>()));
    }

    @Override
    public void unbindDevice(QvDevice device, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void setWifi(String deviceId, String name, String pwd, String uid, LoadListener<QvSetWifiRetInfo> listener) {
        // LoadListener callers receive the same -10025, wrapped by QvResult's int constructor, and
        // never a QvSetWifiRetInfo.
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void changeDevicePassword(QvDevice device, String oldPwd, String newPwd, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    /**
     * The session id is not stored, and nothing in this class depends on it.
     */
    @Override
    public void setSessionId(String sessionId) {
    }

    @Override
    public void loadAlarmMsgs(String deviceId, int messageType, int alarmType, String time, String extra, String extra2, QvAlarmMsg qvAlarmMsg, LoadListener<QvAlarmMsg> loadListener) {
        // Returns the caller's own QvAlarmMsg as the result, whatever the query arguments say.
        loadListener.onResult(new QvResult<>(qvAlarmMsg));
    }

    @Override
    public void getAttachments(QvDevice device, LoadListener<QvDeviceAttachmentInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void deleteAttachments(QvDevice device, List<String> ids, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void loadDeviceInfo(QvDevice device, boolean isTcpConnection, LoadListener<QvDeviceAllInfo> listener) {
        // isTcpConnection makes no difference here.
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void createUnlockQrCode(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void renameUnlockQrCode(QvDevice device, QvDeviceModifyUnlockQrCodeName name, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void queryUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getUnlockQrCode(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        listener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void restartDevice(QvDevice device, SimpleLoadListener listener) {
        listener.onResult(-10025);
    }

    @Override
    public void handlePush(QvPushInfo pushInfo) {
        // No cloud-disk devices are handled here, so the push is dropped.
    }
}
