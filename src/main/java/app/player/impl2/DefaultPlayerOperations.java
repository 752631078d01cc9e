/*
 * Carries out per-window player actions on the QvPlayerCore reached through a PlayerSession, and
 * preset actions through the device manager, keyed by the device cid. Most public methods first
 * run checkItemFail. When the session, its device or its core is missing, they return quietly or
 * report -1, -3 or a -1 result code. setupListeners prepares a core for a window, play starts it,
 * stop2 stores a fresh channel thumbnail before stopping, and release3 frees the core. Preset
 * pictures live under the thumbnail path with a name hashed from cid and preset name, so saving,
 * loading and snapshotting a preset all point at one file.
 */
package app.player.impl2;

import app.util.DebugLog;
import app.util.FileUtils;
import app.util.HashUtil;
import app.device.control.DeviceManager;
import app.device.control.SdkManager;
import app.player.api2.PlayerOperations;
import app.player.session.PlayerSession;
import app.device.store.DeviceStore;
import app.mvp.BaseController;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultPlayerOperations extends BaseController implements PlayerOperations {
    /**
     * True when the session, its device or its player core is missing. The core is null whenever
     * the session has no surface controller, so a window that is not yet attached fails this
     * check.
     */
    private boolean checkItemFail(PlayerSession session) {
        boolean result = session == null ||
                session.getDevice() == null ||
                session.getQvPlayerCore() == null;
        if (result) DebugLog.info("checkItemFail");
        return result;
    }

    @Override
    public void setupListeners(PlayerSession session,
                               QvPlayerCore.PlayStatusListener statusListener,
                               QvPlayerCore.DeviceInfoChangeListener infoListener) {
        // Checks only the core, unlike most operations here, so the session's channel and device
        // must already be set when this is called.
        QvPlayerCore core = session.getQvPlayerCore();
        if (core == null) {
            DebugLog.info("player core is null");
            return;
        }
        // Turns off the inner connection flag and ties the core to the device by its cid before
        // anything is shown.
        core.setConnectInner(false);
        SdkManager.getInstance().setPlayerDevice(core, session.getDevice().getCid());
        core.clearScreen();
        // For fish-eye devices, the saved per-channel config is loaded into the session, where
        // setFishEyeType and setFishEyeFixType later update and persist it. Its preview player
        // type and fix type are then applied to the core.
        if (session.getDevice().getDeviceAbility().isSupportFishEyes()) {
            FishEyeConfigInfo config = DeviceStore.getFishEyeConfig(session.getChannel());
            session.setFishEyeConfig(config);
            core.setFishEyesPlayerType(session.getFishEyeConfig().getPreviewEapilSingleFishPlayerType());
            core.setFishEyesFixType(session.getFishEyeConfig().getPreviewFixType());
        }
        core.setPlayStatusListener(statusListener, false);
        core.setDeviceInfoChangeListener(infoListener);
        // Window shown mode is 1 when the channel keeps its ratio size and 0 otherwise, the same
        // mapping setRatioSize uses.
        core.setWindowShownMode(session.getChannel().isRationSize()
                ? 1
                : 0);
        // Only the channel's stored preview stream is set to 2 here; the core's own stream is
        // changed through setStream2.
        session.getChannel().setPreviewSteam(2);
    }

    @Override
    public void setFps3(PlayerSession session, int fps) {
        if (checkItemFail(session)) return;
        session.getQvPlayerCore().setFps(fps);
    }

    @Override
    public void setListening(PlayerSession session, boolean listening) {
        if (checkItemFail(session)) return;
        if (listening) {
            session.getQvPlayerCore().startListen();
        } else {
            session.getQvPlayerCore().stopListen();
        }
    }

    @Override
    public void clearListeners(PlayerSession session) {
        // Checks only the core. All three listeners (status, device info and device callback) are
        // set to null, so the core stops reporting to whoever registered them.
        QvPlayerCore core = session.getQvPlayerCore();
        if (core == null) {
            DebugLog.info("play core is null");
            return;
        }
        core.setPlayStatusListener(null, false);
        core.setDeviceInfoChangeListener(null);
        core.setDeviceCallBack(null);
    }

    @Override
    public void setStream2(PlayerSession session, int stream) {
        if (checkItemFail(session)) return;
        DebugLog.info("setSteam: " + stream);
        // The core gets the new stream and the channel records it as its preview stream; a later
        // setupListeners sets the channel's value back to 2.
        session.getQvPlayerCore().setStream(stream);
        session.getChannel().setPreviewSteam(stream);
    }

    @Override
    public int play(PlayerSession session) {
        // -3 tells the caller that the session failed the check; otherwise the code from startPlay
        // is returned.
        if (checkItemFail(session)) return -3;
        DebugLog.info("play: " + session.getWindowIndex());
        QvPlayerCore core = session.getQvPlayerCore();
        // The channel number must be on the core before startPlay, so the core plays that channel.
        core.setChannelNo(session.getChannel().getChannelNum());
        // playing is set before startPlay, whatever startPlay returns; stop2 leaves it set and
        // only release3 clears it.
        session.playing = true;
        return core.startPlay();
    }

    @Override
    public void stop2(PlayerSession session) {
        if (checkItemFail(session)) return;
        DebugLog.info("stop: " + session.getWindowIndex());
        QvPlayerCore core = session.getQvPlayerCore();
        Channel channel = session.getChannel();

        // Only when the core reports state 4 and a channel exists is the channel's thumbnail
        // replaced. The old file is deleted, and a new snapshot is written under the thumbnail
        // path with a name built from the OSD info and channel. The new name is then stored and
        // persisted with update(). This runs before stop(), so the snapshot is taken while the
        // core is still in that state.
        if (core.getPlayerState() == 4 && channel != null) {
            File file = new File(SDKVariates.THUMBNAIL_PATH + channel.getThumbnail());
            if (file.exists()) {
                boolean deleted = file.delete();
                DebugLog.debug("delete old thumbnail: " + deleted);
            }
            String snapName = com.taltalia.qvfun.publico.manager.DeviceManager.buildSnapshotName(session.getOsdInfo(), channel);
            core.snapShot(SDKVariates.THUMBNAIL_PATH, snapName);
            channel.setThumbnail(snapName);
            channel.update();
        }
        session.getQvPlayerCore().stop();
    }

    @Override
    public void release3(PlayerSession session) {
        if (checkItemFail(session)) return;
        DebugLog.info("release: " + session.getWindowIndex() + " " + session.getDevice().getCid());
        // Releases the core and marks the window as no longer playing.
        session.getQvPlayerCore().release();
        session.playing = false;
    }

    @Override
    public int getPlayerState4(PlayerSession session) {
        // -1 stands for a failed check; otherwise the core's own state value is returned.
        return checkItemFail(session) ? -1 : session.getQvPlayerCore().getPlayerState();
    }

    @Override
    public void snapShot3(PlayerSession session) {
        if (checkItemFail(session)) return;
        // The file name is built from the current time in milliseconds, the OSD info and the
        // device.
        session.getQvPlayerCore().snapShot(com.taltalia.qvfun.publico.manager.DeviceManager.buildImageFileName(
                System.currentTimeMillis(), session.getOsdInfo(), session.getDevice()));
    }

    @Override
    public void setFishEyeType(PlayerSession session, EapilSingleFishPlayerType type) {
        if (checkItemFail(session)) return;
        // The new type is saved in the fish-eye config when the session has one, and it is applied
        // to the core whenever the check passes.
        FishEyeConfigInfo config = session.getFishEyeConfig();
        if (config != null) {
            config.setPreviewEapilSingleFishPlayerType(type);
            config.update();
        }
        session.getQvPlayerCore().setFishEyesPlayerType(type);
    }

    @Override
    public void ptzControl3(PlayerSession session, int action) {
        if (checkItemFail(session)) return;
        session.getQvPlayerCore().ptzControl(action);
    }

    @Override
    public void unlock3(PlayerSession session, int feature, int expire, String userName) {
        if (checkItemFail(session)) return;
        session.getQvPlayerCore().unlock(expire, feature, userName);
    }

    @Override
    public void enableTalk(PlayerSession session, boolean enable) {
        if (checkItemFail(session)) return;
        if (enable) {
            // Starting talk passes a listener whose result is ignored; stopping takes no listener.
            session.getQvPlayerCore().startSendTalkData(new SimpleLoadListener() {
                @Override
                public void onResult(int code) {
                }
            });
        } else {
            session.getQvPlayerCore().stopSendTalkData();
        }
    }

    @Override
    public void setDeviceCallback(PlayerSession session, QvPlayerCore.DeviceCallBackImp imp) {
        if (checkItemFail(session)) return;
        session.getQvPlayerCore().setDeviceCallBack(imp);
    }

    @Override
    public void recordVideo(PlayerSession session, boolean start, SimpleLoadListener listener) {
        if (checkItemFail(session)) return;
        // Starting builds a file name from the current time, the OSD info and the device, and does
        // not call the listener; stopping hands the result of stopRecordVideo to the listener.
        if (start) {
            session.getQvPlayerCore().startRecordVideo(com.taltalia.qvfun.publico.manager.DeviceManager.buildVideoFileName(
                    System.currentTimeMillis(), session.getOsdInfo(), session.getDevice()));
        } else {
            listener.onResult(session.getQvPlayerCore().stopRecordVideo());
        }
    }

    @Override
    public void captureThumbnail(PlayerSession session) {
        if (checkItemFail(session)) return;
        DebugLog.info("Item: " + session.getWindowIndex());
        // The file name is asked of the library's DeviceManager for this channel. The fully
        // qualified name keeps it apart from the app's DeviceManager imported in this file.
        session.getQvPlayerCore().snapThumbnail(com.taltalia.qvfun.publico.manager.DeviceManager.getInstance().getSnapshotFileName(session.getChannel()));
    }

    @Override
    public void loadPresets(PlayerSession session, LoadListener<List<PTZPresetBean>> listener) {
        // A failed check is answered at once with result code -1, so the listener always gets a
        // reply.
        if (checkItemFail(session)) {
            listener.onResult(new QvResult<>(-1));
            return;
        }
        String cid = session.getDevice().getCid();
        // The device answers asynchronously, and a non-zero code is passed on unchanged. On
        // success, each preset info becomes a PTZPresetBean carrying the cid, name, id and hashed
        // picture path; an empty result gives an empty list.
        DeviceManager.getInstance().getPtzPresets(cid, result1 -> {
            if (result1.getCode() != 0) {
                listener.onResult(new QvResult<>(result1.getCode()));
                return;
            }
            List<PTZPresetBean> ptzList = new ArrayList<>();
            for (QvPTZPresetInfo presetInfo : result1.getResult()) {
                ptzList.add(new PTZPresetBean(cid, presetInfo.getName(), presetInfo.getId(), buildPresetPath(cid, presetInfo.getName())));
            }
            listener.onResult(new QvResult<>(ptzList));
        });
    }

    @Override
    public void savePreset(PlayerSession session, PTZPresetBean bean, SimpleLoadListener listener) {
        if (checkItemFail(session)) {
            listener.onResult(-1);
            return;
        }
        String cid = session.getDevice().getCid();
        // The preset is stored on the device by name. On code 0, the picture at the bean's photo
        // path is renamed to the hashed path that loadPresets builds for the same cid and name. On
        // any other code the picture is deleted, and the listener gets the code in both cases.
        DeviceManager.getInstance().setPtzPresetEx(cid, bean.getPresetName(), result -> {
            int code = result.getCode();
            if (code == 0) {
                FileUtils.renameFile(bean.getPhotoPath(), buildPresetPath(session.getDevice().getCid(), bean.getPresetName()));
            } else {
                FileUtils.deleteFile(bean.getPhotoPath());
            }
            listener.onResult(code);
        });
    }

    @Override
    public void deletePresets(PlayerSession session, List<PTZPresetBean> beans, SimpleLoadListener listener) {
        if (checkItemFail(session)) {
            listener.onResult(-1);
            return;
        }
        String cid = session.getDevice().getCid();
        // Only the preset ids are sent, in list order and in one request; the listener gets the
        // device's answer.
        List<String> ids = new ArrayList<>(beans.size());
        for (PTZPresetBean bean : beans) {
            ids.add(bean.getPresetId());
        }
        DeviceManager.getInstance().deletePtzPresets(cid, ids, listener);
    }

    @Override
    public void deletePreset(PlayerSession session, PTZPresetBean bean, SimpleLoadListener listener) {
        if (checkItemFail(session)) {
            listener.onResult(-1);
            return;
        }
        String cid = session.getDevice().getCid();
        // The single id is wrapped in a one-element list and sent through the same request that
        // deletePresets uses.
        DeviceManager.getInstance().deletePtzPresets(cid, Collections.singletonList(bean.getPresetId()), listener);
    }

    @Override
    public void gotoPreset(PlayerSession session, PTZPresetBean bean, SimpleLoadListener listener) {
        if (checkItemFail(session)) {
            listener.onResult(-1);
            return;
        }
        // Sends the preset id for this device's cid; the listener receives the result.
        DeviceManager.getInstance().setPtzPresetPosition(session.getDevice().getCid(), bean.getPresetId(), listener);
    }

    @Override
    public File snapshotFile(PlayerSession session, String presetName) {
        if (checkItemFail(session)) return null;
        // The snapshot is written straight to the hashed preset path, the same path
        // buildPresetPath gives for this cid and name.
        String name = buildPresetFileName(session.getDevice().getCid(), presetName);
        DebugLog.info("path = " + SDKVariates.THUMBNAIL_PATH + " : " + name);
        session.getQvPlayerCore().snapShot(SDKVariates.THUMBNAIL_PATH, name);
        File file = new File(SDKVariates.THUMBNAIL_PATH + name);
        // Null is returned when no file exists right after snapShot returns, and also when the
        // check fails.
        if (!file.exists()) {
            DebugLog.info("file not exist");
            return null;
        }
        return file;
    }

    @Override
    public void setFishEyeFixType(PlayerSession session, int fixType) {
        if (checkItemFail(session)) return;
        // Like setFishEyeType: the value is saved to the config when present and always applied to
        // the core once the check passes.
        FishEyeConfigInfo config = session.getFishEyeConfig();
        if (config != null) {
            config.setPreviewFixType(fixType);
            config.update();
        }
        session.getQvPlayerCore().setFishEyesFixType(fixType);
    }

    @Override
    public void setRatioSize(PlayerSession session, int ratio) {
        if (checkItemFail(session)) return;
        Channel channel = session.getChannel();
        // Only 1 turns ratio size on. Any other value, for example 2, turns it off and gives
        // window shown mode 0. The choice is persisted on the channel before the core is updated.
        channel.setRatioSize(ratio == 1);
        channel.update();
        session.getQvPlayerCore().setWindowShownMode(channel.isRationSize()
                ? 1
                : 0);
    }

    /**
     * Hashing the cid and preset name, joined by an underscore, gives one fixed file name per
     * device and preset name. For example, cid A1 and preset door hash the text A1_door into
     * preset_ followed by the hex digest and .jpg. The preset name's own characters never appear
     * in the file name.
     */
    private String buildPresetFileName(String cid, String presetName) {
        return "preset_" + HashUtil.sha256Hex(cid + "_" + presetName) + ".jpg";
    }

    /**
     * The full path under the thumbnail folder, used by loadPresets and savePreset so both agree
     * on where a preset's picture is.
     */
    private String buildPresetPath(String cid, String presetName) {
        return SDKVariates.THUMBNAIL_PATH + buildPresetFileName(cid, presetName);
    }
}
