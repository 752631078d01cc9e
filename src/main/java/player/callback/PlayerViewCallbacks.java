/*
 * Declares what the presenter tells the live preview screen. Per-window calls cover play state,
 * errors, OSD, recording and battery. Screen-wide calls cover preview, talk, stream, fisheye, PTZ
 * presets, channels, unlock, alarm and light. A method that takes a PlayerState updates only that
 * window, while the others take no window argument. The interface extends BaseListView.
 */
package player.callback;

import app.mvp.BaseListView;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;

import java.util.List;

import player.state.PlayerState;

/**
 * 下面是View层方法: what the live preview presenter tells its screen.
 */
public interface PlayerViewCallbacks extends BaseListView {

    /**
     * Window state: 0 playing, 1 connect failed (retry), 2 stopped (play), 3 loading.
     */
    void setPlayState(PlayerState item, int state);

    /**
     * Status text of a window for a player code or a hint (100 and up); -100 clears it.
     */
    void showPlayError(PlayerState item, int code);

    void prepareView();

    /**
     * The previewing flag applies to the whole screen, and onAllPreviewClosed is a separate call
     * with no argument.
     */
    void setPreviewState(boolean previewing);

    void onAllPreviewClosed();

    void setRecordState(PlayerState item, boolean recording);

    void setTrackState(boolean open);

    void setFps(int fps);

    void setStreamMode(int streamMode);

    void setRatioMode(int mode);

    void setUpgrading(boolean upgrading);

    void setNvrMode(boolean nvrMode);

    void setOnlyHorizontalPtz(boolean onlyHorizontal);

    void setFishEyeMode(EapilSingleFishPlayerType type, int fixType);

    void resetFishEyeMode();

    /**
     * showOsdInfo, updateOsdTimestamp and hideOsd all target a single window, and the timestamp is
     * a long passed apart from the QvDeviceOsdInfo.
     */
    void showOsdInfo(PlayerState item, QvDeviceOsdInfo info);

    void updateOsdTimestamp(PlayerState item, long timestamp);

    void hideOsd(PlayerState item);

    void finishView();

    void setTalkReady(boolean ready);

    void setTalkButtonState(boolean pressed);

    void setTalkConnected(boolean connected);

    void setTalkInnerEnabled(boolean enabled);

    /**
     * updateTalkInner passes both support and current state, while setTalkInnerEnabled passes only
     * one flag.
     */
    void updateTalkInner(boolean supportInner, boolean inner);

    void setPresetEnabled(boolean enabled);

    void setPresetLoading(boolean loading);

    /**
     * Both preset list callbacks carry the window, so a screen with several windows can route the
     * list to the matching one.
     */
    void onPresetListLoaded(PlayerState item, List<PTZPresetBean> presets);

    void onPresetsDeleted(PlayerState item, List<PTZPresetBean> presets);

    void onPresetCalled();

    void setChannelIndex(int index);

    /**
     * updateChannelList takes a channel number and a Device, while showChannelList takes the
     * Channel list and a position.
     */
    void updateChannelList(int channelNum, Device device);

    void showChannelList(List<Channel> channels, int position);

    void setUnlockEnabled(boolean enabled);

    /**
     * setUnlockState, setNoPasswordUnlockState and showUnlockDialog each take a bare int state,
     * and this interface does not define its values.
     */
    void setUnlockState(int state);

    void setNoPasswordUnlockState(int state);

    void showUnlockDialog(int state);

    void setPreviewAlarm(boolean open);

    void setLightState(int state);

    void setRetryEnabled(boolean lightPanelVisible);

    void updateBatteryState(PlayerState item, boolean lowPower);

    void onBatteryPreviewTimeout(PlayerState item);

    void showModifyPasswordDialog(Device device);
}
