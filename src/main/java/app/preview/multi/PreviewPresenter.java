/*
 * Coordinates a multi-window live preview. Each window is a player session, and one session at a
 * time holds focus. User actions such as start, stop, record, listen, talk, snapshot, PTZ, presets
 * and unlock become calls on the player-operations model, and the resulting state is pushed to the
 * view. When the view attaches a surface through attachView, three callbacks are registered:
 * play-state codes, a change notice, and device events. Those callbacks feed back into
 * switchPreview, switchRecord and switchTrack, so most behaviour loops through these methods.
 * Shared state lives in per-session flags (audioOn, enabled, talking, recordingVideo, paused,
 * defaultStream, state), a presenter-wide talking flag, per-window timeout timers and the unlock
 * timer. Most controls act only once the session's play state reads 4.
 */
package app.preview.multi;

import android.content.Context;
import android.text.TextUtils;

import app.mvp.BasePresenter;
import app.player.api2.PlayerOperations;
import app.player.api2.PlayerCallbacks;
import app.player.api2.PlayerViewControl;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.thomson.athomesecurity.R;

import app.player.session.PlayerSession;
import app.player.impl2.DefaultPlayerOperations;
import app.util.DebugLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PreviewPresenter extends BasePresenter<PlayerOperations, PlayerCallbacks> implements PlayerViewControl {

    /**
     * Sessions by window position. switchAllPreviews and restartAllPreviews skip null entries.
     * loadOtherChannels compares their channels by reference.
     */
    private List<PlayerSession> items;
    /**
     * Holds the last value passed to setTalking for whichever session it was called on.
     * toggleAudio and isTalking read it, and the view's talk state mirrors it.
     */
    private boolean talking = false;


    /**
     * The focused session, or null. updateView, the focus-only controls and the talk-connection
     * handling all key off it.
     */
    private PlayerSession currentItem;
    /**
     * Holds only the unlock timeout timer. It is cleared when a new unlock starts, when an unlock
     * result arrives and on destroy, so at most one timeout is live.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The context is stored in the inherited field for getString, and a new
     * DefaultPlayerOperations becomes the model for every session.
     */
    public PreviewPresenter(PlayerCallbacks view, Context context, List<PlayerSession> items) {
        super(new DefaultPlayerOperations(), view);
        this.context = context;
        this.items = items;
    }

    /**
     * With no focus, every indicator and control is turned off. Otherwise each value is derived
     * from the focused session's flags and its device's ability and permission data. For example,
     * playback is enabled only when permission allows it and the device supports pictures or
     * records. The upgrade state shows only for status 4, and scale mode is 1 when the channel is
     * ratio-sized, else 0.
     */
    private void updateView() {
        if (currentItem == null) {
            getView().showPreviewState(false);
            getView().showAudioState(false);
            getView().showRecordState(null, false);
            getView().showUpgradeState(false);
            getView().setUnlockEnabled(false);
            getView().setPlaybackEnabled(false);
            getView().setMultiChannelEnabled(false);

            getView().hideFishEyeMode();
        } else {
            Device device = currentItem.getDevice();
            Channel channel = currentItem.getChannel();

            final DeviceAbility deviceAbility = device.getDeviceAbility();
            DevicePermissionInfo permission = device.getDevicePermissionInfo();

            getView().showPreviewState(currentItem.audioOn);
            getView().showAudioState(currentItem.talking);
            getView().showRecordState(currentItem,currentItem.recordingVideo);
            getView().showFps(device.getFps());
            getView().showUpgradeState(device.getUpgradeStatus() == 4);
            getView().showScaleMode(channel.isRationSize() ? 1 : 0);
            getView().setUnlockEnabled(deviceAbility.isSupportUnlock() && device.getDevicePermissionInfo().allowUnlock());
            getView().setPlaybackEnabled(permission.allowPlayback() && (deviceAbility.isSupportPicture() || deviceAbility.isSupportRecord()));
            getView().showStream(channel.getPreviewSteam());
            getView().setMultiChannelEnabled(deviceAbility.isSupportMultiChannel());
            getView().setPresetEnabled(deviceAbility.isSupportPreset());

            // Fish-eye controls are shown with the player core's current type and fix type only
            // for devices whose ability says they support it.
            if (deviceAbility.isSupportFishEyes()) {
                getView().showFishEyeMode(currentItem.getQvPlayerCore().getFishEyesPlayerType(), currentItem.getQvPlayerCore().getFishEyesFixType());
            } else {
                getView().hideFishEyeMode();
            }
            updateChannel(currentItem.getChannel());
        }
    }

    /**
     * Null guard used by nearly every entry point: it logs and returns false when the session or
     * its device is missing.
     */
    private boolean checkDevice(PlayerSession item) {
        if ((item == null) || (item.getDevice() == null)) {
            DebugLog.error("checkDevice fail!");
            return false;
        }

        return true;
    }

    /**
     * Used for failed starts, code 3 and unknown callback codes, the change callback,
     * default-password devices and switchAllPreviews.
     */
    @Override
    public void pausePreview(final PlayerSession item) {
        boolean enabled = item.enabled;
        switchPreview(item, false);
        // pausePreview() calls switchPreview(item, false), which clears enabled as a side effect;
        // restoring the saved flag lets the session start again later through resumePreview.
        item.enabled = enabled;
    }

    /**
     * Central start and stop. The flags and the -101/-100 hint with play state 3/2 are set before
     * any branching, so the early exits below first undo them with a recursive switchPreview(item,
     * false). That recursion passes the no-op guard only because audioOn was just set to on.
     */
    @Override
    public void switchPreview(final PlayerSession item, boolean on) {
        if (!checkDevice(item)) {
            return;
        }

        final Device device = item.getDevice();

        // This no-op guard keeps the recursive calls (unbound devices, share devices without
        // permission, pausePreview) from looping. Any call that asks for the current state returns at
        // once.
        if (item.audioOn == on) {
            return;
        }

        DebugLog.info("previewSwitch: position = " + item.getWindowIndex() + "  " + on);
        item.audioOn = on;
        // listening becomes true only in onGetFps. Clearing it on every switch makes switchRecord
        // wait for fps again after each start on devices that need it.
        item.listening = false;
        item.enabled = on;

        if (isViewAttached()) {
            getView().showPlayHint(item, on ? -101 : -100);
            getView().showPlayState(item, on ? 3 : 2);
        }

        if (on) {
            DebugLog.info("isBindDevice=" + device.isBindDevice());
            if (!device.isBindDevice()) {
                // 非绑定设备
                switchPreview(item, false);
                // After the rollback above, the device is sent to the password-change flow, and
                // its callback retries the start with on = true.
                DeviceManager.getInstance().requirePasswordChanged((BaseActivity)getView().getActivity(), device, code -> switchPreview(item, true));
                return;
            }

            DebugLog.info("allowPreview=" + device.getDevicePermissionInfo().allowPreview());
            // 分享设备没有预览权限的情况
            if (device.isShareDevice() && !device.getDevicePermissionInfo().allowPreview()) {
                switchPreview(item, false);
                getView().showPlayHint(item, 106);
                getView().showPlayState(item, 2);
                return;
            }

            // When state > 0, a resume countdown from the change callback is running. Code 5
            // callbacks lower state, and at 0 they call switchPreview(item, true) themselves, so
            // starting here would start twice.
            if (item.playing && item.getState() > 0) {
                DebugLog.info("wait device resume");
                item.audioOn = false;
                return;
            }

            DebugLog.info("start play");
            // A negative return is treated as a failed start.
            int ret = getModel().play(item);
            DebugLog.info("start play ret: " + ret);

            // 播放失败
            if (ret < 0) {
                // A failed start is rolled back through pausePreview(); ret -1 then shows the password
                // hint, which the rollback would otherwise clear. paused and defaultStream below
                // are still reset even on failure.
                pausePreview(item);
                if (ret == -1) {
                    getView().showPlayHint(item, -29);
                }
            }
            // paused = false lets the next code 4 callback run onPlayComplete exactly once.
            // defaultStream = 6 arms the thumbnail countdown, so the sixth code 4 callback after
            // this start captures a thumbnail.
            item.paused = false;
            item.defaultStream = 6;
        } else {
            // On stop, the window timer is cancelled, recording is ended (the model saves it and a
            // toast follows), and the audio track and talk are switched off. Only then is the
            // stream stopped through stop2, so nothing still reads from it.
            setPreviewTimeout(item, false);
            switchRecord(item, false);
            switchTrack(item, false);
            setTalking(item, false);
            item.dirty = false;
            getModel().stop2(item);
        }
    }

    /**
     * Delay in seconds for setPreviewTimeout's timer. It is read each time a timer is set.
     */
    public int getTimeoutSeconds() {
        return 90;
    }

    /**
     * Keeps at most one timer per window index: any live timer is disposed first. When set is
     * true, a new timer fires on the main thread after getTimeoutSeconds, stops the preview and
     * shows hint 104. Its disposable is stored in onSubscribe, before it can fire, so a later call
     * can cancel it.
     */
    private void setPreviewTimeout(final PlayerSession item, boolean set) {
        int index = item.getWindowIndex();
        if (timeoutSubscriptions.get(index) != null && !timeoutSubscriptions.get(index).isDisposed())
            timeoutSubscriptions.get(index).dispose();

        if (set) {
            Observable.timer(getTimeoutSeconds(), TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            DebugLog.info("previewTimeout");
                            switchPreview(item, false);
                            if (isViewAttached())
                                getView().showPlayHint(item, 104);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            timeoutSubscriptions.put(item.getWindowIndex(), d);
                        }
                    });
        }
    }

    /**
     * When talk mode is not 1, the audio track is switched off while talking. When talking ends,
     * it is restored only if the session is visible and previewing. In mode 1, talk is toggled
     * without touching the track.
     */
    public void setTalking(final PlayerSession item, boolean talking) {
        DebugLog.info("talkDataSend: " + item.getWindowIndex() + "  " + talking);
        if (!checkDevice(item)) {
            return;
        }

        if (item.getDevice().getTalkMode() != 1) {
            // 非对讲模式
            if (talking) {
                switchTrack(item, false);
                getModel().enableTalk(item, true);
            } else {
                if (item.visible && item.audioOn) {
                    switchTrack(item, true);
                }
                getModel().enableTalk(item, false);
            }
        } else {
            // 对讲模式
            if (talking) {
                getModel().enableTalk(item, true);
            } else {
                getModel().enableTalk(item, false);
            }
        }

        // This is updated for whichever session was passed. Stopping a non-focused session
        // therefore also clears the presenter-wide flag and the view's talk state.
        this.talking = talking;
        if (isViewAttached())
            getView().showTalkState(this.talking);
    }

    /**
     * The session's talking flag records whether the listening track is on. An unchanged value is
     * a no-op, and only the focused session updates the view's audio indicator.
     */
    public void switchTrack(final PlayerSession item, boolean enabled) {
        if (!checkDevice(item)) {
            return;
        }

        if (item.talking == enabled) {
            return;
        }

        item.talking = enabled;
        DebugLog.info("trackSwitch: " + item.getWindowIndex() + "  " + enabled);

        getModel().setListening(item, enabled);

        if (isViewAttached() && item.equals(currentItem))
            getView().showAudioState(item.talking);
    }

    /**
     * Starting passes through the readiness checks below. Stopping asks the model to save and
     * toasts the outcome from its result code: 0 means saved, anything else means failed. The
     * model is asked to start recording only while preview is on.
     */
    public void switchRecord(final PlayerSession item, boolean enabled) {
        DebugLog.info("recordSwitch: " + item.getWindowIndex() + "  " + enabled);

        if (!checkDevice(item)) {
            return;
        }

        // 录像状态已经改变了
        if (item.recordingVideo == enabled) {
            return;
        }

        if (enabled) {
            // 设备帧率没有被获取到时不允许录像
            if (item.getDevice().getDeviceModel() == 1 &&
                    item.getDevice().getDeviceAbility().isSupportFpsModify() &&
                    !item.listening) {
                DebugLog.info("wait fps...");
                return;
            }

            if (item.getDevice().getFps() == 2 && isViewAttached()) {
                getView().showToastRes(R.string.key_record_fail_fps_hint);
                return;
            }

            if (item.audioOn) {
                getModel().recordVideo(item, true, code -> {
                });
            }
        } else {
            getModel().recordVideo(item, false, code -> {
                if (code == 0) {
                    if (isViewAttached())
                        getView().showToast(getString(R.string.key_record_save_hint));
                } else {
                    if (isViewAttached())
                        getView().showToast(getString(R.string.key_record_save_failed_hint));
                }
            });
        }
        item.recordingVideo = enabled;
        if (isViewAttached())
            getView().showRecordState(item, enabled);
    }

    /**
     * Returns -1 when there is no device. Play state 4 is the value treated as playing by
     * checkDevicePreview, onPlayComplete and setCurrentFocus.
     */
    private int getPlayState(PlayerSession item) {
        return checkDevice(item) ? getModel().getPlayerState4(item) : -1;
    }

    /**
     * Runs once per start, from the first code 4 callback. A non-share, unlockable device still on
     * its default auth code gets a password hint and is paused instead.
     */
    private void onPlayComplete(final PlayerSession item) {
        DebugLog.info("onPlayComplete: " + item.getDevice().getCid());

        // 没有播放
        if (getPlayState(item) != 4) {
            return;
        }

        // 如果是默认密码则提醒修改密码
        if (!item.getDevice().isShareDevice() &&
                item.getDevice().getDeviceAbility().isSupportUnlock() &&
                item.getDevice().isDefaultAuthCode()) {
            DebugLog.info("modify default password");
            getView().showModifyPasswordHint(item.getDevice());
            pausePreview(item);
            return;
        }

        // 开启画面，如果是大窗口则直接切换音频
        if (item.visible && currentItem == item) {
            // The focus is checked again after the 200 ms wait because setCurrentFocus may have
            // moved it meanwhile.
            RxJavaUtils.Wait(200, () -> {
                if (currentItem == item) {
                    switchTrack(item, true);
                }
            });
        }

        checkDeviceInfo(item.getDevice());
    }

    private void checkDeviceInfo(Device device) {
        DebugLog.info("checkDeviceInfo");
    }

    /**
     * Restarts only sessions whose enabled flag survived, meaning those stopped through
     * pausePreview. Sessions switched off directly stay off.
     */
    @Override
    public void resumePreview(PlayerSession item) {
        if (item.enabled) {
            switchPreview(item, true);
        }
    }

    /**
     * Talk and audio are turned off on the previous focus before the switch, so these paths leave
     * audio on only the new focus. The new focus gets audio after a 200 ms wait, and only if it is
     * playing and visible and still focused.
     */
    @Override
    public void setCurrentFocus(PlayerSession item) {
        DebugLog.info("setCurrentFocus: " + ((item != null) ? (Object) item.getWindowIndex() : "null"));

        if (currentItem != null) {
            setTalking(currentItem, false);
            switchTrack(currentItem, false);
        }

        currentItem = item;

        if (item != null && getPlayState(item) == 4 && item.visible) {
            RxJavaUtils.Wait(200, () -> {
                if (currentItem == item) {
                    switchTrack(item, true);
                }
            });
        }
        updateView();
    }

    /**
     * Does nothing unless a surface is set. Clearing the listeners and the surface lets a later
     * attachView register fresh callbacks, because attachView skips a controller equal to the
     * current one.
     */
    @Override
    public void detachView(PlayerSession item) {
        if (item.getSurfaceController() != null) {
            DebugLog.info("detachView: " + item.getWindowIndex());
            getModel().clearListeners(item);
            item.setSurfaceController(null);
        }
    }

    /**
     * When switching off, every non-null session is paused, which keeps its enabled flag, then
     * released, and shown in play state 2.
     */
    @Override
    public void switchAllPreviews(boolean on) {
        DebugLog.info("previewAllSwitch: " + on);

        for (int i = 0; i < items.size(); i++) {
            PlayerSession s = items.get(i);
            // Sessions are stopped only when switching off. Switching on only refreshes the
            // view.
            if (s != null && !on) {
                pausePreview(s);
                getModel().release3(s);
                getView().showPlayState(s, 2);
            }
        }

        if (on) {
            updateView();
        } else {
            getView().showPreviewState(false);
        }
    }

    /**
     * Acts only when the focused session is playing and its device supports fps changes. Otherwise
     * it toasts that the feature is not supported.
     */
    @Override
    public void setFps(int type) {
        DebugLog.info("setFps: " + type);
        if (!checkDevicePreview(currentItem)) {
            return;
        }

        if (!currentItem.getDevice().getDeviceAbility().isSupportFpsModify()) {
            if (isViewAttached())
                getView().showToastRes(R.string.key_device_feature_not_support);
            return;
        }

        getModel().setFps3(currentItem, type);
    }

    /**
     * 播放暂停
     */
    @Override
    public void restartAllPreviews() {
        DebugLog.info("rePreview");

        for (int i = 0; i < items.size(); i++) {
            // 设置所有画面为暂停状态，所有声音处于关闭状态
            PlayerSession item = items.get(i);
            if (item != null) {
                switchPreview(item, false);

                item.setState(3);
            }
        }
    }

    /**
     * Flips recording on the focused session, and only while it is playing.
     */
    @Override
    public void toggleRecord() {
        if (!checkDevicePreview(currentItem)) {
            return;
        }

        switchRecord(currentItem, !currentItem.recordingVideo);
    }

    /**
     * The view is told a snapshot was taken right after the model call, without a result check.
     */
    @Override
    public void snapshot() {
        DebugLog.info("snapshot");
        if (!checkDevicePreview(currentItem)) {
            return;
        }

        // 抓拍
        getModel().snapShot3(currentItem);
        if (isViewAttached())
            getView().onSnapshotTaken();
    }

    /**
     * Blocked while talk is active unless talk mode is 1. The assignment also sets visible to the
     * new track state, so muting clears visible. That stops setTalking, onPlayComplete and
     * setCurrentFocus from turning audio back on automatically.
     */
    @Override
    public void toggleAudio() {
        if (!checkDevicePreview(currentItem)) {
            return;
        }

        if (currentItem.getDevice().getTalkMode() == 1 || !talking) {
            // 音频播放状态取决于声音是否关闭
            switchTrack(currentItem, (currentItem.visible = !currentItem.talking));
        }
    }

    /**
     * Only logs and asks the view to refresh.
     */
    @Override
    public void showControls(PlayerSession item) {
        DebugLog.info("createView:" + item.getDevice().getCid());
        getView().refreshView();
    }

    /**
     * Re-attaching the same controller returns early, which prevents registering the callbacks
     * twice on one surface.
     */
    @Override
    public void attachView(SurfaceController controller, final PlayerSession item) {
        if (controller == item.getSurfaceController()) {
            return;
        }

        DebugLog.info("attachView: " + item.getWindowIndex() + " " + controller);
        item.setSurfaceController(controller);
        final Device device = item.getDevice();

        // Maps model play codes to actions: -37 and -29 stop, 0 shows play state 3 or 2 from
        // audioOn, 19 and 2 show 3, 3 pauses with state 1, 4 handles a running stream, 5 steps the
        // resume countdown, and any other code pauses.
        getModel().setupListeners(item, code -> {
            if (getView() == null) {
                return;
            }

            if (code != 0) {
                // Every nonzero code is shown as a hint first. A branch below may replace it.
                getView().showPlayHint(item, code);
            }

            if (code == -37) {
                switchPreview(item, false);
                // The stop above showed hint -100, so -37 is shown again to stay visible.
                getView().showPlayHint(item, -37);
            } else if (code == -29) {
                switchPreview(item, false);
            } else if (code == 0) {
                getView().showPlayState(item, item.audioOn ? 3 : 2);
            } else if (code == 19 || code == 2) {
                getView().showPlayState(item, 3);
            } else if (code == 3) {
                pausePreview(item);
                getView().showPlayState(item, 1);
            } else if (code == 4) {
                getView().showPlayState(item, 0);

                // 倒数到0时保存缩略图
                int countdown = item.defaultStream;
                // Countdown example: after a start defaultStream is 6, and successive code 4
                // callbacks leave 5, 4, 3, 2, 1, 0. The sixth one captures. At 0 the countdown > 0
                // test fails, so no further captures happen until the next start.
                if (countdown > 0 && (item.defaultStream = countdown - 1) == 0) {
                    getModel().captureThumbnail(item);
                }

                // Unbound devices are stopped as soon as their stream reports code 4.
                if (!item.getDevice().isBindDevice()) {
                    switchPreview(item, false);
                }

                if (!item.paused) {
                    item.paused = true;
                    onPlayComplete(item);
                }

                // Any code 4 breaks the talk connection of a non-focused session and rebuilds the
                // focused session's connection. Talk therefore follows focus.
                if (currentItem != null && item != currentItem) {
                    item.getQvPlayerCore().breakTalkConnection();
                }

                if (currentItem != null && currentItem.getQvPlayerCore() != null) {
                    currentItem.getQvPlayerCore().buildTalkConnection();
                }
            } else if (code == 5) {
                // While state is above 0, code 5 shows play state 3 and steps the counter down.
                // The step reaching 0 starts the preview, and a code 5 at 0 shows play state 2.
                int state = item.getState();
                if (state > 0) {
                    getView().showPlayState(item, 3);
                    item.setState(state - 1);
                    if (item.getState() == 0) {
                        switchPreview(item, true);
                    }
                } else {
                    getView().showPlayState(item, 2);
                }
            } else {
                pausePreview(item);
            }
        }, () -> {
            DebugLog.info("on change: " + item.getWindowIndex());
            if (item.enabled) {
                pausePreview(item);
                // After a change the preview is stopped, but enabled is kept by pausePreview, and the
                // session is then resumed after one code 5 callback.
                item.setState(1);
            }
        });

        getModel().setDeviceCallback(item, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onDeviceHangUp(int type) {
                switchPreview(item, false);
                if (!isViewAttached()) {
                    return;
                }

                if (type == 0) {
                    getView().showPlayHint(item, 100);
                } else if (type == 1) {
                    getView().showPlayHint(item, 103);
                } else if (type == 2) {
                    stopAll();
                }
            }

            @Override
            public void onGetAttachmentInfo(QvDeviceAttachmentInfo info) {
                if (!isViewAttached()) {
                    return;
                }

                DebugLog.info("update device channels info: " + info.toString());
                device.setDeviceAttachmentInfo(new DeviceAttachmentInfo(info));
                if (item.equals(currentItem)) {
                    updateChannel(item.getChannel());
                }
            }

            @Override
            public void onGetFps(int fps) {
                if (device.getFps() != fps) {
                    switchRecord(item, false);
                }
                item.getDevice().setFps(fps);
                item.listening = true;

                if (!isViewAttached()) {
                    return;
                }

                if (item.equals(currentItem)) {
                    getView().showFps(fps);
                }
            }

            @Override
            public void onGetOsdInfo(QvDeviceOsdInfo info) {
                if (!isViewAttached()) {
                    return;
                }

                // OSD info with device type 1 is not shown.
                if (info.getDeviceType() == 1) {
                    return;
                }
                getView().showOsdInfo(item, info);
            }

            @Override
            public void onGetOsdTimestamp(long timestamp) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showOsdTimestamp(item, timestamp);
            }

            @Override
            public void onUnlockRet(int ret) {
                if (!isViewAttached()) {
                    return;
                }

                disposables.clear();
                updateUnlockState(device, ret == 0 ? DFL_UNLOCK_SUCCESS : DFL_UNLOCK_FAIL);
                if (device.isDeviceSwitchStateNoPasswordUnlock() && ret != 0) {
                    getView().showUnlockFailed();
                }
            }

            @Override
            public void onCustomFunction(int type, byte[] data) {}

            @Override
            public void onGetChannelType(int type) {}

            @Override
            public void onGetRecordInfo(QvDeviceRecordInfo info) {}

            @Override
            public void onGetVersion(int version) {}
        });
    }

    @Override
    public void updatePresetThumbnail(final PlayerSession item, final PTZPresetBean preset) {
        if (!checkDevicePreview(item)) {
            return;
        }

        if (getModel().snapshotFile(item, preset.getPresetName()) != null)
            getView().onPresetImageSaved();
    }

    /**
     * Per-window preview timeout timers, keyed by window index and managed only by
     * setPreviewTimeout.
     */
    private Map<Integer, Disposable> timeoutSubscriptions = new HashMap<>();

    /**
     * A saving indicator is shown until the model's callback. Code 0 toasts success, any other
     * code is passed to the view as an error.
     */
    @Override
    public void addPreset(final PlayerSession item, final PTZPresetBean preset) {
        if (!checkDevice(item)) {
            return;
        }

        getView().showSaving();
        getModel().savePreset(item, preset, code -> {
            if (!isViewAttached())
                return;

            getView().hideSaving();

            if (code == 0) {
                getView().showToastRes(R.string.key_save_success);
            } else {
                getView().showError(code);
            }
        });
    }

    @Override
    public void setFishEyeFixType(PlayerSession player, int speed) {
        getModel().setFishEyeFixType(player, speed);
    }

    /**
     * PTZ commands are sent only while the session is playing.
     */
    @Override
    public void sendPtz(final PlayerSession item, int mode) {
        if (!checkDevicePreview(item)) {
            return;
        }
        getModel().ptzControl3(item, mode);
    }

    /**
     * A loading indicator is shown until the model reports, and a nonzero code is shown as an
     * error.
     */
    @Override
    public void applyPreset(final PlayerSession player, PTZPresetBean preset) {
        if (!checkDevicePreview(player)) {
            return;
        }

        getView().showLoading(true);
        getModel().gotoPreset(player, preset, code -> {
            if (!isViewAttached()) {
                return;
            }

            getView().showLoading(false);
            if (code != 0) {
                getView().showError(code);
            }
        });
    }

    /**
     * On success the view receives the same list that was requested for deletion.
     */
    @Override
    public void deletePresets(final PlayerSession player, List<PTZPresetBean> presets) {
        if (!checkDevice(player)) {
            return;
        }
        getView().showLoading(true);
        getModel().deletePresets(player, presets, code -> {
            if (!isViewAttached()) {
                return;
            }

            getView().showLoading(false);
            if (code != 0) {
                getView().showError(code);
            } else {
                getView().showPresetsUpdated(player, presets);
            }
        });
    }

    /**
     * The view gets the index from toChannelIndex plus the raw channel number and device.
     */
    private void updateChannel(final Channel channel) {
        if (!isViewAttached()) {
            return;
        }

        getView().showChannelIndex(toChannelIndex(channel));
        getView().showChannel(channel.getChannelNum(), channel.getDevice());
    }

    /**
     * After the model changes the ratio, the scale mode is re-read from the channel rather than
     * taken from mode.
     */
    @Override
    public void setWindowMode(int mode) {
        if (!checkDevicePreview(currentItem)) {
            return;
        }

        currentItem.getDevice();
        getModel().setRatioSize(currentItem, mode);

        getView().showScaleMode(currentItem.getChannel().isRationSize() ? 1 : 0);
    }

    /**
     * On an io thread, walks every channel of every device in the global device list. It keeps the
     * channels not held, by reference, by any session, then delivers the list once on the main
     * thread to the channel picker along with quality.
     */
    @Override
    public void loadOtherChannels(final int quality) {
        Observable.create((ObservableOnSubscribe<List<Channel>>) emitter -> {
            List<Channel> channelList = new ArrayList<>();

            for (final Device device : DeviceList.mList) {
                for (final Channel channel : device.getChannelList()) {
                    boolean isInUsed = false;
                    for (final PlayerSession item : items) {
                        if (item.getChannel() == channel) {
                            isInUsed = true;
                            break;
                        }
                    }

                    if (!isInUsed) {
                        channelList.add(channel);
                    }
                }
            }

            emitter.onNext(channelList);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Channel>>() {
                    @Override
                    public void onNext(List<Channel> channels) {
                        if (isViewAttached())
                            getView().showChannelPicker(channels, quality);
                    }
                });
    }

    /**
     * Requires a playing focused session whose device supports unlock and allows it. An empty
     * password returns silently. The unlocking state is set before the request, and a 15-second
     * timer then shows the timeout state unless onUnlockRet clears it first.
     */
    @Override
    public void unlock(int eid, final String password) {
        if (!checkDevicePreview(currentItem)) {
            return;
        }

        final Device device = currentItem.getDevice();

        if (!device.getDeviceAbility().isSupportUnlock() || !device.getDevicePermissionInfo().allowUnlock()) {
            if (isViewAttached())
                getView().showToastRes(R.string.key_device_feature_not_support);
            return;
        }

        if (TextUtils.isEmpty(password) || password.length() < 1) {
            return;
        }

        // 进入正在解锁状态
        updateUnlockState(device, DFL_UNLOCKING);

        DebugLog.info("un");
        getModel().unlock3(currentItem, eid, device.getCurrentChannel(), password);

        // 解锁回调超时
        disposables.clear();
        Observable.timer(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        updateUnlockState(device, DFL_UNLOCK_TIMEOUT);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Presses the talk button on the view, then routes to setTalking for the focused session, and
     * only while it is playing.
     */
    @Override
    public void switchTalk(boolean talking) {
        if (!checkDevicePreview(currentItem)) {
            return;
        }

        if (isViewAttached())
            getView().showTalkPressed(talking);
        setTalking(currentItem, talking);
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    /**
     * Returns 0 without a focused device. Otherwise it returns 1 for ratio-sized channels and 0
     * for the rest, matching showScaleMode.
     */
    @Override
    public int getMode() {
        if (!checkDevice(currentItem)) {
            return 0;
        }

        return currentItem.getChannel().isRationSize() ? 1 : 0;
    }

    @Override
    public void stopAll() {
        if (!checkDevice(currentItem)) {
            return;
        }

        currentItem.getDevice();
    }

    @Override
    public void setTitle(String eid) {
        DebugLog.info("checkUnlockPassword");

        if (!checkDevice(currentItem)) {
            return;
        }

        currentItem.getDevice();
    }

    /**
     * Sends the state to one of two view methods, chosen by the device's no-password-unlock
     * switch.
     */
    private void updateUnlockState(Device device, int state) {
        if (!isViewAttached())
            return;

        if (device.isDeviceSwitchStateNoPasswordUnlock()) {
            getView().showNoPasswordUnlockState(state);
        } else {
            getView().showUnlockState(state);
        }
    }

    /**
     * Stops a session whose device lost preview permission. For the focused session it also
     * refreshes the unlock control.
     */
    @Override
    public void updateDeviceInfo(final PlayerSession item) {
        if (!checkDevice(item)) {
            return;
        }

        DebugLog.info("updateDeviceInfo: " + item.getWindowIndex() + " : " + item.getDevice().getCid());

        final Device device = item.getDevice();

        if (!device.getDevicePermissionInfo().allowPreview()) {
            switchPreview(item, false);
        }

        if (!isViewAttached())
            return;

        if (item == currentItem) {
            getView().setUnlockEnabled(device.getDeviceAbility().isSupportUnlock() && device.getDevicePermissionInfo().allowUnlock());
        }
    }

    @Override
    public void setFishEyeType(PlayerSession item, EapilSingleFishPlayerType playerType) {
        getModel().setFishEyeType(item, playerType);
    }

    /**
     * Channels up to the camera count keep their number. Those within the following cctv range
     * move to a 100-based index, and higher ones stay unchanged. Example with 2 cameras and 3
     * cctv: 1 gives 1, 3 gives 3 + 100 - 1 - 2 = 100, 5 gives 102, and 6 stays 6.
     */
    public int toChannelIndex(Channel channel) {
        int index = channel.getChannelNum();
        int camera = channel.getDevice().getDeviceCameraNum();
        int cctv = channel.getDevice().getDeviceCctvNum();
        if (index <= camera) {
            index += 1 - 1;
        } else if (index <= camera + cctv) {
            index += 100 - 1 - camera;
        }
        return index;
    }

    /**
     * Returns null unless the session is playing. Otherwise it returns the model's file for the
     * name "temp.jpg".
     */
    @Override
    public File createSnapshotFile(final PlayerSession item) {
        if (!checkDevicePreview(item)) {
            return null;
        }

        File file = getModel().snapshotFile(item, "temp.jpg");
        return file;
    }

    /**
     * Cycles the preview stream 2 to 3, 3 to 1, and any other value to 2. Recording is ended first
     * so the file isn't cut across a stream change, and the view shows the requested stream.
     */
    @Override
    public void switchStream(final PlayerSession item) {
        if (!checkDevicePreview(item)) {
            return;
        }

        int previewSteam = item.getChannel().getPreviewSteam();
        int stream;
        if (previewSteam == 2) {
            stream = 3;
        } else if (previewSteam == 3) {
            stream = 1;
        } else {
            stream = 2;
        }

        // 切换码流前先停止录像
        if (item.recordingVideo) {
            switchRecord(item, false);
        }
        getModel().setStream2(item, stream);
        getView().showStream(stream);
    }

    /**
     * Inverts the session's preview state through switchPreview.
     */
    @Override
    public void togglePreview(final PlayerSession item) {
        if (!checkDevice(item)) {
            return;
        }

        switchPreview(item, !item.audioOn);
    }

    /**
     * Cancels the pending unlock timeout after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * Stricter than checkDevice: it also requires play state 4. Controls that need a running
     * stream use it.
     */
    private boolean checkDevicePreview(PlayerSession item) {
        if (item == null || item.getDevice() == null || getPlayState(item) != 4) {
            DebugLog.error("checkDevicePreview fail!");
            return false;
        }

        return true;
    }

    /**
     * A loading indicator is shown until the result. Code 0 passes the result to the view, and any
     * other code is shown as an error.
     */
    @Override
    public void loadPresets(final PlayerSession item) {
        if (!checkDevice(item)) {
            return;
        }

        getView().showLoading(true);
        getModel().loadPresets(item, result -> {
            if (!isViewAttached()) {
                return;
            }

            getView().showLoading(false);

            if (result.getCode() == 0) {
                getView().showPresets(item, result.getResult());
            } else {
                getView().showError(result.getCode());
            }
        });
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;

        // True if any window is previewing. It does not check for null entries, unlike
        // switchAllPreviews and restartAllPreviews.
        for (final PlayerSession item : items) {
            if (item.audioOn) {
                playing = true;
            }
        }

        return playing;
    }

    /**
     * Unlock states passed to the view: 1 while waiting, 2 and 3 from onUnlockRet, 4 from the
     * 15-second timer.
     */
    private static final int DFL_UNLOCKING = 1;
    private static final int DFL_UNLOCK_SUCCESS = 2;
    private static final int DFL_UNLOCK_FAIL = 3;
    private static final int DFL_UNLOCK_TIMEOUT = 4;
}
