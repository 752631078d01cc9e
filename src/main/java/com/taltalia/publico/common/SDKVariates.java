/*
 * Keeps process-wide SDK state in static fields: configuration values, the SdkService and two
 * compat managers, and a list of checked device UIDs. The manager getters throw
 * NullPointerException when their slot is empty, so setP2PManager must run before getP2PManager.
 * The compat managers start with default implementations and fail only after being set to null.
 * The isCompat checks treat a null manager as false, and getCompatDeviceInfo packs their results
 * into bit flags. The UID list is edited in place, so callers holding it see every change.
 */
package com.taltalia.publico.common;

import android.content.Context;
import android.text.TextUtils;

import app.device.service.CompatHsManager;
import app.device.service.CompatHsManagerImpl;
import app.device.service.CompatLtManager;
import app.device.service.CompatLtManagerImpl;
import app.device.control.DeviceRepository;
import sdk.core.SdkService;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class SDKVariates {
    private static SdkService p2PManager;
    private static CompatHsManager compatManager = new CompatHsManagerImpl();
    private static CompatLtManager compatManager2 = new CompatLtManagerImpl();

    public static Context applicationContext;

    public static String NOTIFY_LANGUAGE;

    /**
     * App型号id
     */
    public static int APP_ID;

    /**
     * CID参数
     */
    public static String CID;

    public static String ACCOUNT_ID;

    /**
     * oemid
     */
    public static String OEM_ID;

    /**
     * 服务器地址
     */
    public static String ADDRESS;

    /**
     * ipc上报地址
     */
    public static String ALARM_CLIENT_ID;

    /**
     * 认证版本号
     */
    public static int AUTH_VERSION_CODE;

    public static int PUSH_TOKEN_TYPE;

    public static int CLIENT_TYPE;

    public static String UUID;

    public static String SESSION_ID;

    /**
     * 服务器端口
     */
    public static int PORT;

    public static boolean localMode = false;

    /**
     * Boolean wrapper, so it is null until assigned, and unboxing it before then throws
     * NullPointerException.
     */
    public static Boolean isFilterOemDevice;

    public static String ALBUM_PATH = "";
    public static String VIDEO_PATH = "";
    public static String THUMBNAIL_PATH = "";

    public static boolean STATE_AUDIO_AECM = false;
    public static boolean STATE_AUDIO_NS = false;
    public static boolean STATE_AUDIO_AGC = false;

    /**
     * Reassigned only by getCheckedDevUidList when null; every other method mutates this same list
     * object.
     */
    private static volatile List<String> checkedDevUidList = new ArrayList<>();

    public static SdkService getP2PManager() {
        if (p2PManager == null) {
            throw new NullPointerException("you need set a p2p manger");
        }
        return p2PManager;
    }

    public static void setP2PManager(SdkService manager) {
        p2PManager = manager;
    }

    public static CompatHsManager getCompatManager() {
        if (compatManager == null) {
            throw new NullPointerException("you need set a compat manager");
        }
        return compatManager;
    }

    public static void setCompatManager(CompatHsManager manager) {
        compatManager = manager;
    }

    public static CompatLtManager getCompatManager2() {
        if (compatManager2 == null) {
            throw new NullPointerException("you need set a compat manager2");
        }
        return compatManager2;
    }

    public static void setCompatManager2(CompatLtManager manager2) {
        compatManager2 = manager2;
    }

    public static void clearCheckedDevUidList() {
        getCheckedDevUidList().clear();
    }

    /**
     * 清空局域网设备
     */
    public static void clearCheckedIpDevUidList() {
        // Keeps a UID unless some local-mode device has a matching umid; e.g. list [A, B] with A
        // on a local-mode device and B on a non-local one leaves [B]. Duplicates survive in order.
        List<String> dataList = new ArrayList<>();

        List<QvDevice> deviceList = DeviceRepository.getDeviceList();
        List<String> checkUidList = getCheckedDevUidList();
        for (String uid : checkUidList) {
            boolean isLocal = false;
            for (QvDevice device : deviceList) {
                if (!device.isLocalMode()) continue;
                if (uid.equals(device.getUmid())) {
                    isLocal = true;
                    break;
                }
            }
            if (!isLocal) dataList.add(uid);
        }

        // Clears and refills the existing list rather than swapping in dataList, so earlier
        // references to it stay current.
        checkedDevUidList.clear();
        checkedDevUidList.addAll(dataList);
    }

    public static List<String> getCheckedDevUidList() {
        if (checkedDevUidList == null) checkedDevUidList = new ArrayList<>();
        return checkedDevUidList;
    }

    public static void removeCheckedDevUid(String uid) {
        // A null or empty uid is ignored; List.remove drops only the first matching entry.
        if (TextUtils.isEmpty(uid)) return;
        getCheckedDevUidList().remove(uid);
    }

    public static boolean isCompatDevice() {
        return isCompatHsDevice() || isCompatLtDevice();
    }

    public static boolean isCompatHsDevice() {
        // Unlike getCompatManager this does not throw, so a cleared manager reads as not in compat
        // mode.
        return compatManager != null && compatManager.isCompatMode();
    }

    public static boolean isCompatLtDevice() {
        return compatManager2 != null && compatManager2.isCompatMode();
    }

    /**
     * Bit position 0 marks Hs compat mode and 1 marks Lt. The method returns null instead of 0
     * when no bit was set, hence the boxed Integer return type.
     */
    public static Integer getCompatDeviceInfo() {
        int compatDeviceState = 0;
        if (isCompatHsDevice()) {
            compatDeviceState = DataUtil.setIntState(compatDeviceState, 0, true);
        }
        if (isCompatLtDevice()) {
            compatDeviceState = DataUtil.setIntState(compatDeviceState, 1, true);
        }

        if (compatDeviceState != 0) {
            return compatDeviceState;
        } else {
            return null;
        }
    }
}
