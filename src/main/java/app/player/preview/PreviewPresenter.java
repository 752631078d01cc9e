/*
 * Drives a live-preview player through PlayerOperations, where each call gets a PlayerState
 * holding the device, channel, view and player. setupPlayer creates and configures the player when
 * the state has none; startPlay and releasePlayer bracket playback, and most other methods forward
 * one command to that player. Nearly every method first asks isItemMissing and returns early when
 * it is true, and some of them report -1 or -3. Presets are stored on the device through a
 * manager. Their thumbnails are kept locally under a hashed file name that savePreset, loadPresets
 * and captureToFile all derive the same way.
 */
package app.player.preview;

import app.mvp.BaseController;
import app.device.control.DeviceManager;
import app.device.control.SdkManager;
import player.state.PlayerState;
import app.device.settings.DeviceSettings;
import app.device.store.DeviceStore;
import app.util.DebugLog;
import app.util.FileUtils;
import app.util.HashUtil;
import player.callback.PlayerOperations;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no fields of its own: all per-window state lives in the PlayerState passed to each call,
 * so one presenter can serve several windows.
 */
public class PreviewPresenter extends BaseController implements PlayerOperations {

    /**
     * True when the state, its device or its player is null; the channel is not checked, so
     * callers that read the channel rely on it being set whenever the player is.
     */
    private boolean isItemMissing(PlayerState playerState) {
        boolean missing = playerState == null
                || playerState.getDevice() == null
                || playerState.getPlayer() == null;
        if (missing)
            DebugLog.info("checkItemFail");
        return missing;
    }

    @Override
    public void setupPlayer(PlayerState playerState, QvPlayerCore.PlayStatusListener listener,
                            QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener,
                            QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener) {
        // This method skips isItemMissing because a null player is the normal case here, but the
        // state and its device must be non-null.
        QvPlayerCore qvPlayer = playerState.getPlayer();
        if (qvPlayer == null) {
            // The new player is stored back on the state so that every later call reuses the same
            // instance.
            qvPlayer = SdkManager.getInstance().createPlayer(playerState.getDevice().getCid());
            qvPlayer.setConnectInner(false);
            playerState.setPlayer(qvPlayer);
        }
        DeviceAbility ability = playerState.getDevice().getDeviceAbility();
        // The play view mode is 1 for fisheye devices and 0 otherwise, matching the branch below.
        qvPlayer.setPlayView(playerState.getSurfaceView(), ability.isSupportFishEyes() ? 1 : 0);
        if (ability.isSupportFishEyes()) {
            // The config is read from the store for this channel and kept on the state, so the
            // fisheye setters further down update and persist this same object.
            FishEyeConfigInfo fishEyeConfigInfo = DeviceStore.getFishEyeConfig(playerState.getChannel());
            playerState.setFishEyeConfig(fishEyeConfigInfo);
            qvPlayer.setFishEyesPlayerType(playerState.getFishEyeConfig().getPreviewEapilSingleFishPlayerType());
            qvPlayer.setFishEyesFixType(playerState.getFishEyeConfig().getPreviewFixType());
        }
        qvPlayer.setPlayStatusListener(listener, false);
        qvPlayer.setDeviceInfoChangeListener(deviceInfoChangeListener);
        // The window mode follows the channel's stored ratio flag, using the same 1/0 mapping as
        // setRatioSize.
        qvPlayer.setWindowShownMode(playerState.getChannel().isRationSize() ? 1 : 0);
        qvPlayer.setDeviceConnectTypeListener(deviceConnectTypeListener);
    }

    @Override
    public void releasePlayer(PlayerState playerState) {
        if (isItemMissing(playerState)) return;
        DebugLog.info("release: " + playerState.getDeviceIndex() + " " + playerState.getDevice().getCid());
        playerState.getPlayer().release();
        // Resetting zoomed pairs with startPlay setting it to true, so the flag tracks whether
        // playback was started since the last release.
        playerState.zoomed = false;
    }

