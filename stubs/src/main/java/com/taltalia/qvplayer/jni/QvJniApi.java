/*
 * Stand-in for the camera maker's native player/P2P bridge (com.taltalia.qvplayer.jni.QvJniApi), not
 * the maker's code. Port mapping: the P2P layer opens a local port per device and protocol (0 stream,
 * 1/2 CGI); here a device gets a port only while its stand-in camera is reachable (on line or on the
 * LAN). A CGI port is the camera's own CGI port (StandinCamera.cgiPort, where a stand-in CGI server
 * on 127.0.0.1 listens); a stream port is a local number the stand-in player and downloads resolve
 * back to the camera. LAN search answers with the stand-in cameras present on the LAN (and those in
 * AP mode, at their access-point address).
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.publico.entity.QvLanSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QvJniApi {
    private static final Object LOCK = new Object();
    /** port -> uid of the stream ports handed out. */
    private static final Map<Integer, String> streamPorts = new HashMap<>();
    /** uid -> CGI port handed out. */
    private static final Map<String, Integer> cgiPorts = new HashMap<>();
    /** uid -> what the last LAN search found. */
    private static final Map<String, QvLanSearchInfo> found = new LinkedHashMap<>();
    private static int nextPort = 40001;

    private QvJniApi() {
    }

    private static boolean reachable(StandinCamera cam) {
        return cam != null && (cam.online || cam.lanPresent);
    }

    /**
     * Opens a local port to a device; -1 when the device cannot be reached.
     */
    public static int addPortByP2P(String uid, int protocol, int reserved) {
        StandinCamera cam = StandinCloud.getInstance().getCamera(uid);
        if (!reachable(cam)) {
            return -1;
        }
        synchronized (LOCK) {
            if (protocol == 0) {
                int port = nextPort++;
                streamPorts.put(port, uid);
                return port;
            }
            cgiPorts.put(uid, cam.cgiPort);
            return cam.cgiPort;
        }
    }

    /** True while the port is open for that device and the device can still be reached. */
    public static boolean checkPort(String uid, int port) {
        synchronized (LOCK) {
            boolean open = uid.equals(streamPorts.get(port)) || Integer.valueOf(port).equals(cgiPorts.get(uid));
            if (!open) {
                return false;
            }
        }
        return reachable(StandinCloud.getInstance().getCamera(uid));
    }

    public static void deletePortByP2P(String uid, int port) {
        synchronized (LOCK) {
            if (uid.equals(streamPorts.get(port))) {
                streamPorts.remove(port);
            }
            if (Integer.valueOf(port).equals(cgiPorts.get(uid))) {
                cgiPorts.remove(uid);
            }
        }
    }

    /** Drops every open port (the network changed). */
    public static void ResetNetPortServer() {
        synchronized (LOCK) {
            streamPorts.clear();
            cgiPorts.clear();
        }
    }

    /** The device a stream port leads to, or null (used by the stand-in downloads). */
    public static String uidOfPort(int port) {
        synchronized (LOCK) {
            return streamPorts.get(port);
        }
    }

    /**
     * Searches the LAN: every stand-in camera on the LAN, or in AP mode, answers. Devices found by
     * earlier searches stay listed until lanSearchClear, unless they left.
     */
    public static List<QvLanSearchInfo> getLanSearchInfo() {
        List<QvLanSearchInfo> list;
        synchronized (LOCK) {
            for (Iterator<Map.Entry<String, QvLanSearchInfo>> it = found.entrySet().iterator(); it.hasNext(); ) {
                StandinCamera cam = StandinCloud.getInstance().getCamera(it.next().getKey());
                if (cam == null || !(cam.lanPresent || cam.apMode)) {
                    it.remove();
                }
            }
            for (StandinCamera cam : StandinCloud.getInstance().getCameras()) {
                if (cam.lanPresent || cam.apMode) {
                    found.put(cam.uid, lanInfo(cam));
                }
            }
            list = new ArrayList<>(found.values());
        }
        return list;
    }

    public static void lanSearchClear() {
        synchronized (LOCK) {
            found.clear();
        }
    }

    static QvLanSearchInfo lanInfo(StandinCamera cam) {
        String ip = cam.apMode ? cam.apIp : cam.lanIp;
        return new QvLanSearchInfo(cam.uid, cam.model, ip, cam.oemId, 1,
                StandinCloud.sha256(cam.adminPassword), cam.category, cam.wifiConfig,
                cam.wifiConfigDefault, cam.wifiConfigSupport);
    }
}
