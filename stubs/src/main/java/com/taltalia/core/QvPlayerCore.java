/*
 * Stand-in for the camera maker's player (com.taltalia.core.QvPlayerCore), not the maker's code. It
 * plays from the stand-in cameras (com.taltalia.core.standin): live, playback of a camera's
 * recordings, and local MP4 files the stand-in wrote. It draws each frame into its MyGLSurfaceView
 * and reports play status to the PlayStatusListener on the main thread, once on each change and once
 * a second while playing:
 *   2 connecting, 19 buffering, 3 connect failed (camera unknown or unreachable), 4 playing,
 *   5 stopped (camera lost, end of recordings or of the file), 6 paused,
 *   -37 video switched off on the camera, -42 stream the camera does not have.
 * startPlay() returns -1 (the app shows "password error") when the credentials do not open the camera.
 * Snapshots (JPEG) and recordings (MP4) are written at once to SDKVariates.ALBUM_PATH / VIDEO_PATH /
 * THUMBNAIL_PATH + the name the app gives (or to the folder given).
 */
package com.taltalia.core;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.standin.Deliver;
import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.core.standin.StandinConvert;
import com.taltalia.core.standin.StandinMedia;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QvPlayerCore implements StandinCamera.Session {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECT_FAIL = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_BUFFERING = 19;
    public static final int ERR_VIDEO_CLOSED = -37;
    public static final int ERR_NO_STREAM = -42;
    public static final int ERR_TALK_BUSY = -27;
    public static final int ERR_NOT_SUPPORTED = -125;

    /** How long connecting takes, and how often a playing player reports. */
    public static long CONNECT_DELAY_MS = 300;
    public static long TICK_MS = 1000;

    private final StandinCloud cloud = StandinCloud.getInstance();

    // ---- what the app configures ----
    private String cid;
    private String ip;
    private String userName;
    private String password;
    private String authCode;
    private String dataEncodeKey;
    private int port;
    private int cgiPort;
    private int devType = 1;
    private int ptzProtocol = 1;
    private int cloudType;
    private boolean encryptData = true;
    private boolean preConnectTalk = true;
    private boolean connectInner;
    private int channelNo = 1;
    private int stream = 1;
    private int fps;
    private int playMode;
    private int windowShownMode;
    private int fishEyeView;
    private EapilSingleFishPlayerType fishEyesPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int fishEyesFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    private QvDeviceOsdInfo localVideoFOSD;
    private MyGLSurfaceView playView;
    private PlayStatusListener statusListener;
    private DeviceInfoChangeListener infoChangeListener;
    private DeviceConnectTypeListener connectTypeListener;
    private DeviceCallBackImp deviceCallBack;

    // ---- what it is doing ----
    private volatile int state = STATE_IDLE;
    private int generation;
    private StandinCamera camera;
    private boolean lostCamera;
    private Bitmap currentFrame;
    private boolean listening;
    private boolean talking;
    private boolean talkConnected;
    private final Runnable tick = this::onTick;
    private long lastTickAt;
    // playback
    private QvSearchMedia playbackList;
    private long playPosMs = -1;
    // local file
    private File localFile;
    private long localDurationMs;
    private long localStartSec;
    private Bitmap localFrame;
    // local recording
    private String recordName;
    private List<byte[]> recordFrames;
    private int recordWidth;
    private int recordHeight;

    public QvPlayerCore() {
    }

    public QvPlayerCore(String cid, int devType) {
        this.cid = cid;
        this.devType = devType;
    }

    /** A device on the LAN reached by address, opened with its verification code. */
    public QvPlayerCore(String cid, String ip, String authCode, int port, int cgiPort, int devType) {
        this.cid = cid;
        this.ip = ip;
        this.authCode = authCode;
        this.port = port;
        this.cgiPort = cgiPort;
        this.devType = devType;
    }

    /** A device on the LAN reached by address, opened with a user name and password. */
    public QvPlayerCore(String cid, String ip, String userName, String password, int port, int cgiPort, int devType) {
        this.cid = cid;
        this.ip = ip;
        this.userName = userName;
        this.password = password;
        this.port = port;
        this.cgiPort = cgiPort;
        this.devType = devType;
    }

    // ================================================================== configuration

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setPtzProtocol(int ptzProtocol) {
        this.ptzProtocol = ptzProtocol;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setIsEncryptData(boolean encryptData) {
        this.encryptData = encryptData;
    }

    public void setPreConnectTalkConnect(boolean preConnect) {
        this.preConnectTalk = preConnect;
    }

    /** Whether the connection goes to the device's inner (talk) channel. */
    public void setConnectInner(boolean connectInner) {
        this.connectInner = connectInner;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /** Stream to play: 1 main, 2 sub, 3 third. A playing player switches at once. */
    public void setStream(int stream) {
        this.stream = stream;
        if (state == STATE_PLAYING && camera != null && playMode != 1 && stream > camera.streamCount) {
            Deliver.main(() -> failWith(ERR_NO_STREAM));
        }
    }

    /** Frame rate asked of the device; the device reports the rate it took through onGetFps. */
    public void setFps(int fps) {
        this.fps = fps;
        StandinCamera cam = camera;
        if (cam != null && fps > 0) {
            cam.values.put("fps", String.valueOf(fps));
            DeviceCallBackImp cb = deviceCallBack;
            if (cb != null) {
                Deliver.main(() -> cb.onGetFps(fps));
            }
        }
    }

    /** 0 live, 1 playback. */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /** 0 fills the view, 1 keeps the picture's ratio. */
    public void setWindowShownMode(int mode) {
        this.windowShownMode = mode;
        if (playView != null) {
            playView.setShowMode(mode);
        }
    }

    public void setPlayView(MyGLSurfaceView view) {
        setPlayView(view, 0);
    }

    /** fishEye 1: the view shows a fish-eye picture (drawn with its display mode). */
    public void setPlayView(MyGLSurfaceView view, int fishEye) {
        this.playView = view;
        this.fishEyeView = fishEye;
        if (view != null) {
            view.setShowMode(windowShownMode);
            if (currentFrame != null) {
                view.showFrame(currentFrame);
            }
        }
    }

    public void setFishEyesPlayerType(EapilSingleFishPlayerType type) {
        if (type != null) {
            this.fishEyesPlayerType = type;
            render();
        }
    }

    public EapilSingleFishPlayerType getFishEyesPlayerType() {
        return fishEyesPlayerType;
    }

    public void setFishEyesFixType(int fixType) {
        this.fishEyesFixType = fixType;
        render();
    }

    public int getFishEyesFixType() {
        return fishEyesFixType;
    }

    public void setLocalVideoFOSD(QvDeviceOsdInfo osdInfo) {
        this.localVideoFOSD = osdInfo;
    }

    // ================================================================== listeners

    /** reserved: always false in the app. */
    public void setPlayStatusListener(PlayStatusListener listener, boolean reserved) {
        this.statusListener = listener;
    }

    public void setDeviceInfoChangeListener(DeviceInfoChangeListener listener) {
        this.infoChangeListener = listener;
    }

    public void setDeviceConnectTypeListener(DeviceConnectTypeListener listener) {
        this.connectTypeListener = listener;
    }

    public void setDeviceCallBack(DeviceCallBackImp callBack) {
        this.deviceCallBack = callBack;
    }

    // ================================================================== state

    public int getPlayerState() {
        return state;
    }

    /** True when nothing is connecting, playing or paused. */
    public boolean isStop() {
        int s = state;
        return s != STATE_CONNECTING && s != STATE_PLAYING && s != STATE_PAUSED && s != STATE_BUFFERING;
    }

    private void setState(int newState, boolean report) {
        state = newState;
        if (report) {
            report(newState);
        }
    }

    private void report(int s) {
        PlayStatusListener l = statusListener;
        if (l != null) {
            l.onPlayStatus(s);
        }
    }

    /** True when the player's credentials open the camera. */
    private boolean credentialsAccepted(StandinCamera cam) {
        return cam.acceptsPassword(password) || cam.acceptsPassword(authCode);
    }

    // ================================================================== live

    /**
     * Starts live play of the channel; 0 when connecting began, -1 when the credentials do not open
     * the camera (or no device is set).
     */
    public int startPlay() {
        if (TextUtils.isEmpty(cid)) {
            return -1;
        }
        StandinCamera cam = cloud.getCamera(cid);
        if (cam != null && !credentialsAccepted(cam)) {
            return -1;
        }
        stopInternal();
        localFile = null;
        final int gen = ++generation;
        setState(STATE_CONNECTING, true);
        Deliver.later(CONNECT_DELAY_MS, () -> connect(gen, null));
        return 0;
    }

    /**
     * Starts playback of the camera's recordings from a time; returns as startPlay().
     */
    public int startPlay(QvDateTime from) {
        if (TextUtils.isEmpty(cid) || from == null) {
            return -1;
        }
        StandinCamera cam = cloud.getCamera(cid);
        if (cam != null && !credentialsAccepted(cam)) {
            return -1;
        }
        stopInternal();
        localFile = null;
        playMode = 1;
        final long fromMs = from.parseTime();
        final int gen = ++generation;
        setState(STATE_CONNECTING, true);
        Deliver.later(CONNECT_DELAY_MS, () -> connect(gen, fromMs));
        return 0;
    }

    private void connect(int gen, Long playbackFrom) {
        if (gen != generation) {
            return;
        }
        StandinCamera cam = cloud.getCamera(cid);
        if (cam == null || !cam.isReachable() || !credentialsAccepted(cam)) {
            setState(cam != null && cam.isReachable() ? -29 : STATE_CONNECT_FAIL, true);
            return;
        }
        if (channelNo < 1 || channelNo > cam.getChannelCount()) {
            setState(STATE_CONNECT_FAIL, true);
            return;
        }
        int connectType = cam.relayOnly ? 3 : cam.lanPresent ? 1 : 2;
        DeviceConnectTypeListener ctl = connectTypeListener;
        if (ctl != null && playbackFrom == null) {
            Integer s = ctl.onConnectType(connectType);
            if (s != null && s > 0) {
                stream = s;
            }
        }
        camera = cam;
        lostCamera = false;
        cam.sessions.add(this);
        if (playbackFrom != null) {
            StandinCamera.Recording rec = findRecording(cam, playbackFrom);
            if (rec == null) {
                setState(STATE_STOPPED, true);
                return;
            }
            playPosMs = Math.max(playbackFrom, rec.start);
        } else {
            if ("0".equals(cam.values.get("videoSwitch"))) {
                failWith(ERR_VIDEO_CLOSED);
                return;
            }
            if (stream > cam.streamCount) {
                failWith(ERR_NO_STREAM);
                return;
            }
            if (preConnectTalk) {
                talkConnected = true;
            }
            tellDeviceInfo(cam);
        }
        lastTickAt = SystemClock.uptimeMillis();
        render();
        setState(STATE_PLAYING, true);
        Deliver.later(TICK_MS, tick);
    }

    /** What the device tells a player once the stream is up. */
    private void tellDeviceInfo(StandinCamera cam) {
        DeviceCallBackImp cb = deviceCallBack;
        if (cb == null) {
            return;
        }
        String f = cam.values.get("fps");
        cb.onGetFps(f != null ? Integer.parseInt(f) : 15);
        cb.onGetChannelAbility(new QvChannelAbility(Integer.toHexString((1 << Math.max(1, cam.streamCount)) - 1)));
        cb.onGetChannelType(cam.getChannelType(channelNo));
        if (cam.getChannelCount() > 1 || !cam.locksPerChannel.isEmpty()) {
            cb.onGetAttachmentInfo(StandinConvert.attachmentInfo(cam, cloud.getBinding(cam.uid), null, false));
        }
        cb.onGetOsdTimestamp(System.currentTimeMillis());
    }

    private void failWith(int code) {
        stopInternal();
        setState(code, true);
    }

    private void onTick() {
        int s = state;
        if (s != STATE_PLAYING && s != STATE_PAUSED && s != STATE_BUFFERING) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long delta = now - lastTickAt;
        lastTickAt = now;
        if (localFile != null) {
            if (s != STATE_PAUSED) {
                playPosMs += delta;
                if (playPosMs >= localDurationMs) {
                    playPosMs = localDurationMs;
                    render();
                    setState(STATE_STOPPED, true);
                    return;
                }
            }
        } else {
            StandinCamera cam = camera;
            if (cam == null || !cam.isReachable()) {
                lostCamera = true;
                stopInternal();
                setState(STATE_STOPPED, true);
                return;
            }
            if (playMode == 1) {
                if (s != STATE_PAUSED) {
                    long next = playPosMs + delta;
                    StandinCamera.Recording rec = findRecording(cam, playPosMs);
                    if (rec == null) {
                        stopInternal();
                        setState(STATE_STOPPED, true);
                        return;
                    }
                    if (next > rec.end) {
                        StandinCamera.Recording following = findRecording(cam, rec.end + 1);
                        if (following == null) {
                            playPosMs = rec.end;
                            render();
                            stopInternal();
                            setState(STATE_STOPPED, true);
                            return;
                        }
                        next = Math.max(next, following.start);
                    }
                    playPosMs = next;
                }
            } else {
                if ("0".equals(cam.values.get("videoSwitch"))) {
                    failWith(ERR_VIDEO_CLOSED);
                    return;
                }
                DeviceCallBackImp cb = deviceCallBack;
                if (cb != null) {
                    cb.onGetOsdTimestamp(System.currentTimeMillis());
                }
            }
        }
        if (s == STATE_BUFFERING) {
            s = STATE_PLAYING;
        }
        render();
        recordFrame();
        setState(s, true);
        Deliver.later(TICK_MS, tick);
    }

    /**
     * The recording of the player's channel that holds the time, or the first one after it; limited
     * to the files of the playback list when one was given.
     */
    private StandinCamera.Recording findRecording(StandinCamera cam, long time) {
        StandinCamera.Recording best = null;
        for (StandinCamera.Recording r : cam.recordings) {
            if (r.channel != channelNo || r.mediaType != 1 || r.end < time) {
                continue;
            }
            if (!inPlaybackList(r)) {
                continue;
            }
            if (r.start <= time) {
                return r;
            }
            if (best == null || r.start < best.start) {
                best = r;
            }
        }
        return best;
    }

    private boolean inPlaybackList(StandinCamera.Recording r) {
        QvSearchMedia list = playbackList;
        if (list == null || list.getFileList() == null || list.getFileList().isEmpty()) {
            return true;
        }
        for (QvMediaFile f : list.getFileList()) {
            if (r.fileName.equals(f.getFileName())) {
                return true;
            }
        }
        return false;
    }

    /** Stops playing; the listener is not told (the app asked for it). */
    public void stop() {
        boolean wasActive = !isStop();
        stopInternal();
        if (wasActive || state == STATE_IDLE) {
            state = STATE_STOPPED;
        }
    }

    private void stopInternal() {
        generation++;
        Deliver.cancel(tick);
        StandinCamera cam = camera;
        if (cam != null) {
            cam.sessions.remove(this);
            if (cam.talkOwner == this) {
                cam.talkOwner = null;
            }
        }
        talking = false;
        talkConnected = false;
        camera = null;
    }

    public void release() {
        stopInternal();
        state = STATE_IDLE;
        statusListener = null;
        infoChangeListener = null;
        connectTypeListener = null;
        deviceCallBack = null;
        localFile = null;
        currentFrame = null;
    }

    public void clearScreen() {
        currentFrame = null;
        if (playView != null) {
            playView.clear();
        }
    }

    /** Blocking: the type of a channel (1 plain camera, 2 with inner talk); -1 when unreachable. */
    public int queryChannelType(int channel) {
        StandinCamera cam = cloud.getCamera(cid);
        if (cam == null || !cam.isReachable()) {
            return -1;
        }
        return cam.getChannelType(channel);
    }

    // ================================================================== playback

    public void setPlaybackList(QvSearchMedia media) {
        this.playbackList = media;
    }

    public void seekPlayTime(QvDateTime time) {
        if (time == null) {
            return;
        }
        if (localFile != null) {
            playPosMs = Math.max(0, Math.min(localDurationMs, time.parseTime() - localStartSec * 1000));
        } else {
            StandinCamera cam = camera;
            if (cam == null) {
                return;
            }
            StandinCamera.Recording rec = findRecording(cam, time.parseTime());
            if (rec == null) {
                stopInternal();
                setState(STATE_STOPPED, true);
                return;
            }
            playPosMs = Math.max(time.parseTime(), rec.start);
        }
        render();
        if (state == STATE_PLAYING) {
            setState(STATE_BUFFERING, true);
        } else if (state == STATE_STOPPED && localFile != null) {
            lastTickAt = SystemClock.uptimeMillis();
            setState(STATE_PLAYING, true);
            Deliver.cancel(tick);
            Deliver.later(TICK_MS, tick);
        }
    }

    public void pausePlaybackVideo() {
        if (state == STATE_PLAYING || state == STATE_BUFFERING) {
            setState(STATE_PAUSED, true);
        }
    }

    public void resumePlaybackVideo() {
        if (state == STATE_PAUSED) {
            lastTickAt = SystemClock.uptimeMillis();
            setState(STATE_PLAYING, true);
        }
    }

    /**
     * The time on show: in playback the recording's time; for a local file, a time of day whose
     * hours, minutes and seconds are the position in the file. Null before anything played.
     */
    public QvDateTime getCurrentPlayTime() {
        if (playPosMs < 0) {
            return null;
        }
        if (localFile != null) {
            return new QvDateTime(localStartSec * 1000 + playPosMs);
        }
        return new QvDateTime(playPosMs);
    }

    // ================================================================== local file

    /** Plays an MP4 file the stand-in player wrote; status 3 when it cannot be read. */
    public void startPlayLocalVideo(String path) {
        stopInternal();
        playMode = 0;
        File f = path == null ? null : new File(path);
        long duration = f != null && f.isFile() ? StandinMedia.mp4DurationMillis(f) : -1;
        if (duration < 0) {
            localFile = null;
            setState(STATE_CONNECT_FAIL, true);
            return;
        }
        localFile = f;
        localDurationMs = duration;
        localFrame = StandinMedia.mp4FirstFrame(f);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        localStartSec = c.getTimeInMillis() / 1000;
        playPosMs = 0;
        lastTickAt = SystemClock.uptimeMillis();
        generation++;
        render();
        setState(STATE_PLAYING, true);
        Deliver.later(TICK_MS, tick);
    }

    /** Length of the local file in seconds. */
    public int getLocalVideoTotalTime() {
        return localFile == null ? 0 : (int) ((localDurationMs + 999) / 1000);
    }

    /** Start of the local file's time line, in epoch seconds (see getCurrentPlayTime). */
    public long getLocalVideoStartTime() {
        return localStartSec;
    }

    // ================================================================== picture

    private void render() {
        Bitmap frame;
        if (localFile != null) {
            frame = localFrame;
        } else {
            StandinCamera cam = camera;
            if (cam == null) {
                return;
            }
            long t = playMode == 1 && playPosMs >= 0 ? playPosMs : System.currentTimeMillis();
            String note = fishEyeView == 1 ? "fish-eye " + fishEyesPlayerType.name().replace("SINGLEFISH_", "").toLowerCase() : null;
            frame = StandinMedia.frame(cam, channelNo, t, note);
        }
        if (frame == null) {
            return;
        }
        currentFrame = frame;
        MyGLSurfaceView v = playView;
        if (v != null) {
            v.showFrame(frame);
        }
    }

    private boolean hasPicture() {
        int s = state;
        return currentFrame != null && (s == STATE_PLAYING || s == STATE_PAUSED || s == STATE_BUFFERING
                || (s == STATE_STOPPED && localFile != null));
    }

    private static File target(String base, String name) {
        if (name.startsWith("/")) {
            return new File(name);
        }
        if (TextUtils.isEmpty(base)) {
            base = SDKVariates.applicationContext != null ? SDKVariates.applicationContext.getFilesDir() + File.separator : "";
        }
        return new File(base + name);
    }

    /** Saves the picture on show as a JPEG in the album folder. */
    public void snapShot(String name) {
        if (hasPicture() && !TextUtils.isEmpty(name)) {
            StandinMedia.write(target(SDKVariates.ALBUM_PATH, name), StandinMedia.jpeg(currentFrame));
        }
    }

    /** Saves the picture on show as a JPEG in the given folder (written before this returns). */
    public void snapShot(String dir, String name) {
        if (hasPicture() && !TextUtils.isEmpty(name)) {
            String base = dir == null ? "" : dir.endsWith(File.separator) || dir.isEmpty() ? dir : dir + File.separator;
            StandinMedia.write(target(base, name), StandinMedia.jpeg(currentFrame));
        }
    }

    /** Saves a small copy of the picture on show as the channel's thumbnail. */
    public void snapThumbnail(String name) {
        if (hasPicture() && !TextUtils.isEmpty(name)) {
            Bitmap small = Bitmap.createScaledBitmap(currentFrame, 320, Math.max(1, 320 * currentFrame.getHeight() / currentFrame.getWidth()), true);
            StandinMedia.write(target(SDKVariates.THUMBNAIL_PATH, name), StandinMedia.jpeg(small));
        }
    }

    /** Starts recording what plays, one frame a second, into an MP4 in the video folder. */
    public void startRecordVideo(String name) {
        if (!hasPicture() || TextUtils.isEmpty(name)) {
            return;
        }
        recordName = name;
        recordFrames = new ArrayList<>();
        recordWidth = currentFrame.getWidth();
        recordHeight = currentFrame.getHeight();
        recordFrames.add(StandinMedia.jpeg(currentFrame));
    }

    private void recordFrame() {
        if (recordFrames != null && currentFrame != null && currentFrame.getWidth() == recordWidth
                && currentFrame.getHeight() == recordHeight) {
            recordFrames.add(StandinMedia.jpeg(currentFrame));
        }
    }

    /** Ends the recording and writes the file; 0 when it was saved. */
    public int stopRecordVideo() {
        List<byte[]> frames = recordFrames;
        String name = recordName;
        recordFrames = null;
        recordName = null;
        if (frames == null || frames.isEmpty()) {
            return -1;
        }
        boolean ok = StandinMedia.writeMp4(target(SDKVariates.VIDEO_PATH, name), frames, recordWidth, recordHeight, (int) TICK_MS);
        return ok ? 0 : -1;
    }

    public boolean isRecording() {
        return recordFrames != null;
    }

    // ================================================================== sound and talk

    public void startListen() {
        listening = true;
    }

    public void stopListen() {
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }

    /** Opens two-way talk: 0 open, -27 another phone is talking, -10008 camera unreachable. */
    public void startSendTalkData(SimpleLoadListener listener) {
        int code = openTalk();
        if (listener != null) {
            Deliver.main(() -> listener.onResult(code));
        }
    }

    private int openTalk() {
        StandinCamera cam = camera != null ? camera : cloud.getCamera(cid);
        if (cam == null || !cam.isReachable()) {
            return StandinCloud.ERR_DEVICE_OFFLINE;
        }
        Object owner = cam.talkOwner;
        if (owner != null && owner != this) {
            return ERR_TALK_BUSY;
        }
        cam.talkOwner = this;
        talking = true;
        talkConnected = true;
        return 0;
    }

    public void stopSendTalkData() {
        closeTalk();
    }

    private void closeTalk() {
        talking = false;
        StandinCamera cam = camera != null ? camera : cloud.getCamera(cid);
        if (cam != null && cam.talkOwner == this) {
            cam.talkOwner = null;
        }
    }

    public boolean isTalkConnected() {
        return talkConnected;
    }

    public boolean isTalking() {
        return talking;
    }

    public void buildTalkConnection() {
        StandinCamera cam = cloud.getCamera(cid);
        talkConnected = cam != null && cam.isReachable();
    }

    public void breakTalkConnection() {
        closeTalk();
        talkConnected = false;
    }

    /** Talk to a channel of a recorder (VSU); -125 when the device is not one. */
    public void vsuTalkStart(int channel, boolean halfDuplex, SimpleLoadListener listener) {
        StandinCamera cam = camera != null ? camera : cloud.getCamera(cid);
        int code;
        if (cam != null && cam.deviceModel != 3) {
            code = ERR_NOT_SUPPORTED;
        } else if (cam != null && (channel < 1 || channel > cam.getChannelCount())) {
            code = -1;
        } else {
            code = openTalk();
        }
        if (listener != null) {
            Deliver.main(() -> listener.onResult(code));
        }
    }

    public void vsuTalkStop() {
        closeTalk();
    }

    // ================================================================== PTZ and lock

    /**
     * Moves the camera: 0 up, 1 down, 2 left, 3 right, 4 stop, 9/10/11 moves at speed, 12/13 zoom
     * in/out, 14/15 focus, 16/17 iris. Only a connected player reaches the camera.
     */
    public void ptzControl(int command) {
        ptzControl(command, 5);
    }

    public void ptzControl(int command, int speed) {
        StandinCamera cam = camera;
        if (cam == null) {
            return;
        }
        switch (command) {
            case 0:
                cam.tiltPosition += speed;
                break;
            case 1:
                cam.tiltPosition -= speed;
                break;
            case 2:
                cam.panPosition -= speed;
                break;
            case 3:
                cam.panPosition += speed;
                break;
            case 12:
                cam.zoomPosition += 1;
                break;
            case 13:
                cam.zoomPosition = Math.max(0, cam.zoomPosition - 1);
                break;
            default:
                break;
        }
        cam.ptzLog.add(ptzProtocol + ":" + command + ":" + speed);
    }

    /**
     * Opens a door lock wired to a channel; the answer comes through onUnlockRet: 0 opened, -3 wrong
     * password, -1 no such lock or camera unreachable.
     */
    public void unlock(int channel, int lock, String password) {
        StandinCamera cam = camera != null ? camera : cloud.getCamera(cid);
        int code;
        if (cam == null || !cam.isReachable()) {
            code = -1;
        } else {
            Integer locks = cam.locksPerChannel.get(channel);
            if (locks == null || locks < 1 || lock < 0 || lock > locks) {
                code = -1;
            } else if (!TextUtils.isEmpty(cam.unlockPassword) && !cam.unlockPassword.equals(password)
                    && !StandinCloud.encodeDevicePassword(cam.unlockPassword).equals(password)) {
                code = StandinCamera.ERR_WRONG_PASSWORD;
            } else {
                cam.unlockLog.add(channel + ":" + lock);
                code = 0;
            }
        }
        DeviceCallBackImp cb = deviceCallBack;
        if (cb != null) {
            Deliver.main(() -> cb.onUnlockRet(code));
        }
    }

    // ================================================================== camera events

    @Override
    public void onCameraChanged(StandinCamera cam) {
        Deliver.main(() -> {
            if (cam != camera) {
                return;
            }
            if (!cam.isReachable() && !isStop()) {
                lostCamera = true;
                stopInternal();
                setState(STATE_STOPPED, true);
            }
        });
    }

    @Override
    public void onHangUp(int reason) {
        DeviceCallBackImp cb = deviceCallBack;
        if (cb != null) {
            Deliver.main(() -> cb.onDeviceHangUp(reason));
        }
    }

    /**
     * Called by the stand-in cloud's camera listener when a camera the player lost comes back: the
     * app hears that the device changed and connects again.
     */
    private void cameraBack(StandinCamera cam) {
        DeviceInfoChangeListener l = infoChangeListener;
        if (l != null && lostCamera && cam.uid.equals(cid) && cam.isReachable()) {
            lostCamera = false;
            l.onDeviceInfoChange();
        }
    }

    {
        cloud.addCameraListener(new WeakCameraListener(this));
    }

    /** Holds the player weakly, so a player the app dropped is not kept by the cloud. */
    private static class WeakCameraListener implements StandinCloud.CameraListener {
        private final java.lang.ref.WeakReference<QvPlayerCore> ref;

        WeakCameraListener(QvPlayerCore player) {
            ref = new java.lang.ref.WeakReference<>(player);
        }

        @Override
        public void onCameraChanged(StandinCamera camera) {
            QvPlayerCore p = ref.get();
            if (p == null) {
                StandinCloud.getInstance().removeCameraListener(this);
                return;
            }
            Deliver.main(() -> p.cameraBack(camera));
        }
    }

    // ================================================================== callback types

    public interface PlayStatusListener {
        void onPlayStatus(int status);
    }

    public interface DeviceInfoChangeListener {
        void onDeviceInfoChange();
    }

    /**
     * Told how the connection was made (1 LAN, 2 P2P, 3 relay); returns the stream to play, or null
     * to keep the one set.
     */
    public interface DeviceConnectTypeListener {
        Integer onConnectType(int connectType);
    }

    /** What the device reports while a player is connected; every method does nothing by default. */
    public static class DeviceCallBackImp {
        public void onDeviceHangUp(int reason) {
        }

        public void onUnlockRet(int code) {
        }

        public void onGetFps(int fps) {
        }

        public void onGetOsdInfo(QvDeviceOsdInfo osdInfo) {
        }

        public void onGetOsdTimestamp(long timestamp) {
        }

        public void onGetAttachmentInfo(QvDeviceAttachmentInfo attachmentInfo) {
        }

        public void onGetChannelAbility(QvChannelAbility ability) {
        }

        public void onGetChannelType(int type) {
        }

        public void onGetRecordInfo(QvDeviceRecordInfo recordInfo) {
        }

        public void onGetVersion(int version) {
        }

        public void onGetNotNeedOSd(int code) {
        }

        public void onCustomFunction(int operationCode, byte[] data) {
        }
    }
}
