/*
 * Declares the calls a live preview presenter makes against a device player. They cover setup and
 * lifecycle, stream settings, capture, audio and talk, PTZ and presets, fisheye modes, and device
 * commands such as unlock, light and alarm. Results come back in three ways: a direct return
 * value, an RxJava Observable, or a SimpleLoadListener or LoadListener passed in by the caller.
 * Because the interface extends BaseView, an implementation also acts as a view in the app's MVP
 * layer.
 */
package player.callback;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import app.mvp.BaseView;
import player.state.PlayerState;

/**
 * Player operations used by the live preview presenter. Every method takes the PlayerState it acts
 * on, so one implementation can drive several windows at once.
 */
public interface PlayerOperations extends BaseView {
    /**
     * Registers three QvPlayerCore listeners in one call, for play status, device info changes and
     * connection type, all bound to the given window.
     */
    void setupPlayer(PlayerState playerState, QvPlayerCore.PlayStatusListener listener,
                     QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener,
                     QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener);

    void setDeviceCallBack(PlayerState playerState, QvPlayerCore.DeviceCallBackImp listener);

    /**
     * startPlay and getPlayerState return int codes chosen by the implementation, and this
     * interface does not define their values.
     */
    int startPlay(PlayerState playerState);

    void stopPlay(PlayerState playerState);

    void releasePlayer(PlayerState playerState);

    int getPlayerState(PlayerState playerState);

    void setStreamMode(PlayerState playerState, int streamMode);

    void setQuality(PlayerState playerState, int quality);

    void setFps(PlayerState playerState, int fps);

    void setRatioSize(PlayerState playerState, int ratioSize);

    /**
     * The channel type comes back through an RxJava Observable of Integer, so a caller gets it by
     * subscribing rather than as a plain return value; channelNum selects the channel.
     */
    Observable<Integer> queryChannelType(PlayerState playerState, int channelNum);

    void snapShot(PlayerState playerState);

    void snapThumbnail(PlayerState playerState);

    /**
     * Unlike snapShot and snapThumbnail, which return nothing, this returns a File, and it also
     * takes a presetId string.
     */
    File captureToFile(PlayerState playerState, String presetId);

    /**
     * One method both starts and stops recording, with isStart choosing which; the listener
     * receives the outcome.
     */
    void recordVideo(PlayerState playerState, boolean isStart, SimpleLoadListener listener);

    void setListen(PlayerState playerState, boolean enable);

    void checkTalkAllowed(PlayerState playerState, SimpleLoadListener listener);

    void checkTalkReady(PlayerState playerState, SimpleLoadListener listener);

    void startTalk(PlayerState playerState, SimpleLoadListener listener);

    void stopTalk(PlayerState playerState);

    void startVsuTalk(PlayerState playerState, int channelNum, int duplexMode, SimpleLoadListener listener);

    void stopVsuTalk(PlayerState playerState);

    void ptzControl(PlayerState playerState, int command);

    /**
     * Returns a boolean and takes a support type, action and speed, while ptzControl returns
     * nothing and takes a single command int.
     */
    boolean controlPtz(PlayerState playerState, int ptzSupportType, int action, int speed);

    void loadPresets(PlayerState playerState, LoadListener<List<PTZPresetBean>> listener);

    void savePreset(PlayerState playerState, PTZPresetBean preset, SimpleLoadListener listener);

    void modifyPreset(PlayerState playerState, PTZPresetBean preset, SimpleLoadListener listener);

    /**
     * Turns the camera to a preset; returns the preset id sent, or null when nothing was sent.
     */
    String gotoPreset(PlayerState playerState, String presetId);

    /**
     * Overload of gotoPreset that takes an integer index instead of an id string; it also returns
     * a String, so both overloads give the same result type.
     */
    String gotoPreset(PlayerState playerState, int presetIndex);

    void deletePreset(PlayerState playerState, PTZPresetBean bean, SimpleLoadListener listener);

    /**
     * Batch form of deletePreset, which takes a List and reports through one listener for the
     * whole list.
     */
    void deletePresets(PlayerState playerState, List<PTZPresetBean> list, SimpleLoadListener listener);

    void setFishEyesPlayerType(PlayerState playerState, EapilSingleFishPlayerType type);

    void setFishEyesFixType(PlayerState playerState, int fixType);

    void unlock(PlayerState playerState, int type, int streamType, String key);

    void fetchDeviceState(PlayerState playerState, SimpleLoadListener listener);

    void setSmartLight(PlayerState playerState, int mode, SimpleLoadListener listener);

    void loadPreviewAlarm(PlayerState playerState, SimpleLoadListener listener);

    void setAlarmEnabled(PlayerState playerState, boolean enable, SimpleLoadListener listener);
}
