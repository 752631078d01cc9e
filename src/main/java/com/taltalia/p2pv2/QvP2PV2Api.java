/*
 * Binds Java to the native library qv-p2p-v2, whose static native methods cover client creation,
 * device status, LAN search, port mapping and service address lookup. The static initializer loads
 * the library and starts its logging the first time the class is used. The class keeps one static
 * listener per event kind, and each relay method forwards its arguments to the current listener or
 * drops them when none is set. setIntState, getIntState and generateMask build and read int bit
 * masks.
 */
package com.taltalia.p2pv2;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;

public class QvP2PV2Api {
    /**
     * Every native method is package-private except createP2PClient, so code outside
     * com.taltalia.p2pv2 reaches the library only through that method and the public members
     * below.
     */
    static native int addDeviceListStatusQuery(String[] devIds);

    static native int addDeviceStatusQuery(String devId);

    static native int addPortByP2P(String devId, int localPort, int remotePort, int protocolType);

    static native boolean checkPort(int port);

    public static native int createP2PClient(String uHealthUrl, String oemId, String clientId, String subClientId, String regionCode, String notifyLanguage, String ip, String extend, String accountId, String phoneId, int timeout);

    static native int deletePortByP2P(int p2pHandleId);

    static native int deviceAwaken(String devId);

    static native int getDeviceConnectType(String bonjourName);

    static native int getDeviceStatus(String devId);

    static native int getDirectDeviceStatus(String devId);

    static native int getP2PConnectStatus();

    static native void initLog();

    static native void lanSearchDeviceClear();

    static native QvLanSearchInfo[] lanSearchDeviceGet();

    static native int lanSearchDeviceStart();

    static native int lanSearchDeviceStop();

    static native int queryServiceAddress(int serverType, int timeout);

    /**
     * Unlike queryServiceAddress, this takes a QvQueryServiceCallback whose onQuery receives the
     * same QvP2PV2ServiceInfo[] type as OnServiceQueryListener.
     */
    static native int queryServiceAddressEx(int kServerTypeUserApp, int timeout, QvQueryServiceCallback callBack);

    static native void reconnect();

    static native void release();

    static native int setConfigJson(String configJson);

    static native void setDefaultServiceMask(int foreground);

    static {
        // Loading must come first because initLog is itself native and would throw
        // UnsatisfiedLinkError without the library.
        System.loadLibrary("qv-p2p-v2");
        initLog();
    }

    public final static int CONNECT_STATUS_UN_INIT = 0;
    public final static int CONNECT_STATUS_INIT = 1;
    public final static int CONNECT_STATUS_CONNECTING = 2;
    public final static int CONNECT_STATUS_CONNECTED = 3;

    public static final int ONLINE_MASK_P2P = 0;
    public static final int ONLINE_MASK_SLEEP = 1;

    public static final int kServerTypeUserApp = 0;
    public static final int kServerTypeUserDev = 1;
    public static final int kServerTypeUserNoLogin = 2;
    public static final int kServerTypeUserDel = 3;
    public static final int kServerTypeAlarmDev = 4;
    public static final int kServerTypeAlarmApp = 5;
    public static final int kServerTypeP2PUst = 6;
    public static final int kServerTypeP2PDev = 7;
    public static final int kServerTypeP2PApp = 8;
    public static final int kServerTypeNatCheck = 9;
    public static final int kServerTypeUpgrade = 10;
    public static final int kServerTypeAppInfo = 11;
    public static final int kServerTypeAwaken = 12;
    public static final int kServerTypeOAuth2 = 13;
    public static final int kServerTypeCsmsDev = 14;
    public static final int kServerTypeCsmsUser = 15;
    public static final int kServerTypeOpsm = 16;
    public static final int kServerTypeDevShadow = 17;
    public static final int kServerTypeCspm = 18;
    public static final int kServerTypeLOG = 19;

    /**
     * Builds flag as a single set bit, then ORs it in or clears it with AND NOT, leaving other
     * bits alone; e.g. ori 5 (binary 101), bit 1, true gives 7, while bit 0, false gives 4.
     */
    public static int setIntState(int ori, int bitPosition, boolean targetState) {
        int flag = 1 << bitPosition;
        return targetState ? ori | flag : ori & ~flag;
    }

    /**
     * Tests one bit; e.g. ori 6 (binary 110) gives true for bit 1 and false for bit 0.
     */
    public static boolean getIntState(int ori, int bitPosition) {
        return (ori & (1 << bitPosition)) > 0;
    }

    public interface LogCallBack {
        void showLog(String log);
    }

    public interface DeviceOnlineStatusListener {
        void onStatusChange(String devId, int onlineState);
    }

    /**
     * Single listener slot: each set replaces the previous listener, and null turns delivery off.
     */
    private static DeviceOnlineStatusListener deviceOnlineStatusListener;

    public static void setDeviceOnlineStatusListener(DeviceOnlineStatusListener onlineStatusListener) {
        deviceOnlineStatusListener = onlineStatusListener;
    }

    /**
     * P2P回调方式获取设备在线状态
     */
    public static void setDeviceOnlineStatus(String devId, int onlineState) {
        if (deviceOnlineStatusListener != null) deviceOnlineStatusListener.onStatusChange(devId, onlineState);
    }

    /**
     * ORs one bit per listed position into zero; no arguments give 0, repeated positions add
     * nothing, and e.g. generateMask(ONLINE_MASK_P2P, ONLINE_MASK_SLEEP) gives 3.
     */
    public static int generateMask(int... bitList) {
        int ret = 0;
        for (int bitPosition : bitList)
            ret = setIntState(ret, bitPosition, true);
        return ret;
    }

    private static UstConnectStatusListener ustConnectStatusListener;

    public interface UstConnectStatusListener {
        /**
         * u商连接状态改变
         *
         * @param connectCode 连接代码
         */
        void onChange(int connectCode);
    }

    public static void setUstConnectStatusListener(UstConnectStatusListener listener) {
        ustConnectStatusListener = listener;
    }

    /**
     * Despite the get prefix, this returns nothing: it relays connectCode to the
     * UstConnectStatusListener, or drops it when none is set.
     */
    public static void getUstStatus(int connectCode) {
        if (ustConnectStatusListener != null) ustConnectStatusListener.onChange(connectCode);
    }

    private static OnServiceQueryListener onServiceQueryListener;

    public interface OnServiceQueryListener {
        void onQuery(QvP2PV2ServiceInfo[] serviceInfo);
    }

    public static void setOnServiceQueryListener(OnServiceQueryListener listener) {
        onServiceQueryListener = listener;
    }

    /**
     * Passes the array as-is, so null or empty arrays reach the listener unchanged.
     */
    static public void getServerData(QvP2PV2ServiceInfo[] serviceInfo) {
        if (onServiceQueryListener != null) onServiceQueryListener.onQuery(serviceInfo);
    }

    static public void jniLog(String log) {
        LogUtil.jniLog("QvP2P_V2", log);
    }

    /**
     * p2p监听连接状态
     */
    public interface DeviceConnectListener {
        void onDisconnect(String bonjour);
    }

    private static DeviceConnectListener deviceConnectListener;

    public static void setDeviceConnectListener(DeviceConnectListener connectListener) {
        deviceConnectListener = connectListener;
    }

    /**
     * Like getUstStatus, this is a relay rather than a getter: it hands the bonjour name to
     * onDisconnect when a listener is set.
     */
    public static void getDeviceDisConnect(String bonjour) {
        if (deviceConnectListener != null) deviceConnectListener.onDisconnect(bonjour);
    }
}
