/*
 * Coordinates the app's device lifecycle. It turns scanned QR text and share links into add or
 * share info, binds devices to the cloud through SdkManager, and keeps the local Device records in
 * DeviceList and storage in step with the cloud. It also polls online and LAN reachability through
 * DeviceStatusManager and QvCore, refreshes settings, battery, SD card and attachment data, and
 * maps categories, battery levels, signal strength and result codes to drawables and strings. A
 * LAN add goes in order: addDevice stores a record with addType 4, then bindInBackground retries
 * bindDeviceWithFlag until it succeeds. On success saveDeviceInfo rewrites that record as a
 * cloud-bound one, and if the device was removed in the meantime deleteDevice unbinds it again.
 * Four sets of in-flight keys held by the single instance stop LAN checks, background binds and
 * battery queries from running twice for the same device.
 */
package com.taltalia.qvfun.publico.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import app.device.util.ActivityTracker;
import app.util.Base64Codec;
import app.util.BitUtil;
import app.util.DebugLog;
import app.util.DelayUtils;
import app.util.HashUtil;
import app.util.SpanTextUtils;
import app.util.ToastHelper;
import app.device.control.DeviceRepository;
import app.device.control.SdkManager;
import account.constants.AccountConstants;
import app.device.settings.DeviceSettings;
import app.device.store.DeviceStore;
import app.device.protocol.DeviceStatusManager;

import com.google.gson.Gson;
import com.taltalia.core.QvCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceQrCodeInfo;
import com.taltalia.qvfun.publico.entity.DeviceQrCodeV2;
import com.taltalia.qvfun.publico.entity.DeviceQueryInfo;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.entity.subDevices.SubSmartLight;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.share.view.ShareManageActivity;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.thomson.athomesecurity.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton; every instance method works on the same four tracking sets, so their
 * state is shared by all screens that call in.
 */
public class DeviceManager {
    /**
     * Local IP addresses with a getDeviceSecret check still running; created on first use by
     * checkLanConnect and emptied again in that call's callback.
     */
    private Set<String> lanCheckingUids;
    /**
     * Keys of devices whose background bind loop is alive. Removing a key is how the loop is
     * cancelled or finishes; volatile applies to the field reference only, the HashSet itself has
     * no locking.
     */
    private volatile Set<String> bindingUids;
    /**
     * Keys of LAN-added devices removed by the user, possibly while a background bind is still
     * running; a later successful bind sees the key and deletes the device again. addDevice clears
     * the key when the same device is added back.
     */
    private Set<String> pendingDeleteKeys;
    /**
     * Cids with a hardware-info request started by updateBatteryInfo; fetchBatteryInfo removes the
     * cid as soon as any reply arrives, whether it succeeded or failed.
     */
    private Set<String> batteryQueryingIds;
    /**
     * Only bindingUids is created eagerly; the other three sets are created lazily at their first
     * use.
     */
    private DeviceManager() {
        bindingUids = new HashSet<>();
    }

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first loaded, which the JVM does
     * once, on the first call here.
     */
    public static DeviceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Nested holder class so that the singleton is built through class initialisation rather than
     * through explicit locking.
     */
    private static class InstanceHolder {
        private final static DeviceManager INSTANCE = new DeviceManager();
    }

    /**
     * Reads the second '_' piece as yyyy-MM-dd-HH-mm-ss. When the name is too short or does not
     * parse, it falls back to the current time.
     */
    public static long parseFileTime(String name) {
        // Splitting on '_' means the piece at index 1 is the stamp, e.g. for
        // "<prefix>_<stamp>_<rest>"; pieces after it are ignored. DateFormat.parse(String) also
        // ignores trailing characters after a full match, so a stamp followed by extra text still
        // parses.
        String[] temp = name.split("_");
        Date date = null;
        if (temp.length >=2){
            // Locale.ENGLISH keeps the parse independent of the device's locale; a new formatter
            // is built on each call rather than kept in a field.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
            try {
                date = formatter.parse(temp[1]);
            } catch (Exception e) {
                DebugLog.error(e.toString());
            }
        }
        // The result is epoch milliseconds, either from the parsed stamp or from the clock at the
        // moment of the call.
        return date != null ? date.getTime(): System.currentTimeMillis();
    }

    /**
     * Returns a one-character string, or "" when str is null or index is at or past its end.
     * Callers switch on the result, and a switch on a null String would throw, so "" keeps those
     * switches on their default branch.
     */
    private static String getCharAt(String str, int index) {
        if (str != null && index < str.length()) {
            return str.substring(index, index+1);
        }
        return "";
    }

    /**
     * First format tried by parseDeviceQrCode: the text is read as JSON into DeviceQrCodeV2. Null
     * is returned for empty text, for text Gson cannot parse, and for a record whose getU value is
     * empty, which lets the caller move on to the space-separated format.
     */
    private static DeviceAddInfo parseV2QrCode(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return null;
        }

        Gson gson = new Gson();
        DeviceQrCodeV2 deviceQrCodeV2 = null;
        try {
            deviceQrCodeV2 = gson.fromJson(topic, DeviceQrCodeV2.class);
            // If Gson returns null (e.g. for whitespace-only text), the toString call throws, and
            // the catch below turns that into a null result as well.
            DebugLog.info("v2 info: " + deviceQrCodeV2.toString());
            // A record without a getU value is not accepted as this format, even if the JSON
            // itself parsed.
            if (TextUtils.isEmpty(deviceQrCodeV2.getU())) {
                deviceQrCodeV2 = null;
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            deviceQrCodeV2 = null;
        }

        if (deviceQrCodeV2 == null) {
            return null;
        }

        // Second guard: anything thrown while building the add info leaves info null, so the
        // caller sees the same null as for unparseable text.
        DeviceAddInfo info = null;
        try {
            DeviceAddInfo addInfo = new DeviceAddInfo();
            // The getU value fills both the AP password and the uid; getA, getC and getM feed AP
            // name, auth code and type in that order.
            addInfo.setApName(deviceQrCodeV2.getA());
            addInfo.setApPassword(deviceQrCodeV2.getU());
            addInfo.setUid(deviceQrCodeV2.getU());
            addInfo.setAuthCode(deviceQrCodeV2.getC());
            addInfo.setType(deviceQrCodeV2.getM());
            // A known config for the getM value wins; only when the lookup finds none is a config
            // synthesised from the characters of the getD string.
            DeviceConfigInfo deviceConfigInfo = DeviceConfigManager.getInstance().findDeviceConfig(deviceQrCodeV2.getM());
            if (deviceConfigInfo == null) {
                deviceConfigInfo = new DeviceConfigInfo();
                // The first character of getD picks the model/category pair: e.g. "e…" gives model
                // 3, category 5; "a", an unknown letter, an empty string or null all fall to model
                // 2, category 0.
                switch (getCharAt(deviceQrCodeV2.getD(), 0)) {
                    case "b":
                        deviceConfigInfo.setModel(1);
                        deviceConfigInfo.setCategory(2);
                        break;
                    case "e":
                        deviceConfigInfo.setModel(3);
                        deviceConfigInfo.setCategory(5);
                        break;
                    case "f":
                        deviceConfigInfo.setModel(1);
                        deviceConfigInfo.setCategory(12);
                        break;
                    case "c":
                        deviceConfigInfo.setModel(1);
                        deviceConfigInfo.setCategory(13);
                        break;
                    case "d":
                        deviceConfigInfo.setModel(3);
                        deviceConfigInfo.setCategory(6);
                        break;
                    case "a":
                    default:
                        deviceConfigInfo.setModel(2);
                        deviceConfigInfo.setCategory(0);
                        break;
                }
                // Type and alias of the synthesised config both take the getM value, so the model
                // code also serves as the display alias.
                deviceConfigInfo.setType(deviceQrCodeV2.getM());
                deviceConfigInfo.setAlias(deviceQrCodeV2.getM());
                String name = deviceQrCodeV2.getD();
                // A "0" at index 1 sets configDefault to -1 and leaves both support flags unset.
                // Otherwise index 2 picks it: "0" gives 2, "1" gives 1, anything else 0. Trace
                // "b1100": index 1 is "1", index 2 is "1", so configDefault becomes 1.
                if (getCharAt(name, 1).equals("0")) {
                    deviceConfigInfo.setConfigDefault(-1);
                } else {
                    switch (getCharAt(name, 2)) {
                        case "0":
                            deviceConfigInfo.setConfigDefault(2);
                            break;
                        case "1":
                            deviceConfigInfo.setConfigDefault(1);
                            break;
                        default:
                            deviceConfigInfo.setConfigDefault(0);
                            break;
                    }
                    // Each support flag is true only when its character is exactly "0"; a getD
                    // string too short to reach index 3 or 4 yields "" and so false. In "b1100"
                    // both indexes 3 and 4 hold "0", so flags 2 and 1 are both set.
                    deviceConfigInfo.setSupport(2, getCharAt(name, 3).equals("0"));
                    deviceConfigInfo.setSupport(1, getCharAt(name, 4).equals("0"));
                }
            }
            addInfo.setDeviceConfigInfo(deviceConfigInfo);
            info = addInfo;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        DebugLog.info("device add info: " + (info != null ? info.toString() : "null"));
        return info;
    }

    /**
     * Order matters: the device leaves the in-memory DeviceList first and is marked pending-delete
     * (LAN adds only) before its stored record is deleted. The mark lets a background bind that
     * succeeds later undo itself instead of leaving a cloud binding behind.
     */
    private void removeDevice(Device device) {
        DebugLog.error("delete device = " + device.getKey());
        DeviceList.deviceRemove(device);
        if (device.isLanAddType()){
            getInstance().markPendingDelete(device);
        }
        device.delete();
    }


    /**
     * Returns null both when the category is unset and when it is a value not listed, so callers
     * can fall back to the model. Example: category 7 gives the ipc icon, and -100 shares the ods
     * icon with 13.
     */
    private Integer getCategoryIconRes(Device device) {
        if (device.getDeviceCategory() == null) {
            DebugLog.info("device category is null");
            return null;
        }
        switch (device.getDeviceCategory()) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return R.drawable.device_icon_type_ipc;
            case 0:
            case 1:
            case 3:
            case 4:
                return R.drawable.device_icon_type_iot;
            case 2:
                return R.drawable.device_icon_type_ids;
            case 13:
            case -100:
                return R.drawable.device_icon_type_ods;
            case 12:
                return R.drawable.device_icon_type_box;
            case 5:
            case 11:
                return R.drawable.device_icon_type_xvr;
            default:
                return null;
        }
    }