    @Override
    public void stopTalk(PlayerState playerState) {
        if (isItemMissing(playerState)) return;
        playerState.getPlayer().stopSendTalkData();
    }

    @Override
    public void setStreamMode(PlayerState playerState, int streamMode) {
        if (isItemMissing(playerState)) return;
        Channel channel = playerState.getChannel();
        // The mode is persisted first, and the player then gets getFinalStream rather than the raw
        // mode, so the stream actually requested can differ from streamMode.
        channel.setStreamMode(streamMode);
        channel.update();
        DebugLog.info("setStream mode: " + channel.getStreamMode() + " ,final: " + channel.getFinalStream());
        playerState.getPlayer().setStream(channel.getFinalStream());
    }

    @Override
    public void stopPlay(PlayerState playerState) {
        if (isItemMissing(playerState)) return;
        playerState.getPlayer().stop();
    }

    @Override
    public void setQuality(PlayerState playerState, int quality) {
        if (isItemMissing(playerState)) return;
        // The quality goes straight to the player and is not saved on the channel, unlike
        // setStreamMode.
        playerState.getPlayer().setStream(quality);
    }

    @Override
    public void setRatioSize(PlayerState playerState, int ratioSize) {
        if (isItemMissing(playerState)) return;
        Channel channel = playerState.getChannel();
        // Only 1 turns the ratio flag on; for example 2 stores false and sets window mode 0.
        channel.setRatioSize(ratioSize == 1);
        channel.update();
        playerState.getPlayer().setWindowShownMode(channel.isRationSize() ? 1 : 0);
    }

    @Override
    public void snapShot(PlayerState playerState) {
        if (isItemMissing(playerState)) return;
        // The image file name is built from the current time, the OSD info and the device, so
        // every call asks for a new name.
        playerState.getPlayer().snapShot(com.taltalia.qvfun.publico.manager.DeviceManager.buildImageFileName(System.currentTimeMillis(), playerState.getOsdInfo(), playerState.getDevice()));
    }

    @Override
    public void stopVsuTalk(PlayerState playerState) {
        if (isItemMissing(playerState)) return;
        playerState.getPlayer().vsuTalkStop();
    }

    @Override
    public Observable<Integer> queryChannelType(PlayerState playerState, int channelNum) {
        // The query runs on the IO scheduler only once something subscribes, emitting one value
        // and then completing; the state must already hold a player because isItemMissing is not
        // consulted.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(playerState.getPlayer().queryChannelType(channelNum));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void setFps(PlayerState playerState, int fps) {
        if (isItemMissing(playerState)) return;
        playerState.getPlayer().setFps(fps);
    }

    @Override
    public void ptzControl(PlayerState playerState, int command) {
        if (isItemMissing(playerState)) return;
        playerState.getPlayer().ptzControl(command);
    }

