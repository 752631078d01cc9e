/*
 * Declares the requests the live preview screen sends to its presenter. These cover per-window
 * lifecycle (create, open or close, pause, resume, toggle, release), focus, device, battery and
 * channel events, capture and recording, talk, stream and image settings, PTZ and presets, alarm,
 * light and unlock. The interface extends BasePresenter2 and adds no state of its own.
 */
package player.callback;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;

import java.io.File;
import java.util.List;

import app.mvp.BasePresenter2;
import player.state.PlayerState;

/**
 * Presenter层方法: what the live preview screen asks of its presenter. The methods that take a
 * PlayerState act on that window; the others act on the window in focus.
 */
public interface PlayerViewActions extends BasePresenter2 {

    void createView(PlayerState item);

    /**
     * isOpen chooses between opening and closing one window's preview, while previewAllSwitch
     * takes the same kind of flag for all windows at once.
     */
    void previewSwitch(PlayerState item, boolean isOpen);

    void releasePreview(PlayerState item);

    void pausePreview(PlayerState item);

    void resumePreview(PlayerState item);

    void togglePreview(PlayerState item);

    void previewAllSwitch(boolean preAllSwitch);

    void rePreview();

    boolean isAnyPreviewing();

    void setCurrentFocus(PlayerState item);

    void onPlayerStarted();

    void onDeviceOffline(PlayerState item);

    void updateDeviceInfo(PlayerState item);

    void onBatteryInfoChanged(String cid);

    void restartBatteryTimer(PlayerState item);

    void loadOtherChannels(int position);

    void onSubChannelChanged(SubChannel subChannel);

    int getChannelIndex(Channel channel);

    void snapshot();

    /**
     * Returns the captured File to the caller, whereas snapshot takes no window and returns
     * nothing.
     */
    File captureFrame(PlayerState item);

    void toggleRecord();

    void toggleTrack();

    void checkTalk(PlayerState item);

    void talkSwitch(boolean isOpen);

    boolean isTalkConnected();

    void setTalkInner(boolean isOpen);

    void setPhoneCalling(boolean isCalled);

    void switchStream(PlayerState item);

    void setFps(int fps);

    void setQuality(PlayerState item, int quality);

    void setRatio(int rationType);

    int getRatioMode();

    void setFishEyePlayerType(PlayerState item, EapilSingleFishPlayerType type);

    void setPlayerMode(PlayerState item, int fixType);

    void sendPtz(PlayerState item, int command);

    /**
     * Takes x, y and a type in place of the single command int that sendPtz takes.
     */
    void ptzControl(PlayerState item, int x, int y, int type);

    void loadPresetList(PlayerState item);

    void addPreset(PlayerState item, PTZPresetBean presetBean);

    void modifyPreset(PlayerState item, PTZPresetBean presetBean);

    void gotoPreset(PlayerState item, PTZPresetBean presetBean);

    /**
     * Calls a preset by integer index, while gotoPreset takes a whole PTZPresetBean.
     */
    void callPresetPoint(PlayerState item, int presetIndex);

    void deletePresets(PlayerState item, List<PTZPresetBean> presetList);

    void togglePreviewAlarm(PlayerState item);

    void queryLight(PlayerState item);

    void toggleSmartLight(PlayerState item);

    /**
     * unlock sends the state, the password and an isNoPassword flag together, and
     * checkUnlockPassword pairs a new password with the same kind of state int.
     */
    void unlock(int state, String password, boolean isNoPassword);

    void checkUnlockPassword(String newPassword, int state);
}
