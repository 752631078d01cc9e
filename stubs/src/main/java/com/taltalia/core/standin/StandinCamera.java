/*
 * Stand-in (not the camera maker's code): one stand-in camera and everything it keeps. The stand-in
 * SDK (com.taltalia.core.*, com.taltalia.qvplayer.*) answers from these fields, and so may a stand-in
 * CGI server: the state is public and every setting a command stores is read back by the next get.
 * A test or the start creates cameras with StandinCloud.getInstance().addCamera(uid, authCode) and
 * sets their state (channels, Wi-Fi networks in range, recordings, online/LAN presence) as input.
 */
package com.taltalia.core.standin;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandinCamera {

    /** Device-side result codes of CGI commands. */
    public static final int OK = 0;
    public static final int ERR_WRONG_PASSWORD = -3;
    public static final int ERR_AUTH = 401;

    /** TF card states as the app reads them: 0 none, 1 unformatted, 2 formatting, 4 ready. */
    public static final int TF_NONE = 0;
    public static final int TF_UNFORMATTED = 1;
    public static final int TF_FORMATTING = 2;
    public static final int TF_READY = 4;

    /** Progress a TF format or a firmware upgrade makes per progress query, in percent. */
    public static int FORMAT_STEP = 20;
    public static int UPGRADE_STEP = 10;

    // ---- identity ----
    public final String uid;
    /** The verification code on the label and in the QR code. */
    public volatile String authCode;
    /** The code it left the factory with; the verification code stays "default" until changed. */
    public final String factoryAuthCode;
    /** CGI login of the "admin" user (AP mode, LAN add). */
    public volatile String adminPassword = "admin";
    public volatile String model = "IPC";
    /** 0 = unknown (the app works it out from the model), 1 VDP, 2 IOT, 3 VSU. */
    public volatile int deviceModel = 0;
    /** Device type as the cloud reports it (1 IPC, 3 XVR, ...). */
    public volatile int type = 1;
    /** LAN-search category (2..6). */
    public volatile int category = 2;
    public volatile String oemId = "A0060";
    /** Ability string, handed out as transparentBasedata. */
    public volatile String ability = "";
    /** 0 = the older protocol (channels counted from 0 in record search), 1 = the newer. */
    public volatile int protocolType = 1;
    public volatile boolean supportWeakBind = false;
    /** Number of video streams per channel (1 main, 2 sub, 3 third). */
    public volatile int streamCount = 2;
    public volatile boolean batteryDevice = false;
    public volatile int batteryLevel = 100;
    public volatile boolean fishEye = false;
    /** LAN search answer: 1 = needs no network setting; default way 1 or 2; ways it takes (bits). */
    public volatile int wifiConfig = 0;
    public volatile int wifiConfigDefault = 1;
    public volatile int wifiConfigSupport = 0x6;

    // ---- presence ----
    /** Registered with the cloud (P2P online). */
    public volatile boolean online = false;
    /** Has been online at least once since it was provisioned (the cloud refuses binds before). */
    public volatile boolean everOnline = false;
    /** Answers the LAN search of the phone's network. */
    public volatile boolean lanPresent = false;
    /** Broadcasting its own access point (provisioning). */
    public volatile boolean apMode = false;
    public volatile String ip = "127.0.0.1";
    public volatile int port = 34567;
    public volatile int cgiPort = 443;
    /** Address and port of the camera while in AP mode. */
    public volatile String apIp = "192.168.111.1";
    public volatile int apCgiPort = 443;
    /** The CGI answers over HTTPS (the HTTPS probe reports 1) rather than HTTP (0). */
    public volatile boolean useHttps = false;
    /** Set while a CGI control session is open on the device. */
    public volatile int openCgiSessions = 0;
    /** Number of reboots the camera went through. */
    public volatile int rebootCount = 0;

    // ---- channels ----
    private final Map<Integer, String> channelNames = new ConcurrentHashMap<>();
    private volatile int channelCount = 1;
    /** Door locks wired to each channel (door stations), by channel. */
    public final Map<Integer, Integer> locksPerChannel = new ConcurrentHashMap<>();
    /** Channels switched off on the device (attachment "enable" false). */
    public final Set<Integer> disabledChannels = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
    /**
     * Elevators (id = the floor called), alarms and smart switches wired to the camera: their names
     * in order, ids counted from 1. An alarm's arm state is values["alarm.CODE"] ("1" armed, "0" not).
     */
    public final List<String> elevators = new CopyOnWriteArrayList<>();
    public final List<String> alarms = new CopyOnWriteArrayList<>();
    public final List<String> smartSwitches = new CopyOnWriteArrayList<>();

    // ---- settings: what a set stores, the next get returns ----
    /**
     * Plain settings by name ("1"/"0" for switches): videoSwitch, flip, led, timeZone, clockOffset
     * (ms from the phone's clock), summerTime, fps, motion, motionSensitivity, motionRange,
     * moveDetection, cry, crySensitivity, human, humanSensitivity, humanTrace, infrared,
     * smartLight.CH.mode / .rate, room.N.lights, room.N.light.I.name / .state / .gone, lamps.pairing
     * (a lamp controller waiting to be paired, by name).
     */
    public final Map<String, String> values = new ConcurrentHashMap<>();
    /**
     * Structured settings by name, as the last set gave them: motionAlarmConfig and humanAlarmConfig
     * (QvAlarmConfig), alarmSchedule (List of QvDeviceAlarmProgramInfo), videoProgram
     * (VideoProgramContent), timeTitles (List of QvDeviceTimeTitleInfo).
     */
    public final Map<String, Object> objects = new ConcurrentHashMap<>();

    // ---- network ----
    public final List<WifiNetwork> wifiInRange = new CopyOnWriteArrayList<>();
    public volatile String joinedSsid = "";
    public volatile String joinedPassword = "";
    public volatile boolean dhcp = true;
    public volatile String lanIp = "192.168.1.64";
    public volatile String gateway = "192.168.1.1";
    public volatile String submask = "255.255.255.0";
    /** Code the camera hands out when given Wi-Fi credentials (weak bind / reset check). */
    public volatile String resetCode = "";

    // ---- storage, firmware ----
    public volatile int tfStatus = TF_READY;
    public volatile int tfTotalMB = 30436;
    public volatile int tfFreeMB = 30436;
    /** -1 = never formatted here, else the progress of the last format. */
    public volatile int formatProgress = -1;
    public volatile String firmwareVersion = "V1.0.0";
    /** A newer firmware the camera can fetch, or null. */
    public volatile String newFirmwareVersion = null;
    /** -1 = no upgrade started, else its progress. */
    public volatile int upgradeProgress = -1;

    // ---- PTZ, presets, lock ----
    /** PTZ presets: id -> plain name. */
    public final Map<String, String> ptzPresets = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public volatile int panPosition = 0;
    public volatile int tiltPosition = 0;
    public volatile int zoomPosition = 0;
    public final List<String> ptzLog = new CopyOnWriteArrayList<>();
    public volatile String unlockPassword = "";
    public final List<String> unlockLog = new CopyOnWriteArrayList<>();

    // ---- media ----
    public final List<Recording> recordings = new CopyOnWriteArrayList<>();
    /** Still frame shown by the players and written by snapshots; null draws the default frame. */
    public volatile Bitmap stillFrame;
    /** Colour of the default frame. */
    public volatile int frameColor = 0xFF2E5E8C;
    /** Players connected to this camera right now. */
    public final Set<Session> sessions = Collections.newSetFromMap(new ConcurrentHashMap<Session, Boolean>());
    /** The player whose two-way talk is open, or null (a second talk is refused as busy). */
    public volatile Object talkOwner;
    /** Reached through the cloud relay only (connect type 3), not directly. */
    public volatile boolean relayOnly = false;
    /** Channel types by channel (1 plain camera, 2 with inner talk); 1 when not set. */
    public final Map<Integer, Integer> channelTypes = new ConcurrentHashMap<>();

    // ---- credentials the cloud issued for this camera (binding) ----
    public final Set<String> dynamicPasswords = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public volatile String dataEncodeKey = "";

    public StandinCamera(String uid, String authCode) {
        this.uid = uid;
        this.authCode = authCode;
        this.factoryAuthCode = authCode;
        values.put("videoSwitch", "1");
        values.put("flip", "0");
        values.put("led", "1");
        values.put("timeZone", TimeZone.getDefault().getID());
        values.put("summerTime", "0");
        values.put("fps", "15");
    }

    // ---------------------------------------------------------------- channels

    public int getChannelCount() {
        return channelCount;
    }

    public StandinCamera setChannelCount(int count) {
        channelCount = Math.max(1, count);
        return this;
    }

    public String getChannelName(int channel) {
        String name = channelNames.get(channel);
        return name != null ? name : "CH" + channel;
    }

    public StandinCamera setChannelName(int channel, String name) {
        channelNames.put(channel, name);
        return this;
    }

    public boolean isDefaultAuthCode() {
        return factoryAuthCode != null && factoryAuthCode.equals(authCode);
    }

    // ---------------------------------------------------------------- presence

    /**
     * Puts the camera on line or off line; the cloud tells the online listeners.
     */
    public StandinCamera setOnline(boolean online) {
        this.online = online;
        if (online) {
            everOnline = true;
        }
        changed();
        return this;
    }

    public StandinCamera setLanPresent(boolean lanPresent) {
        this.lanPresent = lanPresent;
        changed();
        return this;
    }

    /**
     * Reset button: the camera forgets its Wi-Fi and opens its access point.
     */
    public StandinCamera enterApMode() {
        apMode = true;
        joinedSsid = "";
        joinedPassword = "";
        online = false;
        lanPresent = false;
        changed();
        return this;
    }

    /** Tells the cloud's listeners and the connected players that presence or settings changed. */
    public void changed() {
        StandinCloud.getInstance().cameraChanged(this);
        for (Session s : sessions) {
            s.onCameraChanged(this);
        }
    }

    /**
     * The camera ends the call or stream (door station hang-up): reason 0..5 as the app reads it.
     */
    public void hangUp(int reason) {
        for (Session s : sessions) {
            s.onHangUp(reason);
        }
    }

    public int getChannelType(int channel) {
        Integer t = channelTypes.get(channel);
        return t != null ? t : 1;
    }

    public boolean isReachable() {
        return online || lanPresent;
    }

    /** SSID of the access point the camera opens in AP mode: it ends in the last 4 of the uid. */
    public String getApSsid() {
        String tail = uid.length() > 4 ? uid.substring(uid.length() - 4) : uid;
        return "IPC-" + tail;
    }

    /** Online status as the app reads it: 0 off line, 1 LAN only, 3 cloud only, 4 cloud and LAN. */
    public int getOnlineStatus() {
        if (online) {
            return lanPresent ? 4 : 3;
        }
        return lanPresent ? 1 : 0;
    }

    /**
     * A Wi-Fi network the camera can see; password null means an open network.
     */
    public StandinCamera addWifiNetwork(String ssid, String password, int rssi) {
        wifiInRange.add(new WifiNetwork(ssid, password, rssi));
        return this;
    }

    public WifiNetwork findWifi(String ssid) {
        for (WifiNetwork n : wifiInRange) {
            if (n.ssid.equals(ssid)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Stores the Wi-Fi credentials and tries to join. The camera joins when the network is in range
     * and the password is right; it then leaves AP mode and comes on line (cloud and LAN) after
     * joinDelayMs. Returns 0 when the credentials were taken, -1 when the network is unknown, -3 when
     * the password is wrong.
     */
    public int joinWifi(String ssid, String password, long joinDelayMs) {
        WifiNetwork n = findWifi(ssid);
        if (n == null) {
            return -1;
        }
        if (n.password != null && !n.password.equals(password)) {
            return ERR_WRONG_PASSWORD;
        }
        joinedSsid = ssid;
        joinedPassword = password == null ? "" : password;
        Deliver.later(joinDelayMs, () -> {
            if (!ssid.equals(joinedSsid)) {
                return;
            }
            apMode = false;
            lanPresent = true;
            setOnline(true);
        });
        return OK;
    }

    // ---------------------------------------------------------------- credentials

    /**
     * True when the password opens this camera: its verification code in any of the forms the app
     * sends (plain, encoded, SHA-256), or a dynamic password the cloud issued for it.
     */
    public boolean acceptsPassword(String password) {
        if (password == null || password.isEmpty()) {
            return false;
        }
        if (dynamicPasswords.contains(password)) {
            return true;
        }
        return matchesAuthCode(password);
    }

    /**
     * True when the value is this camera's verification code, plain, encoded for the device or as
     * its SHA-256.
     */
    public boolean matchesAuthCode(String value) {
        String code = authCode;
        if (value == null || code == null) {
            return false;
        }
        if (value.equals(code) || value.equalsIgnoreCase(StandinCloud.sha256(code))) {
            return true;
        }
        return value.equals(StandinCloud.encodeDevicePassword(code));
    }

    /** CGI login check: adminapp2 with the verification code, or admin with the admin password. */
    public boolean acceptsLogin(String user, String password) {
        if ("admin".equals(user)) {
            return adminPassword.equals(password) || acceptsPassword(password);
        }
        return acceptsPassword(password);
    }

    // ---------------------------------------------------------------- progress of long jobs
    // A format or an upgrade moves on each time the app asks for its progress (the app polls it).

    /** Formatting progress 0..100; when a format is done the card is ready and empty. */
    public synchronized int getFormatProgress() {
        if (tfStatus != TF_FORMATTING) {
            return formatProgress < 0 ? 0 : 100;
        }
        formatProgress = Math.min(100, formatProgress + FORMAT_STEP);
        if (formatProgress >= 100) {
            tfStatus = TF_READY;
            tfFreeMB = tfTotalMB;
            recordings.clear();
        }
        return formatProgress;
    }

    public synchronized void startFormat() {
        if (tfStatus == TF_NONE) {
            return;
        }
        tfStatus = TF_FORMATTING;
        formatProgress = 0;
    }

    /** Upgrade progress 0..100; at 100 the new firmware is the running one. */
    public synchronized int getUpgradeProgress() {
        if (upgradeProgress < 0) {
            return 0;
        }
        if (upgradeProgress < 100) {
            upgradeProgress = Math.min(100, upgradeProgress + UPGRADE_STEP);
            if (upgradeProgress >= 100 && newFirmwareVersion != null) {
                firmwareVersion = newFirmwareVersion;
                newFirmwareVersion = null;
            }
        }
        return upgradeProgress;
    }

    /** Starts an upgrade when a newer firmware is there; false when it is up to date. */
    public synchronized boolean startUpgrade() {
        if (newFirmwareVersion == null || (upgradeProgress >= 0 && upgradeProgress < 100)) {
            return false;
        }
        upgradeProgress = 0;
        return true;
    }

    /**
     * Upgrade status as the app reads it: 1 up to date, 4 new version available, 7 upgrading, 5 done.
     */
    public synchronized int getUpgradeStatus() {
        if (upgradeProgress >= 0 && upgradeProgress < 100) {
            return 7;
        }
        if (upgradeProgress >= 100) {
            return newFirmwareVersion != null ? 4 : 5;
        }
        return newFirmwareVersion != null ? 4 : 1;
    }

    static long now() {
        return android.os.SystemClock.elapsedRealtime();
    }

    // ---------------------------------------------------------------- recordings

    /**
     * Adds a recording of channel (1-based) from start to end (epoch ms). recordType 1 = normal,
     * 2 = alarm; mediaType 1 = video, 2 = picture.
     */
    public Recording addRecording(int channel, long start, long end, int recordType, int mediaType) {
        Recording r = new Recording(channel, start, end, recordType, mediaType);
        recordings.add(r);
        return r;
    }

    /** Recordings of a channel (1-based) that overlap [from, to], sorted by start. */
    public List<Recording> findRecordings(int channel, long from, long to, int recordType, int mediaType) {
        List<Recording> list = new ArrayList<>();
        for (Recording r : recordings) {
            if (r.channel != channel || r.end < from || r.start > to) {
                continue;
            }
            if (recordType > 0 && recordType != 0xFF && r.recordType != recordType) {
                continue;
            }
            if (mediaType > 0 && r.mediaType != mediaType) {
                continue;
            }
            list.add(r);
        }
        Collections.sort(list, (a, b) -> Long.compare(a.start, b.start));
        return list;
    }

    /** The recording of a channel that holds the time, or the first one after it, or null. */
    public Recording recordingAt(int channel, long time) {
        Recording next = null;
        for (Recording r : recordings) {
            if (r.channel != channel || r.mediaType != 1) {
                continue;
            }
            if (r.start <= time && time <= r.end) {
                return r;
            }
            if (r.start > time && (next == null || r.start < next.start)) {
                next = r;
            }
        }
        return next;
    }

    public static class Recording {
        public final int channel;
        public final long start;
        public final long end;
        public final int recordType;
        public final int mediaType;
        public final String fileName;

        public Recording(int channel, long start, long end, int recordType, int mediaType) {
            this.channel = channel;
            this.start = start;
            this.end = end;
            this.recordType = recordType;
            this.mediaType = mediaType;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
            this.fileName = String.format(Locale.ENGLISH, "CH%02d_%s_%s.%s", channel, f.format(new Date(start)),
                    recordType == 2 ? "A" : "R", mediaType == 2 ? "jpg" : "h264");
        }

        public static long dayStart(long time) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        }
    }

    /** A player connected to the camera. */
    public interface Session {
        void onCameraChanged(StandinCamera camera);

        void onHangUp(int reason);
    }

    public static class WifiNetwork {
        public final String ssid;
        public final String password;
        public final int rssi;

        public WifiNetwork(String ssid, String password, int rssi) {
            this.ssid = ssid;
            this.password = password;
            this.rssi = rssi;
        }

        public boolean isEncrypted() {
            return password != null && !password.isEmpty();
        }
    }
}