    /**
     * Second-level fallback: model 1 gives ids, 3 gives xvr, 2 gives iot; any other model gives
     * null so the caller applies its own default.
     */
    private Integer getModelIconRes(Device device) {
        switch (device.getDeviceModel()) {
            case 1:
                return R.drawable.device_icon_type_ids;
            case 3:
                return R.drawable.device_icon_type_xvr;
            case 2:
                return R.drawable.device_icon_type_iot;
            default:
                return null;
        }
    }

    /**
     * 监听在线状态
     */
    public void addOnlineListener(DeviceStatusManager.OnlineListener listener) {
        // Registration is held by QvCore, not by this class.
        QvCore.getInstance().addOnlineListener(listener);
    }

    /**
     * Passing isFirst=true means an uncached status can block the calling thread for up to 500 ms
     * while getDirectStatus queues a query and reads again. The result is never null: an unknown
     * cid comes back as a status of -1.
     */
    public QvDeviceOnlineStatus getDeviceStatus(String cid) {
        return getDirectStatus(cid, true);
    }

    /**
     * Three icon sets share the same seven thresholds, 94/81/61/41/21/10, each a strict
     * greater-than. Example: power 85 while charging from source 3 passes "> 81" and gives
     * solar_panel_6. Power exactly 10 fails "> 10" and gives level 1. An unavailable battery gives
     * null.
     */
    public Integer getBatteryIconRes(Device device) {
        DeviceBatterInfo info = device.getBatterInfo();
        if (!info.isAvailable()) {
            return null;
        }
        int battery = info.getPower();
        // Charge status 1 selects the charging sets; within it, source 3 picks the solar-panel set
        // and any other source the plain charge set.
        if (info.getChargeStatus() == 1) {
            if (info.getChargeSource() == 3) {
                if (battery > 94){
                    return R.drawable.icon_device_batter_solar_panel_7;
                }else if (battery > 81){
                    return R.drawable.icon_device_batter_solar_panel_6;
                }else if (battery > 61) {
                    return R.drawable.icon_device_batter_solar_panel_5;
                } else if (battery > 41) {
                    return R.drawable.icon_device_batter_solar_panel_4;
                } else if (battery > 21) {
                    return R.drawable.icon_device_batter_solar_panel_3;
                } else if (battery > 10) {
                    return R.drawable.icon_device_batter_solar_panel_2;
                } else {
                    return R.drawable.icon_device_batter_solar_panel_1;
                }
            }else {
                if (battery > 94){
                    return R.drawable.icon_device_batter_charge_7;
                }else if (battery > 81){
                    return R.drawable.icon_device_batter_charge_6;
                }else if (battery > 61) {
                    return R.drawable.icon_device_batter_charge_5;
                } else if (battery > 41) {
                    return R.drawable.icon_device_batter_charge_4;
                } else if (battery > 21) {
                    return R.drawable.icon_device_batter_charge_3;
                } else if (battery > 10) {
                    return R.drawable.icon_device_batter_charge_2;
                } else {
                    return R.drawable.icon_device_batter_charge_1;
                }
            }
        }

        // Reached when the charge status is anything but 1, i.e. the battery is drawn without a
        // charge indicator.
        if (battery > 94){
            return R.drawable.icon_device_batter_7;
        }else if (battery > 81){
            return R.drawable.icon_device_batter_6;
        }else if (battery > 61) {
            return R.drawable.icon_device_batter_5;
        } else if (battery > 41) {
            return R.drawable.icon_device_batter_4;
        } else if (battery > 21) {
            return R.drawable.icon_device_batter_3;
        } else if (battery > 10) {
            return R.drawable.icon_device_batter_2;
        } else {
            return R.drawable.icon_device_batter_1;
        }
    }

    /**
     * A server-bound device is unbound first, and the local record is removed only when the unbind
     * returns 0; the listener gets the raw code either way. A local-only device is removed at once
     * and reports 0. The listener is called without a null check.
     */
    public void deleteDevice(Device device, SimpleLoadListener listener) {
        if (device.isBingToSever()) {
            SdkManager.getInstance().unbindDevice(device.getCid(), result -> {
                if (result == 0){
                    removeDevice(device);
                }
                listener.onResult(result);
            });
        }else {
            removeDevice(device);
            listener.onResult(0);
        }
    }

    /**
     * 移除在线回调
     */
    public void removeOnlineListener(DeviceStatusManager.OnlineListener listener) {
        QvCore.getInstance().removeOnlineListener(listener);
    }

    /**
     * Polls the cached status once per second and emits one verdict: 1 for P2P online, 2 when a
     * LAN credential check answers, and 3 or 0 at the end of the count. Called from
     * queryOnlineWithRetry with count 5, so at most six passes: 5, 4, … 0, the last one deciding.
     */
    private void queryOnlineStatusLoop(String uid, String lanIp, ObservableEmitter<Integer> e, int count) {
        DebugLog.info("queryDeviceOnline: " + uid + " ," + count);
        // Disposal by the subscriber, or by onComplete (RxJava's create emitter disposes itself on
        // completion), stops further passes here.
        if (e.isDisposed()) {
            return;
        }

        // isFirst=false here: the loop already waits between passes, so no extra 500 ms sleep
        // inside getDirectStatus.
        QvDeviceOnlineStatus status = getDirectStatus(uid, false);
        // Statuses 3 and 4 end the poll at once with verdict 1.
        if (isP2pOnline(status.getStatus())) {
            e.onNext(1);
            e.onComplete();
            return;
        }

        // The LAN check runs alongside the next scheduled pass rather than replacing it.
        // checkLanConnect ignores a new check for an IP that is still being checked, so passes one
        // second apart do not pile up requests. lanIp is handed over as checkLanConnect's authCode
        // argument.
        if (isLanReachable(status)) {
            checkLanConnect(status.getLocalIp(), lanIp, code -> {
                if (e.isDisposed()) {
                    return;
                }
                // Besides 0, code 401, which getRetMessage maps to the device-auth-incorrect text,
                // is accepted here: the device still answered over the LAN, which is what verdict
                // 2 reports.
                if (code == 0 || code == 401) {
                    e.onNext(2);
                    e.onComplete();
                }
            });
        }
        // Each pass spends one count; with count 0 the cached status is turned into the final
        // verdict instead of scheduling another pass.
        if (count > 0) {
            RxJavaUtils.Wait(1, () -> queryOnlineStatusLoop(uid, lanIp, e, count - 1));
        } else {
            // Final verdict: status -1 (no cached status) or 1 gives 3, status 3 or 4 gives 1,
            // anything else gives 0.
            switch (status.getStatus()) {
                case -1:
                case 1:
                    e.onNext(3);
                    break;
                case 3:
                case 4:
                    e.onNext(1);
                    break;
                default:
                    e.onNext(0);
                    break;
            }
            e.onComplete();
        }
    }

    /**
     * Second QR format: the text is split on single spaces and empty pieces are dropped, so runs
     * of spaces are tolerated. At least four tokens are needed; extra tokens are ignored. E.g. "A
     * B  C D E" yields A, B, C, D in that order.
     */
    private static DeviceQrCodeInfo parseQrCodeV1(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        String[] data = text.split(" ");
        List<String> temps = new ArrayList<>();
        for (String str : data) {
            if (!TextUtils.isEmpty(str)) {
                temps.add(str);
            }
        }

        if (temps.size() < 4) {
            return null;
        }

        return new DeviceQrCodeInfo(
                temps.get(0),
                temps.get(1),
                temps.get(2),
                temps.get(3)
        );
    }

    /**
     * Immutable flag carried inside QvResult by the bind calls; bindDeviceWithRetry creates it
     * only on success and only with true.
     */
    public static class BoolResult {
        private boolean value;

        public BoolResult(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }

    /**
     * shareFlag only sets the retry budget: true allows 4 retries of the two retryable cloud codes
     * (up to five attempts with 5 s waits between them), false allows none.
     */
    public void bindDeviceWithFlag(DeviceAddInfo info, boolean shareFlag, LoadListener<BoolResult> listener) {
        bindDeviceWithRetry(info, shareFlag ? 4 : 0, listener);
    }

    public void bindDeviceWithRetry(DeviceAddInfo info, int retryCount, LoadListener<BoolResult> listener) {
        DebugLog.info("bindDevice: " + info.toString());
        // The name falls back to the type, then to the uid, and is written back into info, so
        // later retries and saveDeviceInfo use the same name.
        if (TextUtils.isEmpty(info.getName())) {
            info.setName(!TextUtils.isEmpty(info.getType()) ? info.getType() : info.getUid());
            DebugLog.info("set device name: " + info.getName());
        }

        SdkManager.getInstance().bindCloudDevice(
                info.getUid(), info.getName(), info.getAuthCode(), info.getResetCode(), (LoadListener<QvDevice>) result -> {
                    // Existence is checked before saveDeviceInfo because that call adds the device
                    // to DeviceList, after which the lookup would always succeed. The flag goes to
                    // syncAttachmentInfo as its isAddDevice argument, and the listener reports
                    // success whatever code the attachment sync returns.
                    if (result.getCode() == 0) {
                        boolean isDeviceExist = DeviceList.getDevice(info.getUid()) != null;
                        Device device = saveDeviceInfo(result.getResult(), info);
                        syncAttachmentInfo(device, isDeviceExist, code -> {
                            DebugLog.info("initDeviceAttachmentInfo ret: " + code);
                            BoolResult boolResult = new BoolResult(true);
                            listener.onResult(new QvResult<>(boolResult));
                        });
                    } else if (retryCount > 0 && (result.getCode() == 100152003 || result.getCode() == 100152005)) {
                        DelayUtils.waitSeconds(5, () -> bindDeviceWithRetry(info, retryCount - 1, listener));
                    } else {
                        // Any other failure, or a retryable one with no retries left, is passed on
                        // as an error result carrying the cloud code.
                        listener.onResult(new QvResult<>(result.getCode()));
                    }
                });
    }

