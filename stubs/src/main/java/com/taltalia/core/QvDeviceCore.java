/*
 * Stand-in for the camera maker's device-settings SDK (com.taltalia.core.QvDeviceCore), not the
 * maker's code. Each call is answered by the stand-in camera (com.taltalia.core.standin.StandinCamera)
 * the QvDevice names (by id, or by its LAN / access-point address): a set stores into the camera's
 * state and the next get returns it. Calls are Observables that do their work when subscribed; a
 * refused call fails with its code as the exception message: -10007 the camera cannot be reached,
 * 401 the credentials do not open it, -3 wrong password, -1 the camera cannot do it.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.core.standin.StandinConvert;
import com.taltalia.core.standin.StandinError;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.utils.Base64;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import io.reactivex.Observable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QvDeviceCore {
    private static final QvDeviceCore INSTANCE = new QvDeviceCore();

    public static final int ERR_CONNECT = -10007;
    public static final int ERR_FAIL = -1;
    public static final int ERR_NO_LOCK = -4;

    /** Milliseconds a camera takes to join a Wi-Fi network it was given. */
    public static long WIFI_JOIN_DELAY_MS = 2000;

    public static QvDeviceCore getInstance() {
        return INSTANCE;
    }

    private final StandinCloud cloud = StandinCloud.getInstance();

    private QvDeviceCore() {
    }

    // ================================================================== reaching a camera

    /** The camera a device object names, if it answers there. */
    static StandinCamera find(QvDevice device) {
        StandinCloud cloud = StandinCloud.getInstance();
        StandinCamera cam = null;
        if (!TextUtils.isEmpty(device.getUmid())) {
            cam = cloud.getCamera(device.getUmid());
        }
        if (cam == null && !TextUtils.isEmpty(device.getIp())) {
            cam = cloud.findCameraByAddress(device.getIp(), -1);
        }
        return cam;
    }

    /** The camera, reachable and opened by the device's credentials; else the refusal. */
    static StandinCamera reach(QvDevice device) throws StandinError {
        StandinCamera cam = find(device);
        if (cam == null || !(cam.isReachable() || cam.apMode)) {
            throw new StandinError(ERR_CONNECT);
        }
        if (!cam.acceptsLogin(device.getUsername(), device.getPassword()) && !cam.acceptsPassword(device.getAuthCode())) {
            throw new StandinError(StandinCamera.ERR_AUTH);
        }
        return cam;
    }

    private interface Action {
        void run(StandinCamera cam) throws StandinError;
    }

    private interface Query<T> {
        T get(StandinCamera cam) throws Exception;
    }

    private static Observable<Integer> set(QvDevice device, Action action) {
        return Observable.fromCallable(() -> {
            StandinCamera cam = reach(device);
            synchronized (cam) {
                action.run(cam);
            }
            return 0;
        });
    }

    private static <T> Observable<T> get(QvDevice device, Query<T> query) {
        return Observable.fromCallable(() -> {
            StandinCamera cam = reach(device);
            synchronized (cam) {
                return query.get(cam);
            }
        });
    }

    private static String b64decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return new String(Base64.decode(s), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    private static boolean on(StandinCamera cam, String key, boolean def) {
        String v = cam.values.get(key);
        return v == null ? def : "1".equals(v);
    }

    private static int num(StandinCamera cam, String key, int def) {
        String v = cam.values.get(key);
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ================================================================== LAN

    /** Blocking: the cameras answering on the LAN (and in AP mode, at their access point). */
    public List<QvDevice> getLanSearchDevices() {
        List<QvDevice> list = new ArrayList<>();
        for (StandinCamera cam : cloud.getCameras()) {
            if (!cam.lanPresent && !cam.apMode) {
                continue;
            }
            QvDevice d = new QvDevice();
            d.setUmid(cam.uid);
            d.setDevName(cam.model);
            d.setModel(cam.model);
            d.setIp(cam.apMode ? cam.apIp : cam.lanIp);
            // in AP mode the camera serves its web port alone
            d.setPort(cam.apMode ? cam.apCgiPort : cam.port);
            d.setCgiPort(cam.apMode ? cam.apCgiPort : cam.cgiPort);
            d.setOemid(cam.oemId);
            d.setPasswordSHA256(1);
            d.setDeviceCategory(cam.category);
            d.setChannelNum(cam.getChannelCount());
            list.add(d);
        }
        return list;
    }

    /** Logs in with the address and verification code and hands back the device's secret. */
    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return get(device, cam -> {
            QvDevice d = device.getNewInstance();
            d.setUmid(cam.uid);
            if (TextUtils.isEmpty(cam.dataEncodeKey)) {
                cam.dataEncodeKey = Long.toHexString(Double.doubleToLongBits(Math.random()));
            }
            d.setDataEncodeKey(cam.dataEncodeKey);
            d.setTransparentBasedata(cam.ability);
            d.setModel(cam.model);
            d.setChannelNum(cam.getChannelCount());
            return d;
        });
    }

    // ================================================================== everything at once

    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return get(device, cam -> {
            QvDeviceAllInfo info = new QvDeviceAllInfo();
            Object motion = cam.objects.get("motionAlarmConfig");
            info.setMotionAlarmConfig(motion instanceof QvAlarmConfig ? (QvAlarmConfig) motion
                    : new QvAlarmConfig(on(cam, "motion", true), num(cam, "motionSensitivity", 3), false, false));
            Object human = cam.objects.get("humanAlarmConfig");
            info.setHumanDetectionAlarmConfig(human instanceof QvAlarmConfig ? (QvAlarmConfig) human
                    : new QvAlarmConfig(on(cam, "human", false), num(cam, "humanSensitivity", 3), false, false));
            info.setScreenFilpState(num(cam, "flip", 0));
            info.setVideoSwitchState(num(cam, "videoSwitch", 1));
            info.setMotionDetectionEnabled(on(cam, "motion", true));
            info.setMotionDetectionSensitivity(num(cam, "motionSensitivity", 3));
            String range = cam.values.get("motionRange");
            info.setMotionDetectionRange(range == null ? "" : range);
            info.setMoveDetection(on(cam, "moveDetection", false));
            info.setCryingDetection(on(cam, "cry", false));
            info.setCryDetectionSensitivity(num(cam, "crySensitivity", 1));
            info.setHumanDetection(on(cam, "human", false));
            info.setHumanTraceInfo(on(cam, "humanTrace", false));
            info.setLedStatus(on(cam, "led", true));
            info.setMac(mac(cam.uid));
            info.setVersion(cam.firmwareVersion);
            info.setReleaseDate("");
            info.setModel(cam.model);
            info.setTimeZone(cam.values.get("timeZone"));
            info.setUpgradeStatus(String.valueOf(cam.getUpgradeStatus()));
            info.setLatestVersion(cam.newFirmwareVersion != null ? cam.newFirmwareVersion : cam.firmwareVersion);
            info.setDevAbility(cam.ability);
            Object program = cam.objects.get("videoProgram");
            info.setVideoProgram(programType(program));
            info.setVideoProgramInfos(programInfos(program));
            info.setSummerTime(on(cam, "summerTime", false) ? "on" : "off");
            info.setFormatting(cam.tfStatus == StandinCamera.TF_FORMATTING);
            List<QvDeviceAllInfo.Info> cards = new ArrayList<>();
            cards.add(new QvDeviceAllInfo.Info(1, cam.tfStatus != StandinCamera.TF_NONE, cam.tfStatus, cam.tfTotalMB, cam.tfFreeMB));
            info.setTfCardInfoList(cards);
            info.setNetworkConfigInfo(networkInfo(cam));
            info.setSsid(cam.joinedSsid);
            StandinCamera.WifiNetwork joined = cam.findWifi(cam.joinedSsid);
            info.setRssi(joined != null ? joined.rssi : 0);
            info.setInfraredLightMode(num(cam, "infrared", -1));
            return info;
        });
    }

    private static String mac(String uid) {
        int h = uid.hashCode();
        return String.format(Locale.ENGLISH, "00:1A:%02X:%02X:%02X:%02X", (h >>> 24) & 0xFF, (h >>> 16) & 0xFF, (h >>> 8) & 0xFF, h & 0xFF);
    }

    private static QvNetworkConfigInfo networkInfo(StandinCamera cam) {
        QvNetworkConfigInfo n = new QvNetworkConfigInfo();
        n.setDHCPMode(cam.dhcp);
        n.setIp(cam.lanIp);
        n.setGatWay(cam.gateway);
        n.setSubMask(cam.submask);
        return n;
    }

    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(QvDevice device) {
        return get(device, cam -> StandinConvert.attachmentInfo(cam, cloud.getBinding(cam.uid), null, false));
    }

    // ================================================================== time

    /** Sets the time zone and, when given ("yyyy-MM-ddtHH:mm:ssz"), the clock. */
    public Observable<Integer> setTimeZone(QvDevice device, String timeZone, String time) {
        return set(device, cam -> {
            if (!TextUtils.isEmpty(timeZone)) {
                cam.values.put("timeZone", timeZone);
            }
            if (!TextUtils.isEmpty(time)) {
                long offset = new QvDateTime(time).parseTime() - System.currentTimeMillis();
                cam.values.put("clockOffset", String.valueOf(offset));
            }
        });
    }

    public Observable<Integer> setTimeZone(QvDevice device, String timeZone) {
        return setTimeZone(device, timeZone, null);
    }

    public Observable<Integer> setSummerTime(QvDevice device, int enabled) {
        return set(device, cam -> cam.values.put("summerTime", enabled != 0 ? "1" : "0"));
    }

    // ================================================================== network

    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        return get(device, cam -> {
            List<QvDeviceWifiInfo> list = new ArrayList<>();
            for (StandinCamera.WifiNetwork n : cam.wifiInRange) {
                list.add(new QvDeviceWifiInfo(n.ssid, n.rssi, n.isEncrypted()));
            }
            return list;
        });
    }

    /**
     * Gives the camera a Wi-Fi network (SSID and password in Base64). It joins when the network is in
     * range and the password is right (-1 unknown network, -3 wrong password), and comes on line a
     * little later.
     */
    public Observable<Integer> setDeviceWifiInfo(QvDevice device, String ssidBase64, String passwordBase64) {
        return Observable.fromCallable(() -> {
            StandinCamera cam = reach(device);
            int ret = cam.joinWifi(b64decode(ssidBase64), b64decode(passwordBase64), WIFI_JOIN_DELAY_MS);
            if (ret != 0) {
                throw new StandinError(ret);
            }
            return 0;
        });
    }

    /** dhcp, ip, gateway and mask as they are to be. */
    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device) {
        return get(device, cam -> {
            QvDevice d = new QvDevice();
            d.setUmid(cam.uid);
            d.setDhcp(cam.dhcp);
            d.setIp(cam.lanIp);
            d.setIpAddress(cam.lanIp);
            d.setGateway(cam.gateway);
            d.setSubmask(cam.submask);
            return d;
        });
    }

    public Observable<Integer> setDeviceNetworkConfig(QvDevice device) {
        return set(device, cam -> {
            cam.dhcp = device.isDhcp();
            if (!device.isDhcp()) {
                if (TextUtils.isEmpty(device.getIpAddress())) {
                    throw new StandinError(ERR_FAIL);
                }
                cam.lanIp = device.getIpAddress();
                if (!TextUtils.isEmpty(device.getGateway())) {
                    cam.gateway = device.getGateway();
                }
                if (!TextUtils.isEmpty(device.getSubmask())) {
                    cam.submask = device.getSubmask();
                }
            }
        });
    }

    // ================================================================== storage, firmware

    /** Formats the TF card (-1 when there is none). */
    public Observable<Integer> setDeviceTfCardFormat(QvDevice device, int cardId) {
        return set(device, cam -> {
            if (cam.tfStatus == StandinCamera.TF_NONE) {
                throw new StandinError(ERR_FAIL);
            }
            cam.startFormat();
        });
    }

    /** Blocking: formatting progress 0..100 (each query moves the format on). */
    public int getTfCardFormatProcess(QvDevice device, int cardId) throws IOException {
        try {
            return reach(device).getFormatProgress();
        } catch (StandinError e) {
            throw new IOException(e.getMessage());
        }
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return get(device, cam -> new QvDeviceUpgradeStatusInfo(cam.getUpgradeStatus(),
                cam.newFirmwareVersion != null ? cam.newFirmwareVersion : cam.firmwareVersion));
    }

    /** Starts the firmware upgrade (-1 when the camera is up to date). */
    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return set(device, cam -> {
            if (!cam.startUpgrade()) {
                throw new StandinError(ERR_FAIL);
            }
        });
    }

    /** Blocking: upgrade progress 0..100 (each query moves the upgrade on). */
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        try {
            return reach(device).getUpgradeProgress();
        } catch (StandinError e) {
            throw new IOException(e.getMessage());
        }
    }

    // ================================================================== picture and detection

    public Observable<Integer> setVideoSwitchState(QvDevice device, int state) {
        return set(device, cam -> {
            cam.values.put("videoSwitch", state != 0 ? "1" : "0");
            cam.changed();
        });
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int state) {
        return set(device, cam -> cam.values.put("flip", String.valueOf(state)));
    }

    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean enabled) {
        return set(device, cam -> cam.values.put("moveDetection", enabled ? "1" : "0"));
    }

    public Observable<Integer> setCryingDetection(QvDevice device, boolean enabled, int sensitivity) {
        return set(device, cam -> {
            cam.values.put("cry", enabled ? "1" : "0");
            cam.values.put("crySensitivity", String.valueOf(sensitivity));
        });
    }

    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean enabled) {
        return set(device, cam -> cam.values.put("humanTrace", enabled ? "1" : "0"));
    }

    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        return get(device, cam -> {
            Object stored = cam.objects.get("alarmSchedule");
            List<QvDeviceAlarmProgramInfo> list = new ArrayList<>();
            if (stored instanceof List) {
                for (Object o : (List<?>) stored) {
                    QvDeviceAlarmProgramInfo p = (QvDeviceAlarmProgramInfo) o;
                    list.add(new QvDeviceAlarmProgramInfo(p.getEnabled(), p.getDay(), p.getStartTime(), p.getEndTime()));
                }
            } else {
                for (int day = 1; day <= 7; day++) {
                    list.add(new QvDeviceAlarmProgramInfo(true, day, "00:00:00", "23:59:59"));
                }
            }
            return list;
        });
    }

    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> programs) {
        return set(device, cam -> {
            List<QvDeviceAlarmProgramInfo> copy = new ArrayList<>();
            for (QvDeviceAlarmProgramInfo p : programs) {
                copy.add(new QvDeviceAlarmProgramInfo(p.getEnabled(), p.getDay(), p.getStartTime(), p.getEndTime()));
            }
            cam.objects.put("alarmSchedule", copy);
        });
    }

    /** Stores the recording plan (manual, or a schedule of "md,alarm" or "standard" slots). */
    public Observable<Integer> setDeviceVideoProgram(QvDevice device, VideoProgramContent content) {
        return set(device, cam -> cam.objects.put("videoProgram", content));
    }

    private static int programType(Object program) {
        if (!(program instanceof VideoProgramContent)) {
            return 0;
        }
        VideoProgramContent c = (VideoProgramContent) program;
        if (c.getChannel() == null || c.getChannel().getRecordconfig() == null
                || !"schedule".equals(c.getChannel().getRecordconfig().getRecordcontrol())) {
            return 0;
        }
        for (VideoProgramContent.VideoTime t : times(c)) {
            if (t != null && t.getType() != null) {
                return t.getType().contains("md") || t.getType().contains("alarm") ? 1 : 2;
            }
        }
        return 2;
    }

    private static List<VideoProgramContent.VideoTime> times(VideoProgramContent c) {
        List<VideoProgramContent.VideoTime> list = new ArrayList<>();
        VideoProgramContent.Schedule s = c.getChannel().getRecordconfig().getSchedule();
        list.add(s == null || s.getMonday() == null ? null : s.getMonday().getTime());
        list.add(s == null || s.getTuesday() == null ? null : s.getTuesday().getTime());
        list.add(s == null || s.getWednesday() == null ? null : s.getWednesday().getTime());
        list.add(s == null || s.getThursday() == null ? null : s.getThursday().getTime());
        list.add(s == null || s.getFriday() == null ? null : s.getFriday().getTime());
        list.add(s == null || s.getSaturday() == null ? null : s.getSaturday().getTime());
        list.add(s == null || s.getSunday() == null ? null : s.getSunday().getTime());
        return list;
    }

    private static List<QvDeviceVideoProgramInfo> programInfos(Object program) {
        List<QvDeviceVideoProgramInfo> list = new ArrayList<>();
        int type = programType(program);
        if (type == 0) {
            return list;
        }
        List<VideoProgramContent.VideoTime> times = times((VideoProgramContent) program);
        for (int i = 0; i < times.size(); i++) {
            VideoProgramContent.VideoTime t = times.get(i);
            if (t == null) {
                continue;
            }
            QvDeviceVideoProgramInfo info = new QvDeviceVideoProgramInfo();
            info.setType(type);
            info.setDay(i + 1);
            info.setStartTime(hhmm(t.getStart()));
            info.setEndTime(hhmm(t.getEnd()));
            list.add(info);
        }
        return list;
    }

    private static String hhmm(String time) {
        return time != null && time.length() >= 5 ? time.substring(0, 5) : time;
    }

    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return get(device, cam -> {
            Object stored = cam.objects.get("timeTitles");
            List<QvDeviceTimeTitleInfo> list = new ArrayList<>();
            if (stored instanceof List) {
                for (Object o : (List<?>) stored) {
                    list.add((QvDeviceTimeTitleInfo) o);
                }
            } else {
                QvDeviceTimeTitleInfo t = new QvDeviceTimeTitleInfo();
                t.setSerial("1");
                t.setTitle(cam.model);
                t.setEnable(true);
                t.setX(0);
                t.setY(0);
                list.add(t);
            }
            return list;
        });
    }

    // ================================================================== PTZ presets

    /** Presets with their names in Base64, as the camera reports them. */
    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device) {
        return get(device, cam -> {
            List<GetPTZPresetResp.Preset> list = new ArrayList<>();
            synchronized (cam.ptzPresets) {
                for (Map.Entry<String, String> e : cam.ptzPresets.entrySet()) {
                    list.add(new GetPTZPresetResp.Preset(e.getKey(), Base64.encode(e.getValue().getBytes(StandardCharsets.UTF_8))));
                }
            }
            return list;
        });
    }

    public Observable<Integer> deletePTZPreset(QvDevice device, List<String> ids) {
        return set(device, cam -> {
            for (String id : ids) {
                cam.ptzPresets.remove(id);
            }
        });
    }

    /** Turns the camera to a preset (-1 when there is no such preset). */
    public Observable<Integer> setPTZPresetPosition(QvDevice device, String presetId) {
        return set(device, cam -> {
            if (!cam.ptzPresets.containsKey(presetId)) {
                throw new StandinError(ERR_FAIL);
            }
            cam.ptzLog.add("preset:" + presetId);
        });
    }

    // ================================================================== door lock

    /** Checks the unlock password: 0 right, -3 wrong. */
    public Observable<Integer> checkUnlockPassword(QvDevice device, String password) {
        return Observable.fromCallable(() -> {
            StandinCamera cam = reach(device);
            return unlockPasswordMatches(cam, password) ? 0 : StandinCamera.ERR_WRONG_PASSWORD;
        });
    }

    static boolean unlockPasswordMatches(StandinCamera cam, String password) {
        String stored = cam.unlockPassword;
        if (TextUtils.isEmpty(stored)) {
            return true;
        }
        return stored.equals(password) || StandinCloud.encodeDevicePassword(stored).equals(password)
                || (password != null && StandinCloud.encodeDevicePassword(password).equals(stored));
    }

    /** Changes the unlock password: the old one must be right (-3). */
    public Observable<Integer> setUnlockPassword(QvDevice device, String oldPassword, String newPassword) {
        return set(device, cam -> {
            if (!unlockPasswordMatches(cam, oldPassword)) {
                throw new StandinError(StandinCamera.ERR_WRONG_PASSWORD);
            }
            cam.unlockPassword = newPassword == null ? "" : newPassword;
        });
    }

    /**
     * Opens lock number lock of a channel: 0 opened, -3 wrong password, -4 no such lock.
     */
    public Observable<Integer> deviceUnlock(QvDevice device, int channel, int lock, String password) {
        return Observable.fromCallable(() -> {
            StandinCamera cam = reach(device);
            Integer locks = cam.locksPerChannel.get(channel);
            if (locks == null || lock < 0 || lock > locks) {
                return ERR_NO_LOCK;
            }
            if (!unlockPasswordMatches(cam, password)) {
                return StandinCamera.ERR_WRONG_PASSWORD;
            }
            cam.unlockLog.add(channel + ":" + lock);
            return 0;
        });
    }

    // ================================================================== verification code

    /**
     * Changes the camera's verification code from oldCode to newCode (both plain or both encoded);
     * fails with 401 when the old one is wrong. The cloud hands the new code out from now on.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String userId, String oldCode, String newCode, boolean encoded) {
        return get(device, cam -> {
            if (!cam.matchesAuthCode(oldCode)) {
                throw new StandinError(StandinCamera.ERR_AUTH);
            }
            if (TextUtils.isEmpty(newCode)) {
                throw new StandinError(ERR_FAIL);
            }
            cam.authCode = newCode;
            QvDevice d = device.getNewInstance();
            d.setAuthCode(newCode);
            d.setIsDefaultOutAuthcode(cam.isDefaultAuthCode() ? 1 : 0);
            return d;
        });
    }

    // ================================================================== lights

    /**
     * A lamp-controller command (channel) for a room (mode) and lamp number (rate): 1 searches, and
     * pairs the lamp waiting in pairing mode (lamps.pairing, its name) as the room's next lamp, on
     * and online; 2 removes lamp number rate, refused when the room has no such lamp.
     */
    public Observable<Integer> setSmartLightMode(QvDevice device, int channel, int mode, int rate) {
        return set(device, cam -> {
            cam.values.put("smartLight." + channel + ".mode", String.valueOf(mode));
            cam.values.put("smartLight." + channel + ".rate", String.valueOf(rate));
            String room = "room." + mode;
            if (channel == 1 && cam.values.containsKey("lamps.pairing")) {
                int no = num(cam, room + ".lights", 0) + 1;
                cam.values.put(room + ".lights", String.valueOf(no));
                cam.values.put(room + ".light." + no + ".name", cam.values.remove("lamps.pairing"));
                cam.values.put(room + ".light." + no + ".state", "3");
            } else if (channel == 2) {
                lamp(cam, mode, rate);
                cam.values.put(room + ".light." + rate + ".gone", "1");
            }
        });
    }

    /** Renames a lamp (room weekday, number hour) and switches it as bit 0 of model says. */
    public Observable<Integer> setSmartLightInfo(QvDevice device, String name, int weekday, int hour, long model) {
        return set(device, cam -> {
            String lamp = lamp(cam, weekday, hour);
            cam.values.put(lamp + ".name", name);
            cam.values.put(lamp + ".state", String.valueOf((num(cam, lamp + ".state", 0) & ~1) | (int) (model & 1)));
        });
    }

    private static String lamp(StandinCamera cam, int room, int no) throws StandinError {
        String lamp = "room." + room + ".light." + no;
        if (no < 1 || no > num(cam, "room." + room + ".lights", 0) || cam.values.containsKey(lamp + ".gone")) {
            throw new StandinError(ERR_FAIL);
        }
        return lamp;
    }

    /** The lights of one room (position) of a smart-light controller, with their on/off state. */
    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int position) {
        return get(device, cam -> {
            QvDeviceSmartLightInfo info = new QvDeviceSmartLightInfo();
            info.setRoom(position);
            List<QvDeviceSmartLightInfo.LightInfo> lights = new ArrayList<>();
            int count = num(cam, "room." + position + ".lights", 0);
            for (int i = 1; i <= count; i++) {
                if (cam.values.containsKey("room." + position + ".light." + i + ".gone")) {
                    continue;
                }
                String name = cam.values.get("room." + position + ".light." + i + ".name");
                lights.add(new QvDeviceSmartLightInfo.LightInfo(i, name != null ? name : "Light " + i,
                        num(cam, "room." + position + ".light." + i + ".state", 0)));
            }
            info.setLightNum(count);
            info.setLightInfoList(lights);
            return info;
        });
    }

    // ================================================================== recordings

    /** Recordings and pictures of a channel in a period (protocol-0 devices count channels from 0). */
    public Observable<QvSearchMedia> getRecord(QvDevice device, QvSearchParam param) {
        return get(device, cam -> search(cam, device, param, param.recordType, false));
    }

    public Observable<QvSearchMedia> getRecordEx(QvDevice device, QvSearchParam param) {
        return getRecord(device, param);
    }

    /** Alarm recordings around the time asked for. */
    public Observable<QvSearchMedia> getDeviceRecordAlarm(QvDevice device, QvSearchParam param) {
        return get(device, cam -> search(cam, device, param, 2, true));
    }

    public Observable<QvSearchMedia> getAlarmRecordEx(QvDevice device, QvSearchParam param) {
        return getDeviceRecordAlarm(device, param);
    }

    private static QvSearchMedia search(StandinCamera cam, QvDevice device, QvSearchParam param, int recordType, boolean around) {
        int ch = param.chNo;
        if (device.getProtocolType() == 0 || cam.protocolType == 0) {
            ch = ch + 1;
        }
        long from = param.startTime != null ? param.startTime.parseTime() : 0;
        long to = param.endTime != null ? param.endTime.parseTime() : Long.MAX_VALUE;
        if (around) {
            to = param.endTime != null ? to : from + 60_000;
            from = from - 60_000;
        }
        QvSearchMedia media = new QvSearchMedia();
        media.setCid(cam.uid);
        media.setChNo(ch);
        List<QvMediaFile> files = new ArrayList<>();
        if (cam.tfStatus == StandinCamera.TF_READY) {
            for (StandinCamera.Recording r : cam.findRecordings(ch, from, to, recordType == 255 ? 0 : recordType, param.mediaType)) {
                QvMediaFile f = new QvMediaFile();
                f.setFileName(r.fileName);
                f.setDescribe("");
                f.setMediaType(r.mediaType);
                f.setRecordType(r.recordType);
                f.setStreamType(param.streamType);
                f.setChNo(r.channel);
                f.setDeviceId(cam.uid);
                f.setStartTime(new QvDateTime(r.start));
                f.setEndTime(new QvDateTime(r.end));
                f.setFileSize((int) Math.min(Integer.MAX_VALUE, (r.end - r.start) / 1000 * 64 * 1024));
                files.add(f);
            }
        }
        media.setFileList(files);
        return media;
    }
}
