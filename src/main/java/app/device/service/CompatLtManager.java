/*
 * Declares the device-management operations of a device service on top of BaseLoadHelper: binding
 * and unbinding devices, adding cloud devices, and editing name, password and Wi-Fi. It also
 * covers reading info, online and upgrade status, alarm messages, attachments and unlock QR codes,
 * and restarting a device. Results come back through a SimpleLoadListener, which takes a bare int
 * code, or a LoadListener, which takes a QvResult holding either a value or an int code.
 * setSessionId, updateDevices, removeDevice and release act on whatever device state an
 * implementation keeps, and findDevice and getOnlineStatus read that state synchronously.
 */
package app.device.service;

import app.common.callback.BaseLoadHelper;
import app.device.protocol.DeviceStatusManager;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import java.util.List;

public abstract class CompatLtManager extends BaseLoadHelper {

    /**
     * Turns an alarm event of a cloud-disk push into the one callers see. The implementation shown
     * returns it unchanged.
     */
    public abstract int convertCloudAlarmEvent(int errorCode);

    public abstract void bindObservable(QvDevice device, QvObservable observable, SimpleLoadListener listener);

    public abstract void setRecordState(int eventType, List<AlarmSetRecordStateReqContent.Record> ids, SimpleLoadListener listener);

    public abstract void updateDeviceInfo(QvDevice device, String devName, String descr, SimpleLoadListener listener);

    /**
     * Takes the device list as DeviceStatusManager entries; CompatLtManagerImpl ignores it.
     */
    public abstract void updateDevices(List<DeviceStatusManager.DeviceEntry> devices);

    public abstract void removeDevice(String deviceId);

    public abstract void release();

    public abstract boolean isCompatMode();

    /**
     * May return null, as CompatLtManagerImpl always does, so callers must check the result before
     * using it.
     */
    public abstract DeviceTarget findDevice(String deviceId);

    public abstract void addCloudDevice(String deviceId, String devicePwd, String devType, SimpleLoadListener listener);

    /**
     * Returns synchronously rather than through a listener; CompatLtManagerImpl returns null here
     * as well.
     */
    public abstract QvDeviceOnlineStatus getOnlineStatus(String deviceId);

    public abstract void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener);

    public abstract void unbindDevice(QvDevice device, SimpleLoadListener listener);

    public abstract void setWifi(String deviceId, String name, String pwd, String bssid, LoadListener<QvSetWifiRetInfo> listener);

    public abstract void changeDevicePassword(QvDevice device, String oldPwd, String newPwd, SimpleLoadListener listener);

    public abstract void setSessionId(String sessionId);

    /**
     * The QvAlarmMsg argument goes in alongside the query fields, and a QvAlarmMsg comes back
     * through the listener; CompatLtManagerImpl hands back the same object unchanged.
     */
    public abstract void loadAlarmMsgs(String deviceId, int messageType, int alarmType, String time, String extra, String extra2, QvAlarmMsg qvAlarmMsg, LoadListener<QvAlarmMsg> loadListener);

    public abstract void getAttachments(QvDevice device, LoadListener<QvDeviceAttachmentInfo> listener);

    public abstract void deleteAttachments(QvDevice device, List<String> ids, SimpleLoadListener listener);

    public abstract void loadDeviceInfo(QvDevice device, boolean isTcpConnection, LoadListener<QvDeviceAllInfo> listener);

    public abstract void createUnlockQrCode(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener);

    public abstract void renameUnlockQrCode(QvDevice device, QvDeviceModifyUnlockQrCodeName name, SimpleLoadListener listener);

    public abstract void queryUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener);

    public abstract void getUnlockQrCode(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> listener);

    public abstract void restartDevice(QvDevice device, SimpleLoadListener listener);

    /**
     * Takes an alarm push of a cloud-disk (cloud type 3) device.
     */
    public abstract void handlePush(QvPushInfo pushInfo);

    /**
     * Result type of findDevice; getDeviceId is the only method it declares.
     */
    public static class DeviceTarget {
        public String getDeviceId() {
            throw null;
        }
    }
}