    /**
     * Keys are added by removeDevice for LAN-added devices and read by bindInBackgroundLoop after
     * a bind succeeds.
     */
    public void markPendingDelete(Device device) {
        if (pendingDeleteKeys == null) {
            pendingDeleteKeys = new HashSet<>();
        }
        pendingDeleteKeys.add(device.getKey());
    }

    /**
     * Reverses buildFileBase: from "<time>_cid<hash>_OSD<base64>.jpg" it takes the last path
     * segment without its extension and splits it on '_'. The first piece containing "OSD" that
     * decodes is the OSD data, and the piece at index 0 is the time. A "_FOSD" piece also contains
     * "OSD", so it is read the same way.
     */
    public static QvDeviceOsdInfo parseOsdFromFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        // The cut is at the last dot anywhere in the path, taken before the directory split.
        if (filePath.contains(".")) {
            filePath = filePath.substring(0, filePath.lastIndexOf("."));
        }

        // File.separator is used as the split pattern; a path without a separator is split as a
        // whole.
        String[] tempData = filePath.split(File.separator);
        String[] data = tempData.length > 1
                ? tempData[tempData.length - 1].split("_")
                : filePath.split("_");

        byte[] osdInfo = null;
        for (String str : data) {
            //OSD数据
            if (str.contains("OSD")) {
                // The three letters "OSD" are skipped; everything after them in the piece is
                // treated as Base64.
                int index = str.indexOf("OSD") + 3;
                try {
                    osdInfo = Base64Codec.decode(str.substring(index));
                    break;
                } catch (Exception e) {
                    continue;
                }
            }
        }
        if (osdInfo == null) {
            return null;
        }
        QvDeviceOsdInfo deviceOSDInfo = new QvDeviceOsdInfo(osdInfo);
        // Bytes that QvDeviceOsdInfo does not accept (getData null) are treated like no OSD piece
        // at all.
        if (deviceOSDInfo.getData() == null) {
            return null;
        }
        try {
            // A non-numeric first piece leaves the time unset, but the OSD info is still returned.
            DebugLog.info("Time=" + data[0]);
            deviceOSDInfo.setTime(Long.parseLong(data[0]));
        } catch (Exception e) {
            DebugLog.error(e.toString());
        }

        return deviceOSDInfo;
    }

    /**
     * Accepts only text containing both "DeviceId" and "OemId". Type 1 marks an "invite_nologin"
     * link, type 0 any other. The query is the text after the first '?'; with no '?' indexOf gives
     * -1 and the whole string is kept.
     */
    public static DeviceShareInfo parseShareUrl(String topic) {
        DebugLog.info("getShareInfo: " + topic);
        if (topic == null || !topic.contains("DeviceId") || !topic.contains("OemId")) {
            return null;
        }
        int type = topic.contains("invite_nologin") ? 1 : 0;

        int index = topic.indexOf("?");
        topic = topic.substring(index + 1);
        // At least two '&'-separated pieces are needed. Keys are matched by substring, not by
        // exact name, and a value is everything after the first '='. Example:
        // "x?DeviceId=U&OemId=O" gives uid "U" and oem id "O". A piece with no '=' yields the
        // whole piece as its value.
        String[] data = topic.split("&");
        if (data.length < 2) {
            return null;
        }

        DeviceShareInfo share = new DeviceShareInfo();
        share.setType(type);
        try {
            for (String str : data) {
                if (str.contains("InviteCode")) {
                    share.setShareCode(str.substring(str.indexOf("=") + 1));
                }
                if (str.contains("OwnerId")) {
                    share.setOwnerId(str.substring(str.indexOf("=") + 1));
                }
                if (str.contains("OemId")) {
                    share.setOemId(str.substring(str.indexOf("=") + 1));
                }
                if (str.contains("AppVersion")) {
                    share.setAppVersion(str.substring(str.indexOf("=") + 1));
                }
                if (str.contains("DeviceId")) {
                    share.setUid(str.substring(str.indexOf("=") + 1));
                }
                if (str.contains("From")) {
                    share.setFrom(str.substring(str.indexOf("=") + 1));
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }

        // The parsed oem id is checked against QvDeviceHelper's filter; a filtered id rejects the
        // link as if it had not parsed.
        if (QvDeviceHelper.getInstance().isFilterDevice(share.getOemId())) {
            DebugLog.info("oem id error");
            return null;
        }

        return share;
    }

    /**
     * Finds the channel with channelId and walks forward, wrapping at the end, to the first
     * enabled channel other than itself. Example: ids [1,2,3] with enabled [true,false,true] and
     * channelId 3 wraps to index 0 and returns channel 1. An id not in the list, a single channel,
     * or no other enabled channel gives null.
     */
    public static SubChannel getNextEnabledChannel(Device device, int channelId) {
        if (device.getUseDeviceAttachmentInfo() == null
                || device.getUseDeviceAttachmentInfo().getChannelList() == null) {
            return null;
        }
        List<SubChannel> channels = device.getUseDeviceAttachmentInfo().getChannelList();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId() == channelId) {
                int next = i + 1;
                if ((next >= channels.size())) {
                    next = 0;
                }

                // The walk stops when it returns to the starting index, so the starting channel
                // itself is never returned.
                while (next != i) {
                    if (channels.get(next).isEnable()) {
                        return channels.get(next);
                    }

                    next++;
                    if ((next >= channels.size())) {
                        next = 0;
                    }
                }
                break;
            }
        }

        return null;
    }

    /**
     * Fallback chain: category icon, then model icon, then the iot icon, which is also used for a
     * null device.
     */
    public int getDeviceIconRes(Device device) {
        if (device == null) {
            return R.drawable.device_icon_type_iot;
        }

        Integer res = getCategoryIconRes(device);
        if (res != null) {
            return res;
        }

        res = getModelIconRes(device);
        if (res != null) {
            return res;
        }

        return R.drawable.device_icon_type_iot;
    }

    /**
     * Same chain as getDeviceIconRes, but with the ids icon as the final default and for a null
     * device.
     */
    public int getFallbackIconRes(Device device) {
        if (device == null) {
            return R.drawable.device_icon_type_ids;
        }

        Integer res = getCategoryIconRes(device);
        if (res != null) {
            return res;
        }

        res = getModelIconRes(device);
        if (res != null) {
            return res;
        }

        return R.drawable.device_icon_type_ids;
    }

    /**
     * Reads the coordinate kept in AppSettings; an exact (0, 0) is treated as not yet known and
     * skipped with result 0. needCoordinate is cleared and stored only when saveCoordinate returns
     * 0. The listener receives 0 whatever saveCoordinate returned.
     */
    private void setCoordinate(Device device, SimpleLoadListener listener) {
        double lat = AppSettings.getInstance().getAcla();
        double lon = AppSettings.getInstance().getAclo();
        if (lat == 0 && lon == 0) {
            DebugLog.info("current position is zero");
            if (listener != null) {
                listener.onResult(0);
            }
            return;
        }
        DeviceSettings.getInstance().saveCoordinate(device.getCid(), lat, lon,
                result -> {
                    if (result == 0 && device.isNeedCoordinate()) {
                        device.setNeedCoordinate(false);
                        device.update();
                    }
                    if (listener != null) {
                        listener.onResult(0);
                    }
                });
    }

    /**
     * Builds "<time>_cid<md5Compact(cid)>", adding "_FOSD<base64>" when the OSD device type is 1
     * and "_OSD<base64>" otherwise. Example: time 1000 with non-type-1 OSD gives
     * "1000_cid<hash>_OSD<b64>", which parseOsdFromFileName splits back into time and data.
     */
    private static String buildFileBase(long time, QvDeviceOsdInfo osdInfo, Device device) {
        String data;
        if (osdInfo == null) {
            data = time + "_cid" + HashUtil.md5Compact(device.getCid());
        } else {
            if (osdInfo.getDeviceType() == 1) {
                data = time + "_cid" + HashUtil.md5Compact(device.getCid()) + "_FOSD" + Base64Codec.encode(osdInfo.getData());
            } else {
                data = time + "_cid" + HashUtil.md5Compact(device.getCid()) + "_OSD" + Base64Codec.encode(osdInfo.getData());
            }
        }
        return data;
    }

    /**
     * Goes through getDeviceStatus, so an uncached uid may block the caller for up to 500 ms.
     */
    public boolean isDeviceLanReachable(String uid) {
        return isLanReachable(getInstance().getDeviceStatus(uid));
    }

    /**
     * Pulls name, auth code and type from the add info into the main saveDeviceInfo.
     */
    private Device saveDeviceInfo(QvDevice device, DeviceAddInfo addInfo) {
        return saveDeviceInfo(device, addInfo.getName(), addInfo.getAuthCode(), addInfo.getType());
    }



    /**
     * Share-specific icons exist only on the category path; categories not listed here, and a null
     * category, fall through to the model switch. That switch and the final iot default ignore
     * whether the device is shared.
     */
    public int getDeviceIconResWithShare(Device device) {
        if (device == null) {
            return R.drawable.main_btn_device_select;
        }

        if (device.getDeviceCategory() != null) {
            switch (device.getDeviceCategory()) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return device.isFromShare() ? R.drawable.device_icon_ipc_share: R.drawable.device_icon_ipc;
                case 0:
                case 1:
                case 3:
                case 4:
                    return device.isFromShare() ? R.drawable.device_icon_iot_share: R.drawable.device_icon_iot;
                case 5:
                case 11:
                    return device.isFromShare() ? R.drawable.device_icon_xvr_share: R.drawable.device_icon_xvr;
                case 2:
                    return device.isFromShare() ? R.drawable.device_icon_ids_share: R.drawable.device_icon_ids;
                case 13:
                    return device.isFromShare() ? R.drawable.device_icon_ods_share: R.drawable.device_icon_ods;
                case 12:
                    return device.isFromShare() ? R.drawable.device_icon_box_share: R.drawable.device_icon_box;
            }
        } else {
            DebugLog.info("device category is null");
        }

        switch (device.getDeviceModel()) {
            case 3:
                return R.drawable.device_icon_xvr;
            case 1:
                return R.drawable.device_icon_ids;
        }

