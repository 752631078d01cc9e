/*
 * Keeps a cache of two P2P port mappings per device uid in static maps shared by all callers: a
 * stream port opened with protocol 0 and a cgi port opened with protocol 1 or 2. The getters reuse
 * a cached positive port only after QvJniApi.checkPort accepts it. Otherwise they close it and
 * open a new one. While an open for a uid is in progress, a second caller for that uid gets null
 * instead of opening a duplicate. The delete and reset methods close cached mappings and forget
 * them.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;

import app.device.control.DeviceRepository;
import app.device.protocol.DeviceStatusManager;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.jni.QvJniApi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class NetworkPortUtil {
    /**
     * A failed open is cached as a non-positive value, and every reader treats zero or below as no
     * port.
     */
    private static final HashMap<String, Integer> streamPort = new HashMap<>();
    private static final HashMap<String, Integer> cgiPort = new HashMap<>();
    /**
     * These sets hold the uids with an open in progress, guarded by lockDevicePort and
     * lockDeviceCgiPort. An entry lives only from the check until the open returns.
     */
    private final static Set<String> devicePortSet = new HashSet<>();
    private final static Set<String> deviceCgiPortSet = new HashSet<>();
    private final static Object lockDevicePort = new Object();
    private final static Object lockDeviceCgiPort = new Object();
    private final static HashMap<String, Long> devicePortFailTimeMap = new HashMap<>();

    /**
     * Forgets both caches without closing the mappings, and leaves the in-flight sets and failure
     * times untouched.
     */
    public static void clearAllPort() {
        streamPort.clear();
        cgiPort.clear();
    }

    /**
     * A missing or non-positive entry closes nothing, stays in the map and gives false.
     */
    public static boolean deleteCgiPort(String uid) {
        boolean removePort = false;

        Integer port = cgiPort.get(uid);
        if (port != null && port > 0) {
            LogUtil.i("deleteCgiPort: " + uid + " , " + port);
            QvJniApi.deletePortByP2P(uid, port);
            cgiPort.remove(uid);
            removePort = true;
        }

        return removePort;
    }

    public static boolean deletePort(String uid) {
        boolean removePort = false;

        Integer port = streamPort.get(uid);
        if (port != null && port > 0) {
            LogUtil.i("deletePort: " + uid + " , " + port);
            QvJniApi.deletePortByP2P(uid, port);
            streamPort.remove(uid);
            removePort = true;
        }

        return removePort;
    }

    @Deprecated
    public static int devCgiPort(String uid) {
        // Locking on the interned string uid + "1" makes calls for the same uid wait on each
        // other, while other uids run in parallel. A cached positive port is returned without
        // checkPort.
        synchronized ((uid + "1").intern()) {
            Integer port = cgiPort.get(uid);
            if (port == null || port <= 0) {
                port = QvJniApi.addPortByP2P(uid, 1, 0);
                cgiPort.put(uid, port);
            }
            return port;
        }
    }

    @Deprecated
    public static int devStreamPort(String uid) {
        synchronized ((uid + "0").intern()) {
            Integer port = streamPort.get(uid);
            if (port == null || port <= 0) {
                port = QvJniApi.addPortByP2P(uid, 0, 0);
                streamPort.put(uid, port);
            }
            return port;
        }
    }

    public static Integer getDevCgiPort(String uid, boolean isForceGetPort) {
        Integer port = cgiPort.get(uid);
        if (port != null && port > 0) {
            boolean checkResult = QvJniApi.checkPort(uid, port);
            if (checkResult) return port;
            else {
                LogUtil.i("cgi port unavailable, delete");
                QvJniApi.deletePortByP2P(uid, port);
                cgiPort.remove(uid);
            }
        }
        synchronized (lockDeviceCgiPort) {
            if (deviceCgiPortSet.contains(uid)) {
                // Another caller is already opening this uid's cgi port, so this one returns null
                // rather than -1.
                return null;
            } else { // 防重复获取
                deviceCgiPortSet.add(uid);
            }
        }

        int protocolNo = 1;
        QvDevice device = DeviceRepository.findDevice(uid);
        if (device != null) {
            // Protocol 2 needs all of these: not local mode, cloud type 1, model 3, non-empty
            // transparent base data, and https off. Any other device, or a uid not in the
            // repository, keeps protocol 1.
            if (!device.isLocalMode() && device.getCloudType() == 1 && device.getDeviceModel() == 3) {
                String tbd = device.getTransparentBasedata();
                if (!TextUtils.isEmpty(tbd)) {
                    if (!device.getQvDeviceAbility().isOpenHttpsEnable()) {
                        // https not enabled on the device: use protocol 2
                        protocolNo = 2;
                    }
                }
            }
        }

        int realPort = QvJniApi.addPortByP2P(uid, protocolNo, 0);

        // There is one retry, and only when forced, when the first open gave exactly -1 and the
        // device is reported online.
        if (isForceGetPort && realPort == -1 && DeviceStatusManager.getInstance().isDeviceOnline(uid)) {
            LogUtil.i("retry get port");
            realPort = QvJniApi.addPortByP2P(uid, protocolNo, 0);
        }
        LogUtil.i(uid + " final cgiPort = " + realPort + ", protocolNo = " + protocolNo);
        // 结果都保存；
        cgiPort.put(uid, realPort);
        deviceCgiPortSet.remove(uid);

        return realPort;
    }

    public static Integer getDevicePort(String uid, boolean isForceGetPort) {
        return getDevicePort(uid, isForceGetPort, false);
    }

    /**
     * Both deletes always run because their results are stored before the ||.
     */
    public static boolean resetPort(String uid) {
        boolean stream = deletePort(uid);
        boolean cgi = deleteCgiPort(uid);
        return stream || cgi;
    }

    public static Integer getDevicePort(String uid, boolean isForceGetPort, boolean isReturnCache) {
        Integer port = streamPort.get(uid);
        if (port != null && port > 0) {
            boolean checkResult = QvJniApi.checkPort(uid, port);
            if (checkResult) return port;
            else {
                LogUtil.i("port unavailable, delete");
                QvJniApi.deletePortByP2P(uid, port);
                streamPort.remove(uid);
            }
        }

        // A failure stamped under 800 ms ago returns -1 without calling QvJniApi. For a failure at
        // 1000 ms, a call at 1500 ms gives 500 and returns -1, while a call at 1900 ms gives 900
        // and opens again. The > 0 test lets a same-millisecond stamp through.
        if (isReturnCache) {
            Long failTime = devicePortFailTimeMap.get(uid);
            if (failTime != null) {
                long currentFailTime = System.currentTimeMillis() - failTime;
                if (currentFailTime > 0 && currentFailTime < 800) {
                    LogUtil.d("return cache fail, uid: " + uid + " ,fail time: " + currentFailTime);
                    return -1;
                }
            }
        }

        synchronized (lockDevicePort) {
            if (devicePortSet.contains(uid)) {
                return null;
            } else { // 防重复获取
                devicePortSet.add(uid);
            }
        }

        int realPort = QvJniApi.addPortByP2P(uid, 0, 0);

        if (isForceGetPort && realPort == -1 && DeviceStatusManager.getInstance().isDeviceOnline(uid)) {
            LogUtil.i("retry get port");
            realPort = QvJniApi.addPortByP2P(uid, 0, 0);
        }

        LogUtil.i(uid + " final port = " + realPort);
        // A later success does not clear the stamp, which then matters only until it is 800 ms
        // old.
        if (isReturnCache && realPort < 0) {
            devicePortFailTimeMap.put(uid, System.currentTimeMillis());
        }

        // 结果都保存；
        streamPort.put(uid, realPort);
        // The in-flight mark is cleared only after the cache write, so a later call finds the new
        // port or starts its own open.
        devicePortSet.remove(uid);

        return realPort;
    }
}