    @Override
    public void loadPreviewAlarm(PlayerState playerState, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) return;
        // The listener is called only from this callback; the alarm is stored on the device only
        // on success, while the code is forwarded either way. When the state is missing the
        // listener is never called.
        DeviceSettings.getInstance().loadAlarm(playerState.getDevice().getCid(), result -> {
            if (result.retSuccess())
                playerState.getDevice().setPreviewAlarm(result.getResult());
            listener.onResult(result.getCode());
        });
    }

    @Override
    public void snapThumbnail(PlayerState playerState) {
        if (isItemMissing(playerState)) return;
        DebugLog.info("Item: " + playerState.getDeviceIndex());
        // The thumbnail name comes from the channel rather than from a timestamp, so each snap
        // targets the same per-channel file.
        playerState.getPlayer().snapThumbnail(com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().getSnapshotFileName(playerState.getChannel()));
    }

    private String presetFileName(String cid, String presetId) {
        // The id pair is hashed into a fixed-length name: cid "A1" and preset "3" hash the text
        // "A1_3" and give "preset_" plus 64 hex digits plus ".jpg".
        String hash = HashUtil.sha256Hex(cid + "_" + presetId);
        return "preset_" + hash + ".jpg";
    }

    @Override
    public void recordVideo(PlayerState playerState, boolean isStart, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) return;
        // Starting gives the listener no result; only stopping passes on the value returned by
        // stopRecordVideo.
        if (isStart)
            playerState.getPlayer().startRecordVideo(com.taltalia.qvfun.publico.manager.DeviceManager.buildVideoFileName(System.currentTimeMillis(), playerState.getOsdInfo(), playerState.getDevice()));
        else
            listener.onResult(playerState.getPlayer().stopRecordVideo());
    }

    @Override
    public int getPlayerState(PlayerState playerState) {
        // Gives -1 when the state is missing, and otherwise whatever the player reports.
        return isItemMissing(playerState) ? -1 : playerState.getPlayer().getPlayerState();
    }

    private String presetFilePath(String cid, String presetId) {
        // No separator is added, so THUMBNAIL_PATH must already end as a directory prefix.
        return SDKVariates.THUMBNAIL_PATH + presetFileName(cid, presetId);
    }

    @Override
    public void savePreset(PlayerState playerState, PTZPresetBean preset, SimpleLoadListener listener) {
        // Unlike the fire-and-forget commands, this reports -1 so that the caller waiting on the
        // listener still gets an answer.
        if (isItemMissing(playerState)) {
            listener.onResult(-1);
            return;
        }
        String cid = playerState.getDevice().getCid();
        //1.存原生，2.存本地
        DeviceManager.getInstance().setPtzPresetEx(cid, preset.getPresetName(), result -> {
            // On code 0 the captured photo is renamed to the name built from the id the device
            // returned, which is where loadPresets will look for it; on any other code the photo
            // is deleted.
            if (result.getCode() == 0)
                FileUtils.renameFile(preset.getPhotoPath(), presetFilePath(playerState.getDevice().getCid(), result.getResult()));
            else
                FileUtils.deleteFile(preset.getPhotoPath());
            listener.onResult(result.getCode());
        });
    }

    @Override
    public void setDeviceCallBack(PlayerState playerState, QvPlayerCore.DeviceCallBackImp listener) {
        if (isItemMissing(playerState)) return;
        playerState.getPlayer().setDeviceCallBack(listener);
    }

    @Override
    public int startPlay(PlayerState playerState) {
        // Returns -3 for a missing state; otherwise the channel number is set before starting so
        // that the requested channel is the one played.
        if (isItemMissing(playerState)) return -3;
        QvPlayerCore qvPlayer = playerState.getPlayer();
        qvPlayer.setChannelNo(playerState.getChannel().getChannelNum());
        // zoomed is set before the start result is known, so it stays true even if startPlay
        // returns a failure code.
        playerState.zoomed = true;
        return qvPlayer.startPlay();
    }


    @Override
    public void fetchDeviceState(PlayerState playerState, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) return;
        com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().getSmartLightStatus(playerState.getDevice(), listener);
    }

    @Override
    public void startTalk(PlayerState playerState, SimpleLoadListener simpleLoadListener) {
        if (isItemMissing(playerState)) return;
        playerState.getPlayer().startSendTalkData(simpleLoadListener);
    }

    @Override
    public void startVsuTalk(PlayerState playerState, int channelNum, int duplexMode, SimpleLoadListener simpleLoadListener) {
        if (isItemMissing(playerState)) return;
        // half is true only for duplexMode 2 on channel 1; duplexMode 2 on channel 3 gives false.
        boolean half = duplexMode == 2 && channelNum == 1;
        playerState.getPlayer().vsuTalkStart(channelNum, half, simpleLoadListener);
    }

    @Override
    public void setListen(PlayerState playerState, boolean enable) {
        if (isItemMissing(playerState)) return;
        if (enable) playerState.getPlayer().startListen();
        else playerState.getPlayer().stopListen();
    }

    @Override
    public void unlock(PlayerState playerState, int type, int streamType, String key) {
        if (isItemMissing(playerState)) return;
        // The player takes streamType first and type second, the reverse of this method's
        // parameter order.
        playerState.getPlayer().unlock(streamType, type, key);
    }

    @Override
    public File captureToFile(PlayerState playerState, String presetId) {
        if (isItemMissing(playerState)) {
            return null;
        }
        // The name uses the same hash as presetFilePath, so a capture for a preset id replaces
        // that preset's thumbnail.
        String fileName = presetFileName(playerState.getDevice().getCid(), presetId);
        DebugLog.info("path = " + SDKVariates.THUMBNAIL_PATH + " : " + fileName);
        playerState.getPlayer().snapShot(SDKVariates.THUMBNAIL_PATH, fileName);
        File f = new File(SDKVariates.THUMBNAIL_PATH + fileName);
        // Existence is checked right after the snapshot call, so null means either the state was
        // missing or no file was found at that moment.
        if (!f.exists()) {
            DebugLog.info("file not exist");
            return null;
        }
        return f;
    }

    @Override
    public void loadPresets(PlayerState playerState, LoadListener<List<PTZPresetBean>> listener) {
        if (isItemMissing(playerState)) {
            listener.onResult(new QvResult<>(-1));
            return;
        }
        String cid = playerState.getDevice().getCid();
        DeviceManager.getInstance().getPtzPresets(cid, result -> {
            // A non-zero code is forwarded without a list.
            if (result.getCode() != 0) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<QvPTZPresetInfo> presets = result.getResult();
            List<PTZPresetBean> list = new ArrayList<>();
            for (QvPTZPresetInfo info : presets) {
                // Each thumbnail path is derived from the id and is not checked, so it may point
                // to a file that does not exist yet.
                PTZPresetBean bean = new PTZPresetBean(
                        cid,
                        info.getName(),
                        info.getId(),
                        presetFilePath(cid, info.getId()));
                list.add(bean);
            }
            listener.onResult(new QvResult<>(list));
        });
    }

    /**
     * Takes a new photo of what the window shows as the preset's thumbnail.
     */
    @Override
    public void modifyPreset(PlayerState playerState, PTZPresetBean preset, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) {
            listener.onResult(-1);
            return;
        }
        // The photo path changes only when a file was produced; the listener gets 0 or -1
        // accordingly.
        File f = captureToFile(playerState, preset.getPresetId());
        if (f != null) {
            preset.setPhotoPath(f.getAbsolutePath());
        }
        listener.onResult(f != null ? 0 : -1);
    }

    @Override
    public String gotoPreset(PlayerState playerState, String presetId) {
        // The device's answer is only logged, so the id returned here means the request was sent,
        // not that the camera moved.
        if (isItemMissing(playerState) || presetId == null) return null;
        DeviceManager.getInstance().setPtzPresetPosition(playerState.getDevice().getCid(), presetId,
                code -> DebugLog.info("goto preset " + presetId + ": " + code));
        return presetId;
    }

    @Override
    public String gotoPreset(PlayerState playerState, int presetIndex) {
        // The index is converted to its decimal text, so 5 is sent as the id "5".
        return gotoPreset(playerState, String.valueOf(presetIndex));
    }

    /**
     * 0 when the device can take sound from the phone.
     */
    @Override
    public void checkTalkAllowed(PlayerState playerState, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) {
            listener.onResult(-1);
            return;
        }
        // Gives -125 when the device lacks audio input and -1 when the state is missing.
        listener.onResult(playerState.getDevice().getDeviceAbility().isSupportAudioIn() ? 0 : -125);
    }

    /**
     * 0 when the talk connection to the device is up; builds it when it is not.
     */
    @Override
    public void checkTalkReady(PlayerState playerState, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) {
            listener.onResult(-1);
            return;
        }
        QvPlayerCore player = playerState.getPlayer();
        // The connection is built only when it is down, and the status is then read again to
        // decide between 0 and -1.
        if (!player.isTalkConnected()) {
            player.buildTalkConnection();
        }
        listener.onResult(player.isTalkConnected() ? 0 : -1);
    }

    @Override
    public void deletePreset(PlayerState playerState, PTZPresetBean bean, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) {
            listener.onResult(-1);
            return;
        }
        String cid = playerState.getDevice().getCid();
        // A single id is wrapped in a one-element list so that the same bulk delete call as
        // deletePresets can be used.
        DeviceManager.getInstance().deletePtzPresets(cid, Collections.singletonList(bean.getPresetId()), listener);
    }

    @Override
    public void deletePresets(PlayerState playerState, List<PTZPresetBean> list, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) {
            listener.onResult(-1);
            return;
        }
        String cid = playerState.getDevice().getCid();
        // Ids keep the order of the list; an empty list sends an empty id list to the device.
        List<String> ids = new ArrayList<>(list.size());
        for (PTZPresetBean bean : list)
            ids.add(bean.getPresetId());
        DeviceManager.getInstance().deletePtzPresets(cid, ids, listener);
    }

    @Override
    public void setFishEyesPlayerType(PlayerState playerState, EapilSingleFishPlayerType type) {
        if (isItemMissing(playerState)) return;
        FishEyeConfigInfo config = playerState.getFishEyeConfig();
        // The choice is persisted only when a fisheye config was loaded in setupPlayer, but it is
        // applied to the player either way.
        if (config != null) {
            config.setPreviewEapilSingleFishPlayerType(type);
            config.update();
        }
        playerState.getPlayer().setFishEyesPlayerType(type);
    }

    @Override
    public void setFishEyesFixType(PlayerState playerState, int fixType) {
        if (isItemMissing(playerState)) return;
        FishEyeConfigInfo config = playerState.getFishEyeConfig();
        // Same pattern as above: persist when a config exists, then apply to the player.
        if (config != null) {
            config.setPreviewFixType(fixType);
            config.update();
        }
        playerState.getPlayer().setFishEyesFixType(fixType);
    }

    @Override
    public boolean controlPtz(PlayerState playerState, int ptzSupportType, int action, int speed) {
        if (isItemMissing(playerState)) return false;
        // Action 2 sends command 4 whatever the support type is.
        if (action == 2) {
            playerState.getPlayer().ptzControl(4);
        } else {
            // Types 1 to 3 map action 0 to an even command and any other action to the next odd
            // one; for example type 2 with action 0 sends 14 and with action 1 sends 15. Other
            // types send nothing.
            switch (ptzSupportType) {
                case 1:
                    playerState.getPlayer().ptzControl(action == 0 ? 12 : 13);
                    break;
                case 2:
                    playerState.getPlayer().ptzControl(action == 0 ? 14 : 15);
                    break;
                case 3:
                    playerState.getPlayer().ptzControl(action == 0 ? 16 : 17);
                    break;
                case 4:
                    // Only type 4 passes speed; actions 3, 4 and 5 send commands 9, 11 and 10, and
                    // any other action sends nothing.
                    switch (action) {
                        case 3:
                            playerState.getPlayer().ptzControl(9, speed);
                            break;
                        case 4:
                            playerState.getPlayer().ptzControl(11, speed);
                            break;
                        case 5:
                            playerState.getPlayer().ptzControl(10, speed);
                            break;
                    }
                    break;
            }
        }
        // Returns true even when no command was sent; false only means the state was missing.
        return true;
    }

    @Override
    public void setSmartLight(PlayerState playerState, int mode, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) return;
        // The config is built from mode with the other two arguments null; when the state is
        // missing the listener is not called.
        DeviceManager.getInstance().setSmartLights(playerState.getDevice().getCid(),
                playerState.getDevice().getAllSmartLightConfigInfo(mode, null, null), listener);
    }

    @Override
    public void setAlarmEnabled(PlayerState playerState, boolean enable, SimpleLoadListener listener) {
        if (isItemMissing(playerState)) return;
        // The enable flag and the listener are passed through unchanged for the device's cid.
        DeviceSettings.getInstance().saveAlarm(playerState.getDevice().getCid(), enable, listener);
    }
}
