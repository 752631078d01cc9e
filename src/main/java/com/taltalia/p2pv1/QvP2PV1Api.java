/*
 * Binds the version-one native library. A static initialiser loads it, starts its logging and
 * creates the connection-mode map. getServerData packs service-address data into a QvServerInfo,
 * delivers it to the registered listener on the Android main thread and logs it. setDevConnMode
 * records a connection mode per device, which getDeviceConnectType reads back. One listener and
 * one map are shared by the whole process.
 */
package com.taltalia.p2pv1;

import sdk.core.SdkService;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class QvP2PV1Api {

    static {
        // The library must be loaded before initLog, because initLog is itself native and would
        // throw UnsatisfiedLinkError otherwise.
        System.loadLibrary("qv-p2p-v1");
        initLog();

        // The field's later declaration has no initialiser, so this assignment stands, and the map
        // exists before any method of the class can run.
        devMode = new HashMap<>();
    }

    /**
     * Parameters are positional; QvP2PClientV1.initSDK passes its key path in the crptPath slot.
     */
    static native int createP2PClient(String serviceUrl, int servicePort, String ustUrl, int ustPort, String ustUrlTest, int ustTestPort, String caPath, String crptPath, String certPath, String oem, String clientId,String authId,String authPwd,int testTimeout);

    static native int queryServiceAddress(int addr, int grade);

    static native void clearDeviceStatusQuery();

    static native void addDeviceStatusQuery(String id);

    static native void addDeviceListStatusQuery(String[] ids);

    static native int getDeviceStatus(String id);

    static native int getDirectDeviceStatus(String id);

    static native int addPort(String ustUrl, int ustPort, int port);

    static native void deletePort(int port);

    static native int getConnectStatus();

    static native void reconnect();

    static native int lanSearchDeviceStart();

    static native int lanSearchDeviceStop();

    static native QvLanSearchInfo[] lanSearchDeviceGet();

    static native void lanSearchDeviceClear();

    static native void release();

    static native int setForceTrans(boolean enable);

    static native void initLog();

    /**
     * Routes a message to LogUtil under a fixed tag for this library.
     */
    public static void jniLog(String msg) {
        LogUtil.jniLog("QvP2P_V1", msg);
    }

    /**
     * Only one listener is held: each setOnServiceQueryListener call replaces the previous one,
     * and null stops delivery while logging continues.
     */
    private static SdkService.ServerQueryListener onServiceQueryListener;

    public static void setOnServiceQueryListener(SdkService.ServerQueryListener onServiceQueryListener) {
        QvP2PV1Api.onServiceQueryListener = onServiceQueryListener;
    }

    /**
     * The info is built inside the Observable's subscribe, which runs on the calling thread
     * because no subscribeOn is set. observeOn then moves onNext to the Android main thread, so
     * the listener runs there. The log line below runs on the calling thread whether or not a
     * listener is set.
     */
    public static void getServerData(final int type, final String httpsUrl, final int httpsPort, final String updUrl, final int udpPort, final int groudId, final int currentIpGroupId) {
        if (onServiceQueryListener != null) {
            Observable.create(new ObservableOnSubscribe<QvServerInfo>() {

                @Override
                public void subscribe(ObservableEmitter<QvServerInfo> emitter) throws Exception {
                    QvServerInfo serverInfo = new QvServerInfo();
                    serverInfo.setType(type);
                    serverInfo.setHttpsPort(httpsPort);
                    serverInfo.setHttpsUrl(httpsUrl);
                    serverInfo.setUdpPort(udpPort);
                    serverInfo.setUdpUrl(updUrl);
                    serverInfo.setGroupId(groudId);
                    serverInfo.setCurrentIpGroupId(currentIpGroupId);
                    emitter.onNext(serverInfo);
                    emitter.onComplete();
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QvServerInfo>() {

                        @Override
                        public void onError(Throwable e) {
                            // An exception thrown while building the info is only logged; the
                            // listener is not called.
                            LogUtil.printStackTrace(e);
                        }

                        @Override
                        public void onNext(QvServerInfo serverInfo) {
                            onServiceQueryListener.onQuery(serverInfo);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }

        // The label is used only for the log. An unknown type is logged as its number, e.g. 7 as
        // "7".
        String modeTest = "";
        switch (type) {
            case 0:
                modeTest = "auth";
                break;
            case 1:
                modeTest = "alarm";
                break;
            case 2:
                modeTest = "p2p";
                break;
            case 3:
                modeTest = "upgrade";
                break;
            default:
                modeTest = String.valueOf(type);
        }
        LogUtil.i("服务器地址---> type= " + modeTest + "--httpsUrl=" + httpsUrl + "--httpsPort=" + httpsPort + "--updUrl=" + updUrl + "--udpPort=" + udpPort + "--groudId=" + groudId+"--currentIpGroupId="+currentIpGroupId);
    }

    /**
     * Keyed by device id; a later report for the same id overwrites the earlier mode.
     */
    private static HashMap<String, Integer> devMode;

    public static void setDevConnMode(String deviceID, int result) {
        LogUtil.i("-------uid-------->>>> "+ deviceID + "---" +result);
        devMode.put(deviceID, result);
    }

    /**
     * Unboxing happens only after the null check, so an id with no recorded mode returns -1
     * instead of throwing.
     */
    public static int getDeviceConnectType(String deviceID) {
        Integer connMode = devMode.get(deviceID);
        if (null == connMode) return -1;
        else return connMode;
    }
}
