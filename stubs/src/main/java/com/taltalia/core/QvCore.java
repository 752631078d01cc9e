/*
 * Stand-in for the camera maker's SDK core (com.taltalia.core.QvCore), not the maker's code. It keeps
 * the start parameters, tells the init listener when the (stand-in) service is ready, and reports the
 * online state of the stand-in cameras the app queries, from com.taltalia.core.standin.StandinCloud.
 * Like the SDK it initialises the app's own cloud helpers: the AES key goes to EncryptUtil, the
 * server address to QvLocationManager, and start() opens the alarm down channel. On start the
 * stand-in service answers the P2P client's address query as the service would, through the
 * entry its native library calls (QvP2PV2Api.getServerData): the P2P app server (type 8) at the
 * service address the start was given.
 */
package com.taltalia.core;

import android.app.Application;

import com.taltalia.core.standin.Deliver;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.p2pv2.QvP2PV2Api;
import com.taltalia.p2pv2.QvP2PV2ServiceInfo;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class QvCore {
    private static final QvCore INSTANCE = new QvCore();

    public static QvCore getInstance() {
        return INSTANCE;
    }

    private final List<OnlineListener> onlineListeners = new CopyOnWriteArrayList<>();
    private final Set<String> queried = Collections.synchronizedSet(new LinkedHashSet<String>());
    private volatile InitListener initListener;
    private volatile boolean started;
    private volatile boolean logShown;
    private volatile Application application;
    private volatile String serviceAddress;
    private volatile int servicePort = -1;
    private volatile String serverAddress;
    private volatile int serverPort = -1;
    private volatile String appId;
    private volatile String appSecret;
    private volatile String appKey;
    private volatile byte[] aesKey;
    private volatile int connectGeneration;

    private QvCore() {
        StandinCloud.getInstance().addCameraListener(new StandinCloud.CameraListener() {
            @Override
            public void onCameraChanged(StandinCamera camera) {
                if (started && queried.contains(camera.uid)) {
                    report(camera.uid);
                }
            }
        });
    }

    public void setLogShown(boolean shown) {
        logShown = shown;
    }

    public boolean isLogShown() {
        return logShown;
    }

    public void initParams(Application application, String serviceAddress, int servicePort, String serverAddress,
                           int serverPort, String appId, String appSecret, String appKey) {
        this.application = application;
        this.serviceAddress = serviceAddress;
        this.servicePort = servicePort;
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.appId = appId;
        this.appSecret = appSecret;
        this.appKey = appKey;
        SDKVariates.applicationContext = application;
        SDKVariates.ADDRESS = serviceAddress;
        SDKVariates.PORT = servicePort;
        // The cloud's user-auth and alarm services are reached at the server address given.
        if (serverAddress != null && !serverAddress.isEmpty()) {
            String url = serverAddress.contains("://") ? serverAddress : "http://" + serverAddress;
            if (serverPort > 0) {
                url = url + ":" + serverPort;
            }
            QvLocationManager.getInstance().setCurrentUrl(QvLocationManager.URL_TYPE_USER_AUTH, url);
            QvLocationManager.getInstance().setCurrentUrl(QvLocationManager.URL_TYPE_ALARM, url);
        }
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public int getServicePort() {
        return servicePort;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAuthVersionCode(int code) {
        SDKVariates.AUTH_VERSION_CODE = code;
    }

    public void setAesKey(byte[] key) {
        aesKey = key == null ? null : key.clone();
        EncryptUtil.init(key);
    }

    /**
     * Starts the service connection; the init listener hears onComplete once it is up.
     */
    public void start() {
        started = true;
        DownChannelManager.getInstance().init();
        answerServiceQuery();
        notifyReady();
        for (String uid : snapshotQueried()) {
            report(uid);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The listener hears onComplete when the service is (or next becomes) ready; null detaches.
     */
    public void setInitListener(InitListener listener) {
        initListener = listener;
        if (listener != null && started) {
            notifyReady();
        }
    }

    /**
     * Drops the service connection and connects again; the init listener hears the new completion
     * and the queried devices are reported again.
     */
    public void resetConnect() {
        if (!started) {
            return;
        }
        notifyReady();
        for (String uid : snapshotQueried()) {
            report(uid);
        }
    }

    /**
     * The service's answer to the P2P client's query. The client keeps the P2P address itself and
     * passes the other types on; the cloud's addresses among them are those initParams set.
     */
    private void answerServiceQuery() {
        if (!(SDKVariates.getP2PManager() instanceof QvP2PClientV2) || serviceAddress == null || serviceAddress.isEmpty()) {
            return;
        }
        SDKVariates.getP2PManager().setOnServiceQueryListener(info -> { });
        QvP2PV2Api.getServerData(new QvP2PV2ServiceInfo[]{new QvP2PV2ServiceInfo(0, 0,
                QvP2PV2Api.kServerTypeP2PApp, "udp://" + serviceAddress + ":" + servicePort, "", "")});
    }

    private void notifyReady() {
        final int generation = ++connectGeneration;
        Deliver.main(() -> {
            InitListener l = initListener;
            if (l != null && started && generation == connectGeneration) {
                l.onComplete();
            }
        });
    }

    /** Forgets the server address given at start (the app switches servers). */
    public void clearLocalServerAddress() {
        serverAddress = null;
        serverPort = -1;
    }

    // ------------------------------------------------------------------ online state

    public void addOnlineListener(OnlineListener listener) {
        if (listener != null && !onlineListeners.contains(listener)) {
            onlineListeners.add(listener);
        }
    }

    public void removeOnlineListener(OnlineListener listener) {
        onlineListeners.remove(listener);
    }

    /** Watches a device; its state is reported to the online listeners now and on every change. */
    public void addQuery(String uid) {
        if (uid == null) {
            return;
        }
        queried.add(uid);
        report(uid);
    }

    public void addQueryList(List<String> uids) {
        if (uids == null) {
            return;
        }
        for (String uid : uids) {
            addQuery(uid);
        }
    }

    public void clearDevStateQuery() {
        queried.clear();
    }

    private List<String> snapshotQueried() {
        synchronized (queried) {
            return new java.util.ArrayList<>(queried);
        }
    }

    /** The online state of a device as the stand-in camera has it (status 0 when unknown). */
    public QvDeviceOnlineStatus getStatus(String uid) {
        StandinCamera cam = StandinCloud.getInstance().getCamera(uid);
        QvDeviceOnlineStatus status = new QvDeviceOnlineStatus(uid, cam == null ? 0 : cam.getOnlineStatus());
        if (cam != null && cam.lanPresent) {
            status.setDirectMode(1);
            status.setLocalIp(cam.lanIp);
            status.setLocalPort(cam.port);
        }
        return status;
    }

    private void report(String uid) {
        if (!started) {
            return;
        }
        Deliver.main(() -> {
            QvDeviceOnlineStatus status = getStatus(uid);
            for (OnlineListener l : onlineListeners) {
                l.onOnlineStatusChanged(status);
            }
        });
    }

    public interface InitListener {
        void onComplete();
    }

    public interface OnlineListener {
        void onOnlineStatusChanged(QvDeviceOnlineStatus status);
    }
}
