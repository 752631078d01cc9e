package app.player.api2;

import app.player.session.PlayerSession;
import app.mvp.BaseListView;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;

import java.util.List;

/**
 * Callbacks from the presenter to the view. They report player, device, preset and UI-toggle
 * changes.
 */
public interface PlayerCallbacks extends BaseListView {
    void onWindowChanged(int windowCount);
    void onStreamChanged(int stream);

    void onSpeedChanged(int speed);
    void onQualityChanged(int quality);
    /**
     * Sent when the device reports new OSD info for a session.
     */
    void onOsdChanged(PlayerSession session, QvDeviceOsdInfo osdInfo);
    void onDeviceChanged(int position, Device device);
    void onPresetList(PlayerSession session, List<PTZPresetBean> presets);
    void onPresetsLoaded(PlayerSession session, List<PTZPresetBean> presets);
    /**
     * Carries the raw player state code that the core reports for the session.
     */
    void onPlayStatus(PlayerSession session, int state);
    void onAudioChanged(PlayerSession session, boolean on);
    void onTimeChanged(PlayerSession session, long timestamp);
    void onMessage(String text);
    void onError2(int code);
    void onDevice(Device device);
    void onStart();
    void onStop2();
    void onRelease();
    void onClear();
    void onChannelsLoaded(List<Channel> channels, int count);
    void onSessionStatus(PlayerSession session, int state);
    void onPtzChanged(int action);
    void onFishEyeModeChanged(EapilSingleFishPlayerType type, int fixType);
    /**
     * The set* toggles enable or disable the controls they name, or show their state.
     */
    void setSnapping(boolean enabled);
    void setTalking(boolean enabled);
    void setRecording(boolean started);
    void setFishEyeEnabled(boolean enabled);
    void setWatermark(boolean enabled);
    void setSound(boolean on);
    void setPtzEnabled(boolean enabled);
    void setMuteAll(boolean enabled);
    void setLocked(boolean locked);
    void setRatioFit(boolean fit);
    void onReset();
}
