/*
 * Mutable state for one preview window. It holds which view slot the window loads into, its
 * Channel and GL surface, the QvPlayerCore, two RxJava subscriptions, OSD and fisheye data, and
 * many playback, talk and UI flags. Most flags are public fields read and written directly, while
 * the rest go through plain accessors with no checks. Only the three-argument constructor sets
 * channel, because channel has no setter.
 */
package player.state;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.disposables.Disposable;

public class PlayerState {
    /**
     * Public and also returned by getDeviceIndex; with no setter, any change after construction is
     * made on the field directly.
     */
    public int deviceIndex = -1;// 表示应该在哪个View加载视频
    public boolean muted = false;//是否静音
    public boolean recording = false;
    public boolean listening = false;//是否在听
    public boolean snapshotting = false;//是否准备截图
    /**
     * Starts true, but the three-argument constructor replaces it with the channel's value.
     */
    public boolean trackEnabled = true;//人形追踪状态
    public boolean fullScreen = false;
    public boolean talking = false;
    public boolean ptzRunning = false;
    public boolean soundOn = true;
    public boolean zoomed = false;
    public int streamQuality = 6;
    private FishEyeConfigInfo fishEyeConfig;
    private QvPlayerCore player;
    /**
     * Both start at -1 before any error is stored.
     */
    public int lastError = -1;
    public int lastErrorCode = -1;
    private Channel channel;
    private MyGLSurfaceView surfaceView;
    private int bufferSize;
    private int rotation = 0;
    /**
     * These hold RxJava subscriptions so the owner can dispose them later; replacing one through
     * its setter drops the old reference without disposing it.
     */
    private io.reactivex.disposables.Disposable playDisposable;
    private Disposable liveDisposable;
    private QvDeviceOsdInfo osdInfo = null;
    public boolean isPreviewing = false;
    public boolean isNeedResume = false;
    public boolean isFpsReady = false;
    public boolean isPlayChecked = false;
    public boolean isSwitching = false;
    public boolean isWaitResume = false;
    public boolean previewReady = false;
    /**
     * Both start at -9999 and keep that value until first assigned.
     */
    public int playStatus = -9999;
    public int windowState = -9999;
    /**
     * reconnectCount and unlockState start at 0 and change only through their setters.
     */
    private int reconnectCount = 0;
    private int unlockState = 0;

    /**
     * Leaves channel, surfaceView and player null, so getDevice on an instance built this way
     * throws NullPointerException.
     */
    public PlayerState() {}

    public int getReconnectCount() {
        return reconnectCount;
    }

    public void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    public int getUnlockState() {
        return unlockState;
    }

    public void setUnlockState(int unlockState) {
        this.unlockState = unlockState;
    }

    /**
     * Reaches the Device through channel, so it needs a non-null channel.
     */
    public Device getDevice() {
        return channel.getDevice();
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public QvDeviceOsdInfo getOsdInfo() {
        return osdInfo;
    }

    public Disposable getPlayDisposable() {
        return playDisposable;
    }

    public Disposable getLiveDisposable() {
        return liveDisposable;
    }

    public FishEyeConfigInfo getFishEyeConfig() {
        return fishEyeConfig;
    }

    public int getRotation() {
        return rotation;
    }

    public QvPlayerCore getPlayer() {
        return player;
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setOsdInfo(QvDeviceOsdInfo osdInfo) {
        this.osdInfo = osdInfo;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setPlayer(QvPlayerCore player) {
        this.player = player;
    }

    public void setLiveDisposable(Disposable liveDisposable) {
        this.liveDisposable = liveDisposable;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setFishEyeConfig(FishEyeConfigInfo fishEyeConfig) {
        this.fishEyeConfig = fishEyeConfig;
    }

    public void setPlayDisposable(io.reactivex.disposables.Disposable playDisposable) {
        this.playDisposable = playDisposable;
    }

    /**
     * trackEnabled is taken from the channel here, replacing the true default; a null channel
     * throws NullPointerException at that line.
     */
    public PlayerState(int deviceIndex, Channel channel, MyGLSurfaceView surfaceView) {
        this.deviceIndex = deviceIndex;
        this.channel = channel;
        this.surfaceView = surfaceView;
        trackEnabled = channel.isOpenTrack();
    }
}
