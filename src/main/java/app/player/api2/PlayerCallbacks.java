/*
 * Defines the calls by which the preview presenter updates the screen: per-window play state,
 * hints, OSD data, recording and snapshot results; screen-wide state such as preview, audio, fps,
 * stream, scale mode and upgrade; enabling the unlock, playback, multi-channel and preset buttons;
 * fish-eye mode; loading and saving presets; channel selection; push to talk; and door unlock
 * results. Methods that take a PlayerSession refer to one window, and the rest refer to the screen
 * as a whole.
 */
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
 * What the multi-window preview presenter tells its screen.
 */
public interface PlayerCallbacks extends BaseListView {

    /**
     * Window state: 0 playing, 1 connect failed (retry), 2 stopped (play), 3 loading.
     */
    void showPlayState(PlayerSession session, int state);

    /**
     * Status text of a window for a player code or a hint (100 and up); -100 clears it.
     */
    void showPlayHint(PlayerSession session, int code);

    void refreshView();

    void showPreviewState(boolean previewing);

    void showAudioState(boolean on);

    void showRecordState(PlayerSession session, boolean recording);

    void showFps(int fps);

    void showStream(int stream);

    void showScaleMode(int mode);

    void showUpgradeState(boolean upgrading);

    void setUnlockEnabled(boolean enabled);

    void setPlaybackEnabled(boolean enabled);

    void setMultiChannelEnabled(boolean enabled);

    void setPresetEnabled(boolean enabled);

    /**
     * Shows the fish-eye controls with the current player type and fix type; hideFishEyeMode
     * removes them.
     */
    void showFishEyeMode(EapilSingleFishPlayerType type, int fixType);

    void hideFishEyeMode();

    void showOsdInfo(PlayerSession session, QvDeviceOsdInfo osdInfo);

    void showOsdTimestamp(PlayerSession session, long timestamp);

    void onSnapshotTaken();

    /** Preset list loading. */
    void showLoading(boolean loading);

    void showSaving();

    void hideSaving();

    void showPresets(PlayerSession session, List<PTZPresetBean> presets);

    void showPresetsUpdated(PlayerSession session, List<PTZPresetBean> presets);

    void onPresetImageSaved();

    void showChannelIndex(int index);

    void showChannel(int channelNum, Device device);

    /**
     * position is the window that the chosen channel is meant for.
     */
    void showChannelPicker(List<Channel> channels, int position);

    void showTalkPressed(boolean pressed);

    void showTalkState(boolean talking);

    void showUnlockState(int state);

    void showNoPasswordUnlockState(int state);

    void showUnlockFailed();

    void showModifyPasswordHint(Device device);
}