        return R.drawable.device_icon_iot;
    }

    /**
     * Statuses 3 and 4 count as P2P online; isLanReachable also accepts 4, so a device can be
     * both.
     */
    public boolean isP2pOnline(int status) {
        return status == 3 || status == 4;
    }

    /**
     * Zips the cloud bind query with the online poll, so the result is emitted once both are done,
     * and an error from either ends it. Online code 1 sets P2P only, 2 sets LAN and takes P2P from
     * the cached status (null if no status), 3 leaves P2P null, and anything else sets both to
     * false.
     */
    public Observable<DeviceQueryInfo> queryDeviceInfo(DeviceAddInfo deviceInfo) {
        return Observable.zip(queryBindInfo(deviceInfo),
                queryOnlineWithRetry(deviceInfo.getUid(), deviceInfo.getAuthCode()),
                (qvDeviceBindInfo, onlineStatus) -> {
                    DebugLog.info("query online status: " + String.valueOf(onlineStatus));
                    DeviceQueryInfo result = new DeviceQueryInfo();
                    result.setBind(qvDeviceBindInfo.isUpperLimit());
                    result.setSupportWeakBind(qvDeviceBindInfo.getSupportWeakBind());
                    // The status is read again here with isFirst=true, so this step can sleep for
                    // 500 ms on the zip's thread when nothing is cached.
                    QvDeviceOnlineStatus status = getInstance().getDeviceStatus(deviceInfo.getUid());
                    Boolean p2pOnlineStatus = null;
                    if (status != null) {
                        result.setLanIp(status.getLocalIp());
                        p2pOnlineStatus = status.isP2pOnline();
                    }
                    switch (onlineStatus) {
                        case 1:
                            result.setP2pOnline(true);
                            result.setLanOnline(false);
                            break;
                        case 2:
                            result.setP2pOnline(p2pOnlineStatus);
                            result.setLanOnline(true);
                            break;
                        case 3:
                            result.setP2pOnline(null);
                            result.setLanOnline(false);
                            break;
                        case 0:
                        default:
                            result.setP2pOnline(false);
                            result.setLanOnline(false);
                            break;
                    }
                    return result;
                });
    }

    /**
     * Writes the cloud device into local storage and DeviceList. A new umid gets a new record. An
     * existing record has its ability and permission data reset, and a record with addType 4 (from
     * addDevice) is deleted and re-inserted as a cloud-bound device.
     */
    public Device saveDeviceInfo(QvDevice deviceInfo, String name, String authCode, String produce) {
        // In auth mode with no stored account id, the current user's id is adopted and stored
        // before the device is saved.
        if (UserSession.isAuthModeOn()
                && TextUtils.isEmpty(AppInfo.getInstance().getAccountId())
                && DeviceRepository.getUser() != null) {
                AppInfo.getInstance().setAccountId(DeviceRepository.getUser().getId());
                AppInfo.getInstance().update();
        }

        boolean notExist = true;
        Device device = DeviceList.getDevice(deviceInfo.getUmid());
        if (device == null) {
            device = new Device();
        } else {
            notExist = false;
            device.resetAbilityInfo();
            device.resetDevicePermissionInfo();
            // Type 4 marks a LAN-added record: its stored row is deleted and notExist is set back
            // to true, so save() below inserts it again from the same in-memory object with the
            // cloud fields applied.
            if (device.getAddType() == 4) {
                device.delete();
                // The local name wins over the bind name, and the cloud name is updated to match;
                // the result of that rename is only logged.
                if (!Objects.equals(name, device.getDeviceName())) {
                    DebugLog.info("update device name: " + device.getDeviceName());
                    name = device.getDeviceName();
                    SdkManager.getInstance().setDeviceName(deviceInfo.getUmid(), device.getDeviceName(),
                            result -> DebugLog.info("update name ret: " + result));
                }
                notExist = true;
            }
        }
        device.setCid(deviceInfo.getUmid());
        device.setDeviceName(name);
        device.setAuthCode(authCode);
        device.setType(produce);
        device.setPermission("init");
        // The add type is replaced by the current auth mode value, and the device is marked as
        // bound to the server, which routes a later deleteDevice through a cloud unbind.
        device.setAddType(UserSession.getAuthMode());
        device.setBingToSever(true);
        device.setTransparentBasedata(deviceInfo.getTransparentBasedata());
        device.setIsDefaultOutAuthCode(deviceInfo.getIsDefaultOutAuthcode());
        device.setDefaultOutAuthCode(deviceInfo.getDefaultOutAuthcode());
        // A model of 0 from the cloud keeps whatever model the record already has.
        if (deviceInfo.getDeviceModel() != 0) {
            device.setDeviceModel(deviceInfo.getDeviceModel());
        }

        if (notExist) {
            device.save();
        } else {
            device.update();
        }
        DeviceList.deviceAdd(device);

        return device;
    }

    /**
     * Compares only the last four characters, and only when both strings are longer than four;
     * four-character strings never match. Example: "ABCD1234" and "XY1234" both end in "1234",
     * giving true.
     */
    public boolean isSameSuffix(String str1, String str2) {
        boolean result = false;
        if (str2 != null && str2.length() > 4 && str1.length() > 4) {
            str2 = str2.substring(str2.length() - 4, str2.length());
            str1 = str1.substring(str1.length() - 4, str1.length());
            DebugLog.info("current = " + str2 + "  target: " + str1);
            result = str2.equals(str1);
        }
        return result;
    }

    /**
     * For each light the service returns, the sub-device with the same code gets the new status,
     * but only when it is a SubSmartLight; unknown codes and other sub-device kinds are skipped.
     * The listener gets the service code whether or not anything matched.
     */
    public void getSmartLightStatus(Device device, SimpleLoadListener listener) {
        app.device.control.DeviceManager.getInstance().getSmartLightList(
                device.getCid(),
                result -> {
                    if (result.retSuccess() && device.getDeviceServiceAttachmentInfo() != null) {
                        for (QvSmartLightInfo info : result.getResult()) {
                            SubDevice subDevice = device.getDeviceServiceAttachmentInfo().getSubDevice(info.getCode());
                            if (subDevice instanceof SubSmartLight) {
                                ((SubSmartLight) subDevice).setStatus(info);
                            }
                        }
                    }
                    listener.onResult(result.getCode());
                });
    }

    /**
     * Sets the flags only on the in-memory Device; syncTime and setCoordinate store the record
     * when they clear them. An unknown cid does nothing.
     */
    public void markTimeSyncNeeded(String cid) {
        DebugLog.info("init time sync: " + cid);
        Device device = DeviceList.getDevice(cid);
        if (device == null) {
            return;
        }

        // Time sync is always flagged; the coordinate flag is added only when the device ability
        // supports coordinates.
        device.setNeedTimeSync(true);
        boolean support = device.getDeviceAbility().isSupportCoordinate();
        DebugLog.info("support coordinate: " + support);
        if (support) {
            device.setNeedCoordinate(true);
        }
    }

    /**
     * Same base as buildImageFileName, with the .mp4 suffix.
     */
    public static String buildVideoFileName(long time, QvDeviceOsdInfo osdInfo, Device device) {
        String name = buildFileBase(time, osdInfo, device);
        name += ".mp4";
        DebugLog.info("file name: " + name);
        return name;
    }

    /**
     * Passes true so that code 0 maps to the success text rather than the generic failure text.
     */
    public String getMessageByCode(int code) {
        return getRetMessage(code, true);
    }

    /**
     * Adapts the typed all-info result down to its code for callers that need only success or
     * failure.
     */
    public void refreshDeviceInfo(Device device, SimpleLoadListener listener) {
            updateDeviceAllInfo(device, result -> listener.onResult(result.getCode()));
    }

    /**
     * Fire-and-forget refresh for battery devices only; a cid with a query still running is
     * skipped, and the mark is removed in fetchBatteryInfo's callback.
     */
    public void updateBatteryInfo(Device device) {
        if (device == null || !device.isBatterDevice()) {
            return;
        }

        if (batteryQueryingIds == null) {
            batteryQueryingIds = new HashSet<>();
        }
        if (batteryQueryingIds.contains(device.getCid())) {
            DebugLog.info("batter info querying... "+ device.getCid());
            return;
        }

        batteryQueryingIds.add(device.getCid());
        fetchBatteryInfo(device, result -> DebugLog.info("update batter info ret: " + result));
    }

    /**
     * A null device reports -10004, which getRetMessage maps to the illegal-input text. The time
     * zone is set in server mode unless the device is in local mode or was LAN-added (addType 4).
     * needTimeSync is cleared and stored only on result 0.
     */
    public void syncTime(Device device, SimpleLoadListener listener) {
        if (device == null) {
            if (listener != null) {
                listener.onResult(-10004);
            }
            return;
        }
        DebugLog.info("timeSync: " + device.getCid());
        boolean isServerMode = !device.isLocalMode() && device.getAddType() != 4;
        app.device.control.DeviceManager.getInstance().setTimeZone(device.getCid(), isServerMode, result -> {
            if (result == 0 && device.isNeedTimeSync()) {
                device.setNeedTimeSync(false);
                device.update();
            }
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    /**
     * Auth mode opens ShareManageActivity, otherwise FriendsDeviceShareActivity; both receive the
     * uid under "intent_device_uid".
     */
    public void openShareManage(BaseActivity activity,String uid) {
        Intent intent;
        if (UserSession.isAuthModeOn()) {
            intent = new Intent(activity, ShareManageActivity.class);
        } else {
            intent = new Intent(activity, FriendsDeviceShareActivity.class);
        }
        intent.putExtra("intent_device_uid", uid);
        activity.startActivity(intent);
    }

    /**
     * Time sync comes before the coordinate, and the coordinate is sent only after a successful
     * time sync. When the time sync fails, the coordinate flag stays set for a later call. With no
     * time sync pending, the coordinate is sent on its own.
     */
    public void syncDeviceSettings(Device device) {
        if (device.isNeedTimeSync()) {
            syncTime(device, result -> {
                if (result == 0 && device.isNeedCoordinate()) {
                    setCoordinate(device, setResult-> DebugLog.info("set coordinate ret: " + setResult));
                }
            });
        } else if (device.isNeedCoordinate()) {
            setCoordinate(device, result -> DebugLog.info("set coordinate ret: " + result));
        }
    }

    /**
     * Confirming opens the verification-code screen with request code 1, so the result comes back
     * to the activity's onActivityResult; modify type 1 is used for devices that support no-login
     * sharing. Cancel does nothing.
     */
    private void showVerificationCodeDialog(WeakReference<BaseActivity> reference, Device device, boolean isShare) {
        if (reference.get() == null) {
            return;
        }

        ConfirmDialog
                .DialogHelper
                .createDialog(
                        reference.get(),
                        R.string.key_init_pwd_hint,
                        () -> {
                            Intent intent = new Intent(reference.get(), DeviceVerificationCodeModifyActivity.class);
                            intent.putExtra("intent_device_uid", device.getCid());
                            intent.putExtra("intent_modify_type", device.getDeviceAbility().isSupportNoLoginShare() ?
                                    1 : 0);
                            intent.putExtra("intent_is_share_device", isShare);
                            reference.get().startActivityForResult(intent, 1);
                        },
                        () -> {
                        }
                )
                .show();
    }

    /**
     * Clears the status cache for all devices, not just this one, and sets the query interval to
     * 6, then waits one second on the io scheduler before starting the six-pass poll. password
     * reaches queryOnlineStatusLoop as its lanIp argument.
     */
    public Observable<Integer> queryOnlineWithRetry(String cid, String password) {
        DeviceStatusManager.getInstance().clearStatus();
        DeviceStatusManager.getInstance().setQueryInterval(6);
        return Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .flatMap(aLong -> Observable.create(e -> queryOnlineStatusLoop(cid, password, e, 5)));
    }

    /**
     * Devices with a cached status are updated on the spot. The remaining cids go to QvCore in one
     * batch, and no query is sent when every status was already known.
     */
    public void refreshOnlineStatus(List<Device> deviceList) {
        List<String> tempList = new ArrayList<>();
        for (Device device : deviceList) {
            QvDeviceOnlineStatus status = DeviceStatusManager.getInstance().getStatus(device.getCid());
            if (status == null) {
                tempList.add(device.getCid());
                continue;
            }
            device.setStatus(status);
            // Known on line only now: an online battery device's battery is fetched.
            DeviceList.updateDeviceModel(device, false);
        }
        if (tempList.size() < 1) {
            return;
        }
        QvCore.getInstance().addQueryList(tempList);
    }

    /**
     * Recurses at most once: with isFirst=true an uncached cid is queued in QvCore, the thread
     * sleeps 500 ms, and the cache is read again with isFirst=false. If it is still missing, a
     * placeholder with status -1 is returned, so callers never get null.
     */
    private QvDeviceOnlineStatus getDirectStatus(String cid, boolean isFirst) {
        QvDeviceOnlineStatus status = DeviceStatusManager.getInstance().getStatus(cid);
        if (status != null) {
            DebugLog.info("getDirectDeviceStatus: " + cid + " = " + status.getStatus());
        } else {
            DebugLog.info("getDirectDeviceStatus: no find uid");
            QvCore.getInstance().addQuery(cid);
            if (isFirst) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    DebugLog.error(e.toString());
                }
                return getDirectStatus(cid, false);
            }
        }
        return status == null ? new QvDeviceOnlineStatus(cid, -1) : status;
    }

    /**
     * Asks the device at localIp on port 443 for its secret using authCode. A second call for an
     * IP already being checked returns at once and its listener is not called. The IP is released
     * in the callback before the listener runs.
     */
    public void checkLanConnect(String localIp, String authCode, SimpleLoadListener listener) {
        DebugLog.info("checkLanConnectAble: " + localIp);
        if (lanCheckingUids == null) {
            lanCheckingUids = new HashSet<>();
        }
        if (lanCheckingUids.contains(localIp)) {
            DebugLog.info("query...");
            return;
        }
        lanCheckingUids.add(localIp);
        app.device.control.DeviceManager.getInstance().getDeviceSecret(localIp, 443, authCode, result -> {
            DebugLog.info("ret = " + result);
            lanCheckingUids.remove(localIp);
            listener.onResult(result);
        });
    }

    public boolean isLanReachable(QvDeviceOnlineStatus status) {
        if (status == null) {
            return false;
        }
        if (status.getDirectMode() <= 0) {
            return false;
        }
        return !TextUtils.isEmpty(status.getLocalIp()) &&
                !status.getLocalIp().equals("0.0.0.0") &&
                (status.getStatus() == 1 || status.getStatus() == 2 || status.getStatus() ==4);
    }

    /**
     * Creates a local-only record with addType 4 for a device found on the LAN and stores its
     * reset code and weak-bind flag in AppSettings. It then starts the background cloud bind and
     * fetches the full device info, whose code goes to the listener.
     */
    public void addDevice(DeviceAddInfo info, SimpleLoadListener listener) {
        Device device = new Device();
        device.setAddType(4);
        device.setAuthCode(info.getAuthCode());
        device.setUserId(AppInfo.getInstance().getAccountId());
        device.setCid(info.getUid());
        device.setType(info.getType());
        AppSettings.getInstance().setDeviceWifiCode(info.getUid(), info.getResetCode());
        // The weak-bind flag is kept as an int: null gives 0, true gives 1, false gives 2.
        // bindInBackgroundLoop asks the cloud again while it is 0, and asks for a reset code when
        // it is 1.
        if (info.getSupportWeakBind() == null) {
            AppSettings.getInstance().setDeviceWifiSignal(info.getUid(), 0);
        } else {
            AppSettings.getInstance().setDeviceWifiSignal(info.getUid(), info.isSupportWeakBind() ?
                    1 : 2);
        }
        // Name fallback: the type, then the config alias, then the uid.
        if (!TextUtils.isEmpty(info.getType())) {
            device.setDeviceName(info.getType());
        } else if (!TextUtils.isEmpty(info.getDeviceConfigInfo().getAlias())) {
            device.setDeviceName(info.getDeviceConfigInfo().getAlias());
        } else {
            device.setDeviceName(info.getUid());
        }
        device.save();
        // Re-adding a device removed earlier clears its pending-delete mark, so a bind that
        // finishes now keeps the device.
        if (pendingDeleteKeys != null) {
            pendingDeleteKeys.remove(device.getKey());
        }
        DeviceList.deviceAdd(device);
        // 6 * 3 gives 18 loop steps; with the 5 s wait after each failed step, the bind keeps
        // trying for roughly a minute and a half.
        bindInBackground(device, 6 * 3);

        refreshDeviceInfo(device, result -> {
            DebugLog.info("get all info ret = " + result);
            if (listener != null){
                listener.onResult(result);
            }
        });
    }

    /**
     * The LAN address is registered with the SDK on every call, even when a loop for this key is
     * already running, in which case nothing more happens. getDeviceStatus here may block for 500
     * ms.
     */
    public void bindInBackground(Device device, int count) {
        DebugLog.info("bindDeviceBackground: " + device.getKey() + " " + count);
        setLanConnectDevice(device, getDeviceStatus(device.getCid()));
        if (bindingUids == null) {
            bindingUids = new HashSet<>();
        }
        if (bindingUids.contains(device.getKey())) {
            return;
        }
        bindingUids.add(device.getKey());
        bindInBackgroundLoop(device.getKey(), device, count);
    }

    /**
     * Hands the cached local IP and the device's auth code to the SDK; a null status skips the
     * registration.
     */
    public void setLanConnectDevice(Device device, QvDeviceOnlineStatus status) {
        if (status == null) {
            DebugLog.error("status is null!");
            return;
        }

        DebugLog.info("setLanConnectDevice: " + device.getKey() + " " + status.getLocalIp());
        SdkManager.getInstance().addLocalDevice(device.getCid(), status.getLocalIp(), device.getAuthCode());
    }

    /**
     * Each step checks cancellation and the remaining count, then does one of three things: learn
     * the weak-bind flag, fetch a missing reset code, or try the bind. Every path other than
     * success waits 5 s and spends one count.
     */
    private void bindInBackgroundLoop(String cid, Device device, int count) {
        if (!bindingUids.contains(cid)) {
            DebugLog.info("cancel");
            return;
        }
        // Running out of steps removes the key, so a later bindInBackground call can start a fresh
        // loop.
        if (count <= 0) {
            DebugLog.info("time out");
            bindingUids.remove(cid);
            return;
        }

        // Flag 0 (not yet known) is filled in from the cloud's bind info; a null answer stores 0
        // again, so the next step asks once more.
        if (AppSettings.getInstance().getDeviceWifiSignal(device.getCid()) == 0) {
            SdkManager.getInstance().queryDeviceBind(device.getCid(), false, deviceRes -> {
                if (deviceRes.retSuccess()) {
                    if (deviceRes.getResult().getSupportWeakBind() == null) {
                        AppSettings.getInstance().setDeviceWifiSignal(device.getCid(), 0);
                    } else {
                        AppSettings.getInstance().setDeviceWifiSignal(device.getCid(), deviceRes.getResult().getSupportWeakBind() ?
                                1 : 2);
                    }
                }
                // After the wait, the device is looked up in DeviceList again so the next step
                // uses the current record, keeping the old object only when it is no longer
                // listed.
                DelayUtils.waitSeconds(5,
                        () -> {
                            Device tempDevice = DeviceList.getDevice(device.getCid());
                            bindInBackgroundLoop(cid, tempDevice == null? device : tempDevice, count - 1);
                        });
            });
            return;
        }

        // Flag 1 selects a weak bind, which needs a reset code; without a stored one, this step
        // only fetches and stores it.
        boolean isWeakBind = AppSettings.getInstance().getDeviceWifiSignal(device.getCid()) == 1;
        String resetCode = AppSettings.getInstance().getDeviceWifiCode(device.getCid());
        if (isWeakBind && TextUtils.isEmpty(resetCode)) {
            app.device.control.DeviceManager.getInstance().getResetInfo(device.getCid(),
                    tempResult -> {
                        if (tempResult.retSuccess()){
                            AppSettings.getInstance().setDeviceWifiCode(device.getCid(), tempResult.getResult().getCode());
                        }
                        DelayUtils.waitSeconds(5,
                                () -> {
                                    Device tempDevice = DeviceList.getDevice(device.getCid());
                                    bindInBackgroundLoop(cid, tempDevice == null? device : tempDevice, count - 1);
                                });
                    });
            return;
        }

        // The bind request is rebuilt from the stored record each step, so a rename or new auth
        // code made in the meantime is used.
        DeviceAddInfo bind = new DeviceAddInfo();
        bind.setUid(device.getCid());
        bind.setAuthCode(device.getAuthCode());
        bind.setType(device.getType());
        bind.setName(device.getDeviceName());
        if (isWeakBind) {
            bind.setSupportWeakBind(true);
            bind.setResetCode(resetCode);
        }
        // No retries inside the bind itself; the loop supplies its own, 5 s apart.
        bindDeviceWithFlag(bind, false, result -> {
            if (result.retSuccess()) {
                // A pending-delete key means the user removed the device while it was binding.
                // saveDeviceInfo has just marked it server-bound, so deleteDevice unbinds it from
                // the cloud before removing it locally.
                if (pendingDeleteKeys != null && pendingDeleteKeys.contains(cid)) {
                    DebugLog.info("device unbind");
                    Device tempDevice = DeviceList.getDevice(device.getCid());
                    deleteDevice(tempDevice == null? device : tempDevice, code -> DebugLog.info("delete ret = " + code));
                } else {
                    bindingUids.remove(cid);
                    DebugLog.info("background bind success");
                }
            } else {
                // Any failed bind code is retried by the loop while steps remain.
                DelayUtils.waitSeconds(5,
                        () -> {
                            Device tempDevice = DeviceList.getDevice(device.getCid());
                            bindInBackgroundLoop(cid, tempDevice == null? device : tempDevice, count -1);
                        });
            }
        });
    }

    /**
     * Removing the key makes the loop stop at its next step; an SDK call already in flight still
     * completes and runs its callback.
     */
    public void cancelBackgroundBind(Device device) {
        bindingUids.remove(device.getKey());
    }

    /**
     * Wraps the SDK callback as a one-shot Observable: either one bind info then completion, or an
     * error built from the result code. The SDK call is made on the io scheduler.
     */
    public Observable<QvDeviceBindInfo> queryBindInfo(DeviceAddInfo deviceAddInfo) {
        return Observable.create((ObservableOnSubscribe<QvDeviceBindInfo>) e ->
                SdkManager.getInstance().queryDeviceBind(deviceAddInfo.getUid(), false, result -> {
                    if (result.retSuccess()) {
                        e.onNext(result.getResult());
                        e.onComplete();
                    } else {
                        EmitterUtils.onError(e, result.getCode());
                    }
                })).subscribeOn(Schedulers.io());
    }

    /**
     * Tries three formats in order: JSON (v2), space-separated (v1), then a share link. The
     * callback gets exactly one call per invocation. onParsed(true) is used for empty or
     * unrecognised text, and onParsed(false) after a toast for a share link that is rejected.
     */
    public static void parseDeviceQrCode(String topic, QrParseCallback qrParseCallback) {
        if (TextUtils.isEmpty(topic)) {
            qrParseCallback.onParsed(true);
            return;
        }

        // qr code v2
        DeviceAddInfo addInfo = DeviceManager.parseV2QrCode(topic);
        if (addInfo != null) {
            qrParseCallback.onAddInfo(addInfo);
            return;
        }

        // As with v2, the uid also serves as the AP password.
        DeviceQrCodeInfo deviceQrCodeInfo = parseQrCodeV1(topic);
        if (deviceQrCodeInfo != null) {
            addInfo = new DeviceAddInfo();
            addInfo.setApName(deviceQrCodeInfo.getApName());
            addInfo.setApPassword(deviceQrCodeInfo.getUid());
            addInfo.setUid(deviceQrCodeInfo.getUid());
            addInfo.setAuthCode(deviceQrCodeInfo.getAuthCode());
            addInfo.setType(deviceQrCodeInfo.getModel());

            DeviceConfigInfo deviceConfigInfo = DeviceConfigManager.getInstance().findDeviceConfig(deviceQrCodeInfo.getModel());
            // With no known config for the model, a default config is built from fixed values,
            // using the generic device-type string for both of its name arguments.
            if (deviceConfigInfo == null) {
                DebugLog.info("not found config info, set default info");
                deviceConfigInfo = new DeviceConfigInfo(2,
                        0,
                        ActivityTracker.getInstance().getString(R.string.key_device_type_pt),
                        ActivityTracker.getInstance().getString(R.string.key_device_type_pt),
                        "", 2);
            }
            addInfo.setDeviceConfigInfo(deviceConfigInfo);
            qrParseCallback.onAddInfo(addInfo);
            return;
        }

        DeviceShareInfo deviceShareInfo = parseShareUrl(topic);
        if (deviceShareInfo == null) {
            qrParseCallback.onParsed(true);
            return;
        }

        // The link's type (1 for no-login invites, 0 otherwise) must equal the current login mode;
        // otherwise the share is refused with a toast.
        if (SDKConfig.getLoginMode() != deviceShareInfo.getType()) {
            ToastHelper.showToastRes(R.string.key_share_device_failed_hint);
            DebugLog.info("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + deviceShareInfo.getType());
            qrParseCallback.onParsed(false);
            return;
        }

        // A device already in the local store cannot be accepted again through a share link.
        if (DeviceStore.getDeviceByCid(deviceShareInfo.getUid()) != null) {
            ToastHelper.showToastRes(R.string.key_device_exist);
            qrParseCallback.onParsed(false);
            return;
        }
        qrParseCallback.onShareInfo(deviceShareInfo);
    }

    /**
     * Results of parseDeviceQrCode; exactly one method is called for each parse.
     */
    public interface QrParseCallback {
        void onAddInfo(DeviceAddInfo info);

        void onShareInfo(DeviceShareInfo info);

        void onParsed(boolean flag);
    }

    /**
     * Each non-empty field is written as "Key=value&", then From, then the AppId pair. Example
     * with invite code C, oem id O, uid U and text T:
     * "<url>?InviteCode=C&OemId=O&DeviceId=U&From=T&AppId=…". parseShareUrl accepts such a link
     * back only when DeviceId and OemId were both written.
     */
    public String generateShareUrl(DeviceShareInfo shareInfo, String text) {
        DebugLog.info("generateShareUrl: " + shareInfo.toString());
        StringBuilder url = new StringBuilder();
        url.append(shareInfo.getUrl());
        url.append("?");
        if (!TextUtils.isEmpty(shareInfo.getShareCode())) {
            url.append("InviteCode=");
            url.append(shareInfo.getShareCode());
            url.append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getOwnerId())) {
            url.append("OwnerId=");
            url.append(shareInfo.getOwnerId());
            url.append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getOemId())) {
            url.append("OemId=");
            url.append(shareInfo.getOemId());
            url.append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getUid())) {
            url.append("DeviceId=");
            url.append(shareInfo.getUid());
            url.append("&");
        }

        if (!TextUtils.isEmpty(text)) {
            url.append("From=");
            url.append(text);
        }

        url.append("&AppId=");
        url.append("YOUR_APP_ID");
        DebugLog.info("url = " + url.toString());
        return url.toString();
    }

    /**
     * Called once the device is bound, either already or after the password prompt.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * A device that is already bound confirms at once. A shared device returns without calling the
     * callback. Any other device prompts for its password and binds with it, with no retries. The
     * callback runs only after a successful bind; on failure the error is shown on the activity.
     */
    public void confirmPasswordThenBind(BaseActivity activity, Device device, ConfirmCallback listener) {
        if (device.isBindDevice()) {
            listener.onConfirm();
            return;
        }
        if (device.isShareDevice()) {
            DebugLog.info("is share device");
            return;
        }

        WeakReference<BaseActivity> reference = new WeakReference<>(activity);
        // The activity is still held strongly by the parameter here, so get() is not null at this
        // point; the weak reference matters only for the callbacks that follow.
        ConfirmDialog dialog = new ConfirmDialog(reference.get());

        dialog.setTitle(R.string.key_enter_password);
        dialog.setFilter(16, "[<>]");
        dialog.setShowEye(true);
        dialog.setHintText(R.string.key_password_length_hint);
        dialog.setConfirmButton(R.string.key_confirm, (ConfirmDialog.ConfirmCallback) () -> {
            String pw = dialog.getInputText();
            // An empty entry returns without dismissing, leaving the dialog open for another try.
            if (TextUtils.isEmpty(pw)) {
                return;
            }

            DeviceAddInfo addInfo = new DeviceAddInfo(device.getCid(), pw, device.getDeviceName());
            if (reference.get() == null) {
                return;
            }
            // The dialog is dismissed and the loading view shown only once the activity is known
            // to be alive.
            dialog.dismiss();
            reference.get().showLoading();
            bindDeviceWithFlag(addInfo, false, result -> {
                // The activity may have been destroyed while the bind ran; in that case the result
                // is dropped and onConfirm is not called.
                if (reference.get() == null) {
                    return;
                }
                reference.get().hideLoading();
                if (result.retSuccess()) {
                    listener.onConfirm();
                } else {
                    reference.get().showError(result.getCode());
                }
            });
        });
        dialog.show();
    }

    /**
     * Same base as buildVideoFileName, with the .jpg suffix.
     */
    public static String buildImageFileName(long time, QvDeviceOsdInfo osdInfo, Device device) {
        String name = buildFileBase(time, osdInfo, device);
        name += ".jpg";
        DebugLog.info("file name: " + name);
        return name;
    }

    /**
     * Unlike buildFileBase, the hash is taken from the channel uid with no "cid" prefix, the time
     * is the current clock, and only the "_OSD" marker is used. parseOsdFromFileName can still
     * read the time and OSD data back. A null channel gives "".
     */
    public static String buildSnapshotName(QvDeviceOsdInfo osdInfo, Channel channel) {
        if (channel == null) {
            return "";
        }
        if (osdInfo != null) {
            return System.currentTimeMillis() + "_" + HashUtil.md5Compact(channel.getUid())
                    + "_OSD" + Base64Codec.encode(osdInfo.getData()) + ".jpg";
        } else {
            return System.currentTimeMillis() + "_" + HashUtil.md5Compact(channel.getUid()) + ".jpg";
        }
    }

    /**
     * Queues the cid in QvCore's status query without waiting, unlike getDirectStatus.
     */
    public void addQuery(String cid) {
        QvCore.getInstance().addQuery(cid);
    }

    /**
     * Only a message that parses as an int is mapped, e.g. "-10008" gives the device-offline text;
     * a null throwable, a null message or non-numeric text gives null.
     */
    public String getErrorMessage(Throwable throwable) {
        String message = null;

        if (throwable != null && throwable.getMessage() != null) {
            Integer code = null;
            try {
                code = Integer.parseInt(throwable.getMessage());
            } catch (Exception e) {
            }
            if (code != null) {
                message = getMessageByCode(code);
            }
        }

        return message;
    }

    /**
     * Codes not listed fall through with no resource, e.g. 123 gives "<fail text> : 123".
     */
    public String getRetMessage(int code, boolean isInForceShowSuccess) {
        Integer resId = null;
        switch (code) {
            case 0:
                if (isInForceShowSuccess) {
                    resId = R.string.key_ret_success;
                }
                break;
            case -1:
                resId = R.string.key_ret_fail;
                break;
            case -999:
                resId = R.string.key_ret_connect_service_fail;
                break;
            case 100000000:
                resId = R.string.key_ret_auth_invalid_username;
                break;
            case 100000001:
                resId = R.string.key_ret_auth_invalid_email;
                break;
            case 100000002:
                resId = R.string.key_ret_auth_invalid_mobile;
                break;
            case 100000003:
                resId = R.string.key_ret_auth_invalid_password;
                break;
            case 100000004:
                resId = R.string.key_ret_auth_invalid_nickname;
                break;
            case 100000005:
                resId = R.string.key_ret_auth_invalid_address;
                break;
            case 100101116: //验证码错误
            case 100101112:
                resId = R.string.key_ret_auth_verify_code_incorrect;
                break;
            case -10004: //无效输入
                resId = R.string.key_ret_illegal_input;
                break;
            case -10005: //未登录
                resId = R.string.key_ret_no_login;
                break;
            case 100101100 :
                resId = R.string.key_ret_auth_conflict_username;
                break;
            case 100101101:
                resId = R.string.key_sdk_email_be_used;
                break;
            case 100101001: //账号未激活
                resId = R.string.key_ret_auth_account_not_active;
                break;
            case 100101002: //账号被锁定
                resId = R.string.key_sdk_account_locking;
                break;
            case 100101119: //无权限
                resId = R.string.key_ret_auth_unauthorized;
                break;
            case -10007: //连接设备失败
                resId = R.string.key_ret_connect_device_fail;
                break;
            case -10008:  //设备不在线
            case -10024: //设备不在线
                resId = R.string.key_ret_device_offline;
                break;
            case -10006: //没有设备
                resId = R.string.key_ret_no_device;
                break;
            case -10010: //验证密码失败
            case -10028:
            case 401:
            case 100100003:
            case 100152003: //请确认验证码正确
                resId = R.string.key_ret_auth_device_auth_incorrect;
                break;
            case -10011:
            case -10012: // 连接超时
                resId = R.string.key_connect_timeout;
                break;
            case -10009:
            case 100100002:
                resId = R.string.key_ret_account_not_exist;
                break;
            case 100152002: //设备已被绑定
                resId = R.string.key_ret_auth_device_already_bind;
                break;
            case 100101102: //手机号被占用
                resId = R.string.key_ret_auth_conflict_mobile;
                break;
            case 100152005:
                resId = R.string.key_ret_auth_device_never_online;
                break;
            case 100152004:
                resId = R.string.key_sdk_device_no_exist;
                break;
            case 100101113:
                resId = R.string.key_sdk_auth_code_unlikeness_phone_number_error;
                break;
            case 100151007:
                resId = R.string.key_share_accept_fail_hint;
                break;
            case 100152007:
                resId = R.string.key_share_accept_used_hint;
                break;
            case 100108000:
                resId = R.string.key_sdk_third_error;
                break;
            case 100101120:
                resId = R.string.key_sdk_auth_send_sms_frequently;
                break;
        }

        // Resolved through ActivityTracker's string lookup at call time, so the current locale's
        // text is returned.
        return resId != null ? ActivityTracker.getInstance().getString(resId) : (ActivityTracker.getInstance().getString(R.string.key_ret_fail) + " : " + code);
    }

    /**
     * A non-zero code is passed on with the device left untouched. On success the fields are
     * copied onto the Device, which is stored once; battery devices then also refresh their
     * battery. A battery failure code replaces the success result, otherwise the original all-info
     * result is delivered. listener may be null.
     */
    public void updateDeviceAllInfo(Device device, LoadListener<QvDeviceAllInfo> listener) {
        app.device.control.DeviceManager.getInstance().getDeviceAllInfo2(device.getCid(),
                (LoadListener<QvDeviceAllInfo>) result -> {
                            if (result.getCode() != 0) {
                                if (listener != null) {
                                    listener.onResult(new QvResult<>(result.getCode()));
                                }
                                return;
                            }

                            QvDeviceAllInfo info = result.getResult();
                            device.setMotionAlarmConfig(info.getMotionAlarmConfig());
                            device.setHumanDetectionAlarmConfig(info.getHumanDetectionAlarmConfig());
                            // Both states are ints where only 1 means on.
                            device.setScreenFlip(info.getScreenFilpState() == 1);
                            device.setVideoSwitch(info.getVideoSwitchState() == 1);
                            device.setMotionDetection(info.isMotionDetectionEnabled());
                            device.setMotionDetectionSensitivity(info.getMotionDetectionSensitivity());
                            device.setMotionDetectionRange(info.getMotionDetectionRange());
                            device.setMoveDetection(info.isMoveDetection());
                            device.setCryDetection(info.isCryingDetection());
                            device.setCrySensitivity(info.getCryDetectionSensitivity());
                            device.setHumanDetection(info.isHumanDetection());
                            device.setHumanTrace(info.isHumanTraceInfo());
                            device.setLedLightEnable(info.isLedStatus());
                            device.setMac(info.getMac());
                            device.setCurrentVersion(info.getVersion());
                            device.setCurrentVersionReleaseTime(info.getReleaseDate());
                            if (!TextUtils.isEmpty(info.getModel())) {
                                device.setDeviceType(info.getModel());
                            }
                            device.setTimeZone(info.getTimeZone());
                            // The upgrade status comes as text; a value that does not parse leaves
                            // the previous status unchanged.
                            try {
                                device.setUpgradeStatus(Integer.valueOf(info.getUpgradeStatus()));
                            } catch (Exception e) {
                                DebugLog.error(e.toString());
                            }
                            device.setLatestVersion(info.getLatestVersion());
                            // New ability data is taken only when present, followed by
                            // resetAbilityInfo, just as saveDeviceInfo does when a device is bound
                            // again.
                            if (!TextUtils.isEmpty(info.getDevAbility())) {
                                device.setTransparentBasedata(info.getDevAbility());
                                device.resetAbilityInfo();
                            }
                            int progress = info.getVideoProgram();
                            device.setVideoProgram(progress);
                            // The program details are stored only for program mode 2; other modes
                            // keep whatever details were stored before.
                            if (progress == 2) {
                                device.setVideoProgramInfo(info.getVideoProgramInfos());
                            }
                            // Only the exact text "on" enables summer time; any other value,
                            // including null, disables it.
                            device.setSummerTime("on".equals(info.getSummerTime()));
                            // While formatting, getSdCardState is not called, so
                            // localStorageEnable and the card id keep their previous values.
                            if (info.isFormatting()) {
                                device.setSdCardState(ActivityTracker.getInstance().getString(R.string.key_device_manager_format_sd_formatting));
                            } else {
                                device.setSdCardState(getSdCardState(info.getTfCardInfoList(), device));
                            }
                            device.setNetworkConfigInfo(info.getNetworkConfigInfo());
                            device.setSsid(info.getSsid());
                            device.setRssi(info.getRssi());
                            device.setInfraredLightMode(info.getInfraredLightMode());
                            // All the setters above change the in-memory object only; this single
                            // update stores them together.
                            device.update();

                            if (device.isBatterDevice()) {
                                fetchBatteryInfo(device, batterResult -> {
                                    if (listener == null) {
                                        return;
                                    }

                                    if (batterResult != 0) {
                                        listener.onResult(new QvResult<>(batterResult));
                                    } else {
                                        listener.onResult(result);
                                    }
                                });
                            } else if (listener != null) {
                                listener.onResult(result);
                            }
                });
    }

    /**
     * The querying mark is removed first, so a failed reply does not block later refreshes. If
     * power, charge status and charge source all match the stored info, nothing is written and no
     * event is posted. Voltmeter temperature is not part of that comparison.
     */
    public void fetchBatteryInfo(Device device, SimpleLoadListener listener) {
        DebugLog.info("getBatterInfo: " + device.getCid());
        app.device.control.DeviceManager.getInstance().getHardwareInfo2(device.getCid(),
                result -> {
                    if (batteryQueryingIds != null) {
                        batteryQueryingIds.remove(device.getCid());
                    }
                    if (!result.retSuccess()) {
                        listener.onResult(result.getCode());
                        return;
                    }
                    DeviceBatterInfo info = device.getBatterInfo();
                    QvDeviceHardwareInfo data = result.getResult();
                    if (info.isAvailable()
                            && info.getChargeStatus() == data.getChargeStatus()
                            && info.getChargeSource() == data.getChargeSource()
                            && info.getPower() == data.getBatQuality()) {
                        listener.onResult(0);
                        return;
                    }
                    info.setPower(data.getBatQuality());
                    info.setChargeSource(data.getChargeSource());
                    info.setChargeStatus(data.getChargeStatus());
                    info.setVoltmeterTemp(data.getVoltmeterTemp());
                    // Info that was not yet available is inserted with save and the device's
                    // battery info reset; existing info is updated in place. Either way a
                    // battery-change event carrying the cid is posted.
                    if (!info.isAvailable()) {
                        info.save();
                        device.resetBatterInfo();
                    } else {
                        info.update();
                    }
                    EventBus.getDefault().post(new MessageDeviceBatterChange(device.getCid()));
                    listener.onResult(0);
                });
    }

    /**
     * Derived only from cid and channel number, so a channel gets the same name on every call,
     * unlike the time-based buildSnapshotName.
     */
    public String getSnapshotFileName(Channel channel) {
        return HashUtil.sha256Hex(channel.getDevice().getCid()
                + "_" + channel.getChannelNum()) + ".jpg";
    }

    /**
     * An unknown cid does nothing. For unlock-capable devices the share screen opens only after
     * the password check reports it is not the default; otherwise the change-password dialog
     * appears and the share screen is not opened.
     */
    public void openShareManageIfPasswordChanged(BaseActivity activity, String cid) {
        Device device = DeviceList.getDevice(cid);
        if (device == null) {
            return;
        }
        if (device.getDeviceAbility().isSupportUnlock()) {
            WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(activity);
            requirePasswordChangedInternal(activityWeakReference, device, true, (SimpleLoadListener) result -> {
                if (activityWeakReference.get() == null) {
                    return;
                }
                openShareManage(activityWeakReference.get(), cid);
            });
        } else {
            openShareManage(activity, cid);
        }
    }

    /**
     * Uses isShare=false, which is passed on into the verification-code screen's intent.
     */
    public void requirePasswordChanged(BaseActivity activity, Device device, SimpleLoadListener listener) {
        requirePasswordChanged(activity, device, false, listener);
    }

    /**
     * Wraps the activity weakly so the check's callbacks do not keep a finished screen alive.
     */
    public void requirePasswordChanged(BaseActivity activity, Device device, boolean isShare, SimpleLoadListener listener) {
        WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(activity);
        requirePasswordChangedInternal(activityWeakReference, device, isShare, listener);
    }

    /**
     * A failed check ends here without calling the listener. A default password shows the change
     * dialog and also leaves the listener uncalled. Only a non-default password reaches the
     * listener, with 0.
     */
    public void requirePasswordChangedInternal(WeakReference<BaseActivity> activityWeakReference, Device device, boolean isShare, SimpleLoadListener listener) {
        checkIsDefaultPasswordInternal(activityWeakReference, device, result->{
            if (!result.retSuccess()) {
                return;
            }
            if (result.getResult()) {
                showVerificationCodeDialog(activityWeakReference, device, isShare);
            } else {
                listener.onResult(0);
            }
        });
    }

    public void checkIsDefaultPassword(BaseActivity activity, Device device, LoadListener<Boolean> listener) {
        WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(activity);
        checkIsDefaultPasswordInternal(activityWeakReference, device, listener);
    }

    /**
     * Result true means the current password still counts as the default. Both values are encoded
     * before comparing: the unlock password for devices supporting no-login share, else the auth
     * code. With a default on record, any difference gives false at once.
     */
    public void checkIsDefaultPasswordInternal(WeakReference<BaseActivity> activityWeakReference, Device device, LoadListener<Boolean> listener) {
        if (device == null) {
            return;
        }
        boolean supportShareCode = device.getDeviceAbility().isSupportNoLoginShare();
        String current = QvEncrypt.EncodeDevicePassword(supportShareCode ? device.getUnlockPassword() : device.getAuthCode());
        String defaultValue = QvEncrypt.EncodeDevicePassword(device.getDefaultOutAuthCode());

        boolean state;
        if (!TextUtils.isEmpty(defaultValue)) {
            state = !defaultValue.equals(current);
        } else {
            // With no default on record, an empty or all-numeric encoded value gives false; any
            // other value goes on to the checks below.
            state = TextUtils.isEmpty(current) || SpanTextUtils.isNumeric(current);
        }

        if (state) {
            listener.onResult(new QvResult<>(false));
            return;
        }

        // Devices without no-login share are judged locally; only share-capable devices ask the
        // device to confirm.
        if (!supportShareCode) {
            listener.onResult(new QvResult<>(true));
            return;
        }

        activityWeakReference.get().showLoading();
        app.device.control.DeviceManager.getInstance().checkUnlockPassword(
                device.getCid(),
                current,
                (LoadListener<Boolean>) result -> {
                    if (activityWeakReference.get() == null) {
                        return;
                    }
                    activityWeakReference.get().hideLoading();
                    if (!result.retSuccess()) {
                        activityWeakReference.get().showError(result.getCode());
                        return;
                    }

                    // When the device does not confirm the unlock password, the stored one is
                    // cleared and stored, and false is reported; a confirmed one reports true.
                    if (!result.getResult()) {
                        device.setUnlockPassword("");
                        device.update();
                        listener.onResult(new QvResult<>(false));
                    } else {
                        listener.onResult(new QvResult<>(true));
                    }
                });
    }

    /**
     * Uses the absolute value, so -65 and 65 both give wifi_2. Bands: up to 50 gives wifi_4, up to
     * 60 gives wifi_3, up to 70 gives wifi_2, above 70 gives wifi_1.
     */
    public void setWifiSignalIcon(int signal, ImageView image) {
        int temp =  Math.abs(signal);
        if (temp <=50){
            image.setImageResource(R.drawable.wifi_4);
        }else if (temp <= 60){
            image.setImageResource(R.drawable.wifi_3);
        }else if (temp <= 70){
            image.setImageResource(R.drawable.wifi_2);
        }else {
            image.setImageResource(R.drawable.wifi_1);
        }
    }

    /**
     * Resets localStorageEnable to false, then reads only the first card. Status 1 gives the
     * not-formatted text, status 4 enables local storage and shows used against total, and any
     * other status gives the error text. Example: total 100, free 40 calls formatStorage(60, 100).
     */
    private String getSdCardState(List<QvDeviceAllInfo.Info> infoList, Device device) {
        device.setLocalStorageEnable(false);
        if (infoList == null) {
            return ActivityTracker.getInstance().getString(R.string.key_no_sd_card);
        }
        if (infoList.size() > 0) {
            QvDeviceAllInfo.Info info = infoList.get(0);
            if (!info.isExist()) {
                return ActivityTracker.getInstance().getString(R.string.key_no_sd_card);
            }
            device.setTfCardId(info.getId());

            if (info.getStatus() == 1) {
                return ActivityTracker.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
            } else if (info.getStatus() != 4) {
                return ActivityTracker.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
            } else {
                device.setLocalStorageEnable(true);
                return ImageUtil.formatStorage( info.getTotal() - info.getFree(), info.getTotal());
            }
        } else {
            return ActivityTracker.getInstance().getString(R.string.key_no_sd_card);
        }
    }

    /**
     * An empty list succeeds at once. In auth mode visibility is changed locally only. Otherwise
     * the new visibility is sent to the SDK first and applied locally only if that returns 0. The
     * listener gets the SDK code.
     */
    public void setSubDeviceVisibility(Device device, List<SubDevice> list, Set<String> visibilitySet, SimpleLoadListener listener) {
        if (list.size() < 1) {
            DebugLog.info("no sub device");
            listener.onResult(0);
            return;
        }
        if (UserSession.isAuthModeOn()) {
            for (SubDevice subDevice : list) {
                subDevice.setVisibility(visibilitySet.contains(subDevice.getCode()));
                subDevice.update();
            }
            listener.onResult(0);
        } else {
            List<QvDeviceAttachmentInfo.SubDevice> tempList = new ArrayList<>(list.size());
            for (SubDevice subDevice : list) {
                QvDeviceAttachmentInfo.SubDevice subDevice1 = subDevice.toQvSubDevice();
                subDevice1.setVisibility(visibilitySet.contains(subDevice.getCode()));
                tempList.add(subDevice1);
            }
            SdkManager.getInstance().setSubDevices(device.getCid(), tempList, result -> {
                if (result == 0) {
                    for (SubDevice subDevice : list) {
                        subDevice.setVisibility(visibilitySet.contains(subDevice.getCode()));
                        subDevice.update();
                    }
                }
                listener.onResult(result);
            });
        }

    }

    /**
     * Skipped with result 0 when AccountConstants.DEFAULT_VALUE is below 2. It is also skipped
     * when the device has base data that lacks attachment support (empty base data still queries),
     * and in auth mode when the caller passes true.
     */
    public void syncAttachmentInfo(Device device, boolean isAddDevice, SimpleLoadListener listener) {
        if (AccountConstants.DEFAULT_VALUE < 2) {
            listener.onResult(0);
            return;
        }

        if (!TextUtils.isEmpty(device.getTransparentBasedata())
                && !device.getDeviceAbility().isSupportAttachmentInfo()) {
            DebugLog.info("not support attachment");
            listener.onResult(0);
            return;
        }

        if (UserSession.isAuthModeOn() && isAddDevice) {
            DebugLog.info("device added");
            listener.onResult(0);
            return;
        }

        List<String> uids = new ArrayList<>(1);
        uids.add(device.getCid());
        SdkManager.getInstance().getAttachmentInfo(
                uids,
                (LoadListener<List<QvDeviceAttachmentInfo>>) result -> {
                    if (!result.retSuccess()) {
                        listener.onResult(result.getCode());
                        return;
                    }

                    // A successful call with an empty list is reported as -1, and nothing is
                    // saved.
                    if (result.getResult().size() == 0) {
                        DebugLog.error("not found info");
                        listener.onResult(-1);
                        return;
                    }
                    DeviceAttachmentInfo attachmentInfo = new DeviceAttachmentInfo(result.getResult().get(0));
                    // The attachment info is stored before visibility is worked out, so the
                    // sub-devices exist locally when setSubDeviceVisibility updates them.
                    attachmentInfo.save();

                    // Among type-0 sub-devices only the first of each sub-type is visible, tracked
                    // by bit subType+1 in types; sub-devices of other types are all visible.
                    // Example: type-0 sub-types [0, 0, 1] make the first and third visible.
                    Set<String> visibilitySet = new HashSet<>();
                    int types = 0;
                    List<SubDevice> subDevices = attachmentInfo.getAllSubDeviceList();
                    for (SubDevice subDevice : subDevices) {
                        if (subDevice.getType() == 0) {
                            if (BitUtil.isBitSet(types, subDevice.getSubType() + 1)) {
                                continue;
                            }
                            types = BitUtil.setBit(types, subDevice.getSubType() + 1, true);
                            visibilitySet.add(subDevice.getCode());
                        } else {
                            visibilitySet.add(subDevice.getCode());
                        }
                    }
                    setSubDeviceVisibility(device, subDevices, visibilitySet, listener);
                });
    }
}
