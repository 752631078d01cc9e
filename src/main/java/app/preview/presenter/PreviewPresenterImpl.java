/*
 * Drives a live-preview screen for a list of camera player states, tracks which item has focus,
 * and opens or closes each item's stream through the model while mirroring every change to the
 * attached view. previewSwitch is the hub: opening checks binding, permission and reconnect waits,
 * and closing tears down recording, listening, talk and the per-item timers. The player callbacks
 * registered in createView feed play codes, the stream choice and device reports back into the
 * same switch methods. Most toolbar actions act on the focused item and first require its player
 * state to be 4 through canPreview. A per-item reconnect count ties a close to a later reopen:
 * after a close with a count of N, the Nth code-5 callback opens the preview again. Timers run on
 * RxJava with their results delivered on the Android main thread.
 */
package app.preview.presenter;

import android.content.Context;
import android.text.TextUtils;

import player.callback.PlayerOperations;
import player.callback.PlayerViewActions;
import player.callback.PlayerViewCallbacks;
import player.state.PlayerState;

import app.device.store.DeviceStore;
import app.player.preview.PreviewPresenter;
import app.util.DebugLog;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.CustomObserver;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.common.ForceUpgradeChecker;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.thomson.athomesecurity.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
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

public class PreviewPresenterImpl extends LoadingPresenter<PlayerOperations,
        PlayerViewCallbacks> implements PlayerViewActions {
    /**
     * The constructor stores this list as given; isAnyPreviewing, previewAllSwitch, rePreview,
     * findItemByCid and loadOtherChannels all walk it, and null entries are skipped only in the
     * index loops.
     */
    private List<PlayerState> items;
    /**
     * The focused item, null until setCurrentFocus first runs; toolbar actions act on it, and
     * callbacks compare against it by identity to decide whether the screen should change.
     */
    private PlayerState currentItem;
    /**
     * Set only by setPhoneCalling; while true, trackSwitch and talkSwitch refuse to open, and
     * toggleTrack shows a toast instead.
     */
    private boolean phoneCalling;
    /**
     * A single flag shared by all items. It is set by the talk result listeners and openXvrTalk,
     * and cleared when talk is closed on the focused item.
     */
    private boolean talkConnected = false;

    /**
     * Holds only the 15-second unlock timeout; a new unlock request, an unlock result and
     * onDestroy each clear it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Preview-timeout timers keyed by device index, so starting a timer for an index first cancels
     * the one already stored under it.
     */
    private Map<Integer, Disposable> timeouts = new HashMap<>();

    public PreviewPresenterImpl(PlayerViewCallbacks view,
                                Context context, List<PlayerState> items) {
        // The model is always a fresh PreviewPresenter; context goes into the field inherited from
        // the base presenter.
        super(new PreviewPresenter(), view);
        this.context = context;
        this.items = items;
    }

    /**
     * Cancels the repeating battery-report interval, if any, and drops the reference so the next
     * onSubscribe starts from null; calling it twice is harmless.
     */
    private void disposeTimer(PlayerState item) {
        if(item.getPlayDisposable() != null) {
            if(!item.getPlayDisposable().isDisposed()) {
                item.getPlayDisposable().dispose();
            }
            item.setPlayDisposable(null);
        }
    }

    //电池设备预览20分钟超时
    private void startBatteryTimer(final PlayerState item) {
        DebugLog.info("setBatterPreviewTimeout: " + item.getDeviceIndex());
        // This is a one-shot timer. onSubscribe cancels any earlier live disposable first, so
        // calling this again restarts the 20-minute countdown instead of stacking a second timer.
        Observable.timer(20, TimeUnit.MINUTES).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposeLiveTimer(item);
                item.setLiveDisposable(d);
            }

            @Override
            public void onNext(Long value) {
                // The timer can outlive the view, so a detached view ends the tick silently.
                if (!isViewAttached()) {
                    return;
                }

                getView().onBatteryPreviewTimeout(item);
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.logException(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Pushes the light state and the preview-alarm flag to the view. It is called after light,
     * alarm and talk checks finish, and does nothing for an item that has lost focus in the
     * meantime.
     */
    private void refreshDeviceStatus(PlayerState item) {
        if (!isViewAttached()) {
            return;
        }
        //不是当前页面item，不刷新
        if (item != this.currentItem) {
            return;
        }
        // A device without a light has no light state to show.
        QvSmartLightInfo light = item.getDevice().getSmartLightInfo(0);
        if (light != null) {
            getView().setLightState(light.getStatus());
        }
        getView().setPreviewAlarm(item.getDevice().isPreviewAlarm());
    }

    /**
     * 内部方法，按当前item更新界面上的各个状态
     */
    private void updateViewState() {
        // With no focus, every toggle is shown as off and the fish-eye layout is reset, so stale
        // buttons from the previous item do not remain.
        if (currentItem != null) {
            final Device device = currentItem.getDevice();
            Channel channel = currentItem.getChannel();
            DeviceAbility ability = device.getDeviceAbility();

            getView().setPreviewState(currentItem.isPreviewing);
            getView().setTrackState(currentItem.listening);
            getView().setRecordState(currentItem, currentItem.recording);
            getView().setFps(device.getFps());
            // Upgrade status 4 is the only value that turns the upgrading display on, and device
            // model 3 is the only one that turns NVR mode on.
            getView().setUpgrading(device.getUpgradeStatus() == 4);
            getView().setRatioMode(channel.isRationSize() ? 1 : 0);
            getView().setStreamMode(currentItem.getChannel().getStreamMode());
            getView().setPresetEnabled(ability.isSupportPreset());
            getView().setNvrMode(device.getDeviceModel() == 3);
            getView().setOnlyHorizontalPtz(ability.isOnlyHorizontalPTZ());

            // The fish-eye layout comes from the player's current type and fix type, so a player
            // without fish-eye support gets the reset layout instead.
            if(ability.isSupportFishEyes()) {
                getView().setFishEyeMode(currentItem.getPlayer().getFishEyesPlayerType(),
                        currentItem.getPlayer().getFishEyesFixType());
            }else {
                getView().resetFishEyeMode();
            }
            updateChannelView(currentItem.getChannel());
        } else {
            getView().setPreviewState(false);
            getView().setTrackState(false);
            getView().setRecordState(null, false);
            getView().setUpgrading(false);
            getView().resetFishEyeMode();
        }
    }

    /**
     * Adjusts the talk loading and connected state after talkDataSend, but only for the focused
     * item. Opening shows loading until the player reports a talk connection; closing clears
     * talkConnected and hides loading.
     */
    private void refreshDeviceStatusInternal(PlayerState changeItem, boolean isOpenTalk) {
        if (changeItem != currentItem) {
            return;
        }
        if(isOpenTalk) {
            if(changeItem.getPlayer() != null && !changeItem.getPlayer().isTalkConnected()) {
                getView().showLoading();
            }
        }else {
            getView().setTalkConnected(false);
            talkConnected = false;
            getView().hideLoading();
        }
    }

    /**
     * Null-guard used by most entry points: it fails for a null item or an item without a device
     * and logs the failure.
     */
    private boolean checkDevice(PlayerState item) {
        if (item == null || item.getDevice() == null) {
            DebugLog.error("checkDevice fail!");
            return false;
        }
        return true;
    }

    /**
     * Writes one log line and nothing else; onPlayComplete calls it just before the force-upgrade
     * check.
     */
    private void logDeviceCheck(PlayerState item) {
        DebugLog.info("checkDeviceInfo");
    }

    /**
     * Starts the per-channel talk on the focused item; talk type 1 is sent when the channel has
     * inner talk enabled, 0 otherwise, together with the channel type.
     */
    private void applyTalkMode(PlayerState playItem) {
        openXvrTalk(playItem.getChannel().getChannelType(), playItem.getChannel().isTalkInner() ? 1 : 0);
    }

    // =============== interface methods start ===============
    @Override
    public void onPlayerStarted() {
        // Decides whether the inner-talk option is offered. Non-XVR devices get it disabled. A
        // non-zero cached channel type is reused as is, and only type 0 triggers a query to the
        // device.
        if (!canPreview(currentItem)) {
            getView().setTalkInnerEnabled(false);
            return;
        }
        final PlayerState item = currentItem;
        Device device = item.getDevice();
        if (!device.isXvrDevice()) {
            getView().updateTalkInner(false, false);
            return;
        }
        final Channel channel = item.getChannel();
        if (channel.getChannelType() != 0) {
            getView().updateTalkInner(item.getChannel().isSupportTalkInner(), item.getChannel().isTalkInner());
            return;
        }

        getView().showLoading();
        getModel().queryChannelType(item, item.getChannel().getChannelNum()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        channel.setChannelType(value);
                        // Only channel type 2 supports inner talk; the queried type is written to
                        // the channel so later calls skip the query.
                        channel.setSupportTalkInner(value == 2);
                        getView().updateTalkInner(channel.isSupportTalkInner(), channel.isTalkInner());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        DebugLog.error("queryChannelType", e.toString());
                    }
                });
    }

    /**
     * Asks DeviceManager for the next enabled sub-channel after the device's current one and hands
     * it to onSubChannelChanged, which closes the preview and sets a reconnect count of 2.
     */
    public void switchToNextChannel() {
        if (!checkDevice(currentItem)) {
            return;
        }
        Device device = currentItem.getDevice();
        SubChannel subChannel = DeviceManager.getNextEnabledChannel(device, device.getCurrentChannel());
        if (subChannel != null) {
            DebugLog.info("get next channel = " + subChannel.getId());
            onSubChannelChanged(subChannel);
        } else {
            DebugLog.info("not found next channel");
        }
    }

    /**
     * Stops the per-channel talk on the focused item and resets only the button; talkConnected is
     * left to refreshDeviceStatusInternal, which talkDataSend calls after this.
     */
    public void stopTalkSession() {
        if (!canPreview(currentItem)) {
            return;
        }

        getModel().stopVsuTalk(currentItem);
        if (!isViewAttached()) {
            return;
        }

        getView().setTalkButtonState(false);
    }
    // =============== interface methods end ===============

    @Override
    public void toggleRecord() {
        if (!canPreview(currentItem)) {
            return;
        }
        PlayerState item = currentItem;
        // Flips recording on the focused item; recordSwitch may still refuse to open, for example
        // while it waits for the frame rate.
        recordSwitch(item, !item.recording);
    }

    @Override
    public void setCurrentFocus(final PlayerState item) {
        //isNeedBreak做个标记，是否需要进行break操作
        DebugLog.info("setCurrentFocus: " + (item != null ? item.getDeviceIndex() : "null"));
        // Set when focus moves to a different item or there was no previous focus. Refocusing the
        // same item only refreshes the view and skips the talk and track setup below.
        boolean isNeedBreak = false;
        if (currentItem != null) {
            if (currentItem != item) {
                trackSwitch(currentItem, false);
                talkDataSend(currentItem, false);
                // The old item loses its pre-connected talk link and its talk connection before
                // focus moves, so only the focused item keeps one.
                currentItem.getPlayer().setPreConnectTalkConnect(false);
                currentItem.getPlayer().breakTalkConnection();
                isNeedBreak = true;
            }
        } else {
            isNeedBreak = true;
        }
        // Focus must change before updateViewState, which reads currentItem.
        currentItem = item;
        //切换当前item，更新界面状态
        updateViewState();

        if (!isNeedBreak) {
            return;
        }

        // Only non-XVR devices keep a talk connection ready in advance, and it is built now only
        // if the player is already in state 4; XVR talk is started on demand through
        // applyTalkMode.
        if(item != null && item.getDevice() != null && !item.getDevice().isXvrDevice()) {
            if (getPlayState(item) == 4) {
                item.getPlayer().buildTalkConnection();
            }
            // Inside this branch the device is never XVR, so the flag is always set to true here.
            item.getPlayer().setPreConnectTalkConnect(!item.getDevice().isXvrDevice());
        }

        // If listening was left on for this item, it is reopened after 200 ms, but only if the
        // item still has focus and is still previewing by then.
        if (item != null && getPlayState(item) == 4) {
            if (item.trackEnabled) {
                RxJavaUtils.Wait(200, () -> {
                    if (currentItem == item && item.isPreviewing) {
                        DebugLog.info("set current focus: auto open track");
                        trackSwitch(item, true);
                    }
                });
            }
        }
    }

    @Override
    public void resumePreview(PlayerState item) {
        // isNeedResume is true after an open or a pausePreview, and false after a plain close, so
        // only paused previews reopen here.
        if (item.isNeedResume) {
            previewSwitch(item, true);
        }
    }

    @Override
    public void togglePreview(PlayerState item) {
        if (!checkDevice(item)) {
            return;
        }
        previewSwitch(item, !item.isPreviewing);
    }

    @Override
    public void loadPresetList(final PlayerState item) {
        if (!checkDevice(item)) {
            return;
        }
        getView().setPresetLoading(true);
        // Loading is cleared before the result is checked; code 0 passes the list to the view, and
        // any other code is shown as an error.
        getModel().loadPresets(item, (LoadListener<List<PTZPresetBean>>) result -> {
            if (!isViewAttached()) {
                return;
            }
            getView().setPresetLoading(false);
            if (result.getCode() == 0) {
                getView().onPresetListLoaded(item, result.getResult());
            } else {
                getView().showError(result.getCode());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending unlock timeout; the battery and preview-timeout timers are not held
        // here.
        disposables.clear();
    }

    @Override
    public void createView(PlayerState item) {
        // Sets up the player for one item and registers four kinds of feedback: play codes, a
        // change notice, the stream choice on connect, and device reports.
        DebugLog.info("createView:" + item.getDevice().getCid());

        final Device device = item.getDevice();
        getView().prepareView();
        // Receives play codes. Any non-zero code is first shown as an error, then the switch
        // decides the play state and whether to close, pause or reopen.
        getModel().setupPlayer(item, code -> {
            if (getView() == null) return;
            if (code != 0) {
                getView().showPlayError(item, code);
            }

            switch (code) {
                case -42:
                    // Code -42 closes the preview and moves to the next stream type without the
                    // try flag, so stream type 3 wraps back to 1 instead of 0.
                    previewSwitch(item, false);
                    switchNextStream(item, false);
                    break;
                case -37:
                    previewSwitch(item, false);
                    getView().showPlayError(item, -37);
                    break;
                case -27:
                    previewSwitch(item, false);
                    getView().showPlayError(item, 103);
                    break;
                case 0:
                    // Code 0 shows play state 3 while previewing and 2 otherwise.
                    getView().setPlayState(item, item.isPreviewing ? 3 : 2);
                    break;
                case 19:
                case 2:
                    getView().setPlayState(item, 3);
                    break;
                case 3:
                    // pausePreview keeps isNeedResume, so resumePreview can reopen the item after
                    // code 3.
                    pausePreview(item);
                    getView().setPlayState(item, 1);
                    break;
                case 4:
                    getView().setPlayState(item, 0);
                    // streamQuality is set to 6 on every open and counts down once per state-4
                    // report: starting from 6, the sixth report brings it to 0 and takes the
                    // thumbnail. Later reports leave it at 0.
                    if (item.streamQuality > 0) {
                        item.streamQuality -= 1;
                        if (item.streamQuality == 0) {
                            getModel().snapThumbnail(item);
                        }
                    }
                    // Reaching state 4 on an unbound device still closes the preview.
                    if (!item.getDevice().isBindDevice()) {
                        previewSwitch(item, false);
                    }

                    //成功播放后才检测
                    if (!item.isPlayChecked) {
                        // isPlayChecked is reset on every open, so onPlayComplete runs once per
                        // successful start.
                        item.isPlayChecked = true;
                        onPlayComplete(item);
                    }
                    break;
                case 5:
                    //重连
                    int count = item.getReconnectCount();
                    // Counts code-5 reports down to a reopen. With a count of 2, the first report
                    // sets it to 1 and the second sets it to 0 and opens the preview; with a count
                    // of 0, the item just shows play state 2.
                    if (count > 0) {
                        getView().setPlayState(item, 3);
                        item.setReconnectCount(count - 1);
                        if (item.getReconnectCount() == 0) {
                            previewSwitch(item, true);
                        }
                    } else {
                        getView().setPlayState(item, 2);
                    }
                    break;
                default:
                    previewSwitch(item, false);
                    // A device that does not report itself as online gets error 101 in place of
                    // the raw code.
                    if (!item.getDevice().isShowOnline()) {
                        getView().showPlayError(item, 101);
                    } else {
                        getView().showPlayError(item, code);
                    }
                    break;
            }
        }, () -> {
            // On a change notice, a preview that should be resumed is paused and given a count of
            // 1, so the next code-5 report reopens it.
            DebugLog.info("on change: " + item.getDeviceIndex());
            if (item.isNeedResume) {
                pausePreview(item);
                item.setReconnectCount(1);
            }
        }, connectType -> {
            DebugLog.info("connect type: " + connectType);

            final QvChannelAbility ability = item.getChannel().getChannelAbility();

            // Chooses the stream from the channel ability and the connect type. Example: with no
            // ability, connect type 3 and no frame-rate support, the stream is 1. With an ability
            // on connect type 3, stream 1 is taken if supported, else 2 if supported, else 3.
            int streamMode;
            if(ability == null) {
                DeviceAbility deviceAbility = item.getDevice() != null
                        ? item.getDevice().getDeviceAbility() : null;
                streamMode = (deviceAbility != null
                        && deviceAbility.isSupportFpsModify()) || connectType != 3 ? 2 : 1;
            }else {
                if (connectType != 3) {
                    if(ability.getSupportStatus(1)) {
                        streamMode = 2;
                    }else {
                        streamMode = ability.getSupportStatus(2) ? 3 : 1;
                    }
                } else {
                    if(ability.getSupportStatus(0)) {
                        streamMode = 1;
                    }else {
                        streamMode = ability.getSupportStatus(1) ? 2 : 3;
                    }
                }
            }

            //这里直接修改通道流类型
            item.getChannel().setPreviewSteam(streamMode);
            // A zero delay posts the view update through RxJavaUtils.Wait instead of running it
            // inside the player callback.
            RxJavaUtils.Wait(0, () -> {
                if (!isViewAttached()) {
                    return;
                }
                //更新streamType
                getView().setStreamMode(item.getChannel().getStreamMode());
            });

            // The player receives the channel's final stream, derived from the preview stream set
            // just above.
            return item.getChannel().getFinalStream();
        }) ;
        getModel().setDeviceCallBack(item, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onDeviceHangUp(int code) {
                // The preview is closed whatever the code and whether or not a view is attached.
                // Codes 0, 1 and 6 show errors 100, 103 and 104; 2 moves the focused item to the
                // next channel; 4 and 5 try the next stream; other codes only close.
                previewSwitch(item, false);
                if (!isViewAttached()) {
                    return;
                }
                switch (code) {
                    case 0:
                        getView().showPlayError(item, 100);
                        break;
                    case 1:
                        getView().showPlayError(item, 103);
                        break;
                    case 2:
                        switchToNextChannel();
                        break;
                    case 4:
                    case 5:
                        switchNextStream(item, false);
                        break;
                    case 6:
                        getView().showPlayError(item, 104);
                        break;
                }
            }

            @Override
            public void onUnlockRet(int code) {
                if (!isViewAttached()) {
                    return;
                }
                //解锁结果回调
                disposables.clear();
                // Clearing disposables above cancels the 15-second timeout, so state 4 is not
                // shown once a result arrives. Code 0 maps to unlock state 2 and any other code to
                // 3.
                boolean succ = code == 0;
                updateUnlockState(device, succ ? 2 : 3);
                // The no-password flow also showed loading in unlock, so it hides it here and
                // reopens the unlock dialog on failure.
                if (device.isDeviceSwitchStateNoPasswordUnlock()) {
                    getView().hideLoading();
                    if(!succ) {
                        getView().showUnlockDialog(item.getUnlockState());
                    }
                }
            }

            @Override
            public void onGetAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
                if (!isViewAttached()) {
                    return;
                }

                DebugLog.info("update device channels info: " + qvDeviceAttachmentInfo.toString());
                // The report is wrapped and saved first, so the device holds it even if the store
                // lookup below returns null.
                device.setDeviceAttachmentInfo(new DeviceAttachmentInfo(qvDeviceAttachmentInfo));
                device.getDeviceAttachmentInfo().save();
                // The store's build hangs each lock on its channel.
                DeviceAttachmentInfo stored = DeviceStore.buildAttachmentInfo(device.getCid(), qvDeviceAttachmentInfo.isFormService() ? 0 : 1);
                // The store result replaces the saved object only when it exists; the flag passed
                // to the store is 0 for info from the service and 1 otherwise.
                if (stored != null) {
                    device.setDeviceAttachmentInfo(stored);
                }
                if (item.equals(currentItem)) {
                    updateChannelView(item.getChannel());
                }
            }

            @Override
            public void onGetVersion(int version) {

            }

            @Override
            public void onGetChannelAbility(QvChannelAbility ability) {
                Channel channel = item.getChannel();

                String abilityStr = ability.getStringData();
                // The channel is rewritten and persisted only when its stored ability string is
                // empty or differs, so repeated identical reports cost nothing.
                if (TextUtils.isEmpty(channel.getAbility()) || !channel.getAbility().equals(abilityStr)) { //有变化才更新
                    DebugLog.info("update channel ability: " + channel.getName() + " : " + abilityStr);
                    channel.setAbility(abilityStr);
                    channel.setChannelAbility(ability);
                    channel.update();
                }
            }

            @Override
            public void onGetFps(int fps) {
                // A changed frame rate ends any running recording before the new rate is stored.
                if (device.getFps() != fps) {
                    recordSwitch(item, false);
                }
                item.getDevice().setFps(fps);
                // Marks the frame rate as known; recordSwitch waits for this flag on model-1
                // devices that allow frame-rate changes.
                item.isFpsReady = true;
                if (!isViewAttached()) {
                    return;
                }
                if (item.equals(currentItem)) {
                    getView().setFps(fps);
                }
            }

            @Override
            public void onGetOsdInfo(QvDeviceOsdInfo qvDeviceOsdInfo) {
                if (!isViewAttached()) {
                    return;
                }
                // The OSD info is stored for any device type, but device type 1 is never shown.
                item.setOsdInfo(qvDeviceOsdInfo);
                if(qvDeviceOsdInfo.getDeviceType() == 1) {
                    return;
                }

                getView().showOsdInfo(item, qvDeviceOsdInfo);
            }

            @Override
            public void onCustomFunction(int operationCode, byte[] data) {
            }

            @Override
            public void onGetNotNeedOSd(int code) {
                super.onGetNotNeedOSd(code);
                // Only code 0 hides the OSD.
                if(code == 0 && isViewAttached()) {
                    getView().hideOsd(item);
                }

            }

            @Override
            public void onGetOsdTimestamp(long timestamp) {
                if (!isViewAttached()) {
                    return;
                }
                getView().updateOsdTimestamp(item, timestamp);
            }
        });
    }

    @Override
    public void previewSwitch(final PlayerState item, final boolean isOpen) {
        // Opens or closes one item's preview; calling with the state it already has does nothing.
        // Flags are set before the checks, so a refused open rolls back through a recursive close.
        if (!checkDevice(item)) {
            return;
        }

        final Device device = item.getDevice();
        //相同状态不处理
        if (item.isPreviewing == isOpen) {
            return;
        }

        DebugLog.info("previewSwitch: position = " + item.getDeviceIndex() + "  " + isOpen);
        item.isPreviewing = isOpen;
        item.isFpsReady = false;
        // isNeedResume follows every switch; pausePreview restores it afterwards when a close must
        // stay resumable.
        item.isNeedResume = isOpen;
        if (isViewAttached()) {
            // The view gets status -101 and play state 3 for an open, or -100 and play state 2 for
            // a close, before any check runs.
            getView().showPlayError(item, isOpen ? -101 : -100);
            getView().setPlayState(item, isOpen ? 3 : 2);
        }

        if (isOpen) {
            DebugLog.info("isBindDevice=" + device.isBindDevice());

            // An unbound device is closed at once and the password-change flow runs; its callback
            // reopens the preview through this method.
            if (!device.isBindDevice()) { //未绑定
                previewSwitch(item, false);
                DeviceManager.getInstance().requirePasswordChanged((BaseActivity) getView().getActivity(),
                        device, code -> previewSwitch(item, true));
                return;
            }

            DebugLog.info("allowPreview=" + device.getDevicePermissionInfo().allowPreview());
            //权限判断
            if (device.isShareDevice()) {
                // Shared devices without preview permission are closed and shown error 106; owned
                // devices skip this check.
                if (!device.getDevicePermissionInfo().allowPreview()) {
                    previewSwitch(item, false);
                    getView().showPlayError(item, 106);
                    getView().setPlayState(item, 2);
                    return;
                }
            }

            // While a device resume is awaited with reconnects left, the item stays marked as
            // previewing and the code-5 countdown in createView finishes the open.
            if (item.isWaitResume && item.getReconnectCount() > 0) {
                DebugLog.info("wait device resume");
                return;
            }

            DebugLog.info("start play");
            // A negative return rolls the state back to closed; isPlayChecked and streamQuality
            // are reset after this in either case.
            int ret = getModel().startPlay(item);
            DebugLog.info("start play ret: " + ret);
            if (ret < 0) {
                // When startPlay fails the state is rolled back to closed; ret -1 then shows a
                // dedicated error, which the rollback would otherwise clear.
                previewSwitch(item, false);
                if (ret == -1) {
                    getView().showPlayError(item, -29);
                }
            }
            item.isPlayChecked = false;
            item.streamQuality = 6;
        } else {
            // 中断操作前，取消电池预览超时的定时
            disposeLiveTimer(item);
            // 中断操作前，取消电量上报的定时
            disposeTimer(item);
            // 中断操作前，取消预览超时的定时器
            setPreviewTimeout(item, false);
            // 关闭录像、监听和对讲
            recordSwitch(item, false);
            trackSwitch(item, false);
            talkDataSend(item, false);
            // Clears isSwitching so onSubChannelChanged accepts a new channel after the close.
            item.isSwitching = false;
            getModel().stopPlay(item);
        }
    }

    /**
     * Cancels the 20-minute battery preview timer, if any, and drops the reference; calling it
     * with no timer does nothing.
     */
    private void disposeLiveTimer(PlayerState item) {
        if (item.getLiveDisposable() != null) {
            if (!item.getLiveDisposable().isDisposed()) {
                item.getLiveDisposable().dispose();
            }
            item.setLiveDisposable(null);
        }
    }

    @Override
    public void releasePreview(final PlayerState item) {
        // The preview is closed first, so recording, listening and talk are stopped before the
        // player is released.
        previewSwitch(item, false);
        getModel().releasePlayer(item);
    }

    @Override
    public boolean isAnyPreviewing() {
        // Scans every item and returns true if any is previewing; an empty list gives false.
        boolean scanned = false;
        for (PlayerState item : items) {
            if (item.isPreviewing) {
                scanned = true;
            }
        }
        return scanned;
    }

    /**
     * Picks the stream type after the current one. afterSub allows 0 as the result where the
     * sequence would otherwise wrap. Without a channel, the result is 1.
     */
    private int getNextStreamType(PlayerState item, boolean afterSub) {
        Channel channel = item.getChannel();
        if (channel == null) {
            DebugLog.info("data is null");
            return 1;
        }
        QvChannelAbility ability = item.getChannel().getChannelAbility();
        // 取当前码流类型
        int streamType = item.getChannel().getStreamMode();

        if (ability == null) {
            // Without an ability, the order is 1, 2, 3, then 0 if afterSub or 1 if not; any other
            // current value gives 1.
            switch (streamType) {
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return afterSub ? 0 : 1;
                default:
                    return 1;
            }
        } else {
            // With an ability, unsupported types are skipped. Example: current 1, index 1
            // unsupported and index 2 supported gives 3; current 3 with index 0 supported gives 0
            // if afterSub, else 1.
            switch (streamType) {
                case 1:
                    if(ability.getSupportStatus(1)) {
                        return 2;
                    }else if(ability.getSupportStatus(2)) {
                        return 3;
                    }
                    return afterSub ? 0 : 1;
                case 2:
                    if (ability.getSupportStatus(2)) {
                        return 3;
                    }else if(!ability.getSupportStatus(0)){
                        return afterSub ? 0 : 2;
                    }
                    return afterSub ? 0 : 1;
                case 3:
                    if(!ability.getSupportStatus(0)) {
                        if (ability.getSupportStatus(1)) {
                            return 2;
                        }else if(!afterSub) {
                            return 3;
                        }else {
                            return 0;
                        }
                    }
                    return afterSub ? 0 : 1;
                default:
                    // For any other current value, the first supported type of 1, 2 and 3 wins,
                    // and 0 is returned when none is supported.
                    if (ability.getSupportStatus(0)) {
                        return 1;
                    }
                    if (ability.getSupportStatus(1)) {
                        return 2;
                    }
                    if (ability.getSupportStatus(2)) {
                        return 3;
                    }
                    return 0;
            }
        }
    }

    @Override
    public void restartBatteryTimer(PlayerState item) {
        // startBatteryTimer cancels the running countdown in its onSubscribe, so this restarts the
        // full 20 minutes.
        startBatteryTimer(item);
    }

    @Override
    public void toggleSmartLight(final PlayerState item) {
        final Device device = item.getDevice();
        final QvSmartLightInfo smartLightInfo = device.getSmartLightInfo(0);
        if (smartLightInfo == null) {
            return;
        }

        // Cycles the light: status 0 becomes 1, 1 becomes 2, and any other value or a null status
        // becomes 0.
        int status = 0;
        if (smartLightInfo.getStatus() != null) {
            switch (smartLightInfo.getStatus()) {
                case 0:
                    status = 1;
                    break;
                case 1:
                    status = 2;
                    break;
            }
        }
        int finalStatus = status;
        getModel().setSmartLight(item, finalStatus,
                wrapLoadListenerWithView(getView(), qvResult -> {
            smartLightInfo.setStatus(finalStatus);
            refreshDeviceStatus(item);
        }));
    }

    @Override
    public void toggleTrack() {
        // Toggles listening on the focused item and saves the choice on the channel, so the
        // auto-open paths can reopen it later.
        if (!canPreview(currentItem)) {
            return;
        }
        if (phoneCalling) {
            if (isViewAttached()) {
                getView().showToastRes(R.string.key_is_phone_calling);
            }
            return;
        }
        final PlayerState item = currentItem;
        // While talk is connected, listening is left unchanged unless the device's talk mode is 1.
        if (item.getDevice().getTalkMode() != 1 && talkConnected) {
            return;
        }
        boolean isOpen = !item.listening;
        // trackEnabled is saved before trackSwitch runs, so the choice is kept even if trackSwitch
        // declines.
        item.trackEnabled = isOpen;
        item.getChannel().setOpenTrack(isOpen);
        item.getChannel().update();
        trackSwitch(item, isOpen);
    }

    private int getPlayState(PlayerState item) {
        // Returns -1 when the item has no device.
        return checkDevice(item) ? getModel().getPlayerState(item) : -1;
    }

    //=========== private method start ===========
    private PlayerState findItemByCid(String cid) {
        // Returns the first item whose device cid matches, or null; every item must have a device
        // here.
        for (PlayerState item : items) {
            if (item.getDevice().getCid().equals(cid)) {
                return item;
            }
        }
        DebugLog.info("not find play item: " + cid);
        return null;
    }

    private boolean canPreview(PlayerState item) {
        // Passes only for an item with a device whose player reports state 4; every other case
        // logs and fails.
        boolean result = item != null && item.getDevice() != null && getPlayState(item) == 4;
        if (!result) {
            DebugLog.error("checkDevicePreview fail!");
            return false;
        }

        return true;
    }
    //=========== private method =========== end

    @Override
    public void previewAllSwitch(boolean preAllSwitch) {
        DebugLog.info("previewAllSwitch: " + preAllSwitch);
        // With true, the loop skips every item and only refreshes the view. With false, each
        // non-null item is paused, keeping its resume flag, then its player is released and state
        // 2 is shown.
        for (int i = 0; i < items.size(); i++) {
            PlayerState item = items.get(i);
            if (item == null || preAllSwitch) {
                continue;
            }

            pausePreview(item);
            getModel().releasePlayer(item);

            getView().setPlayState(item, 2);
        }

        if (preAllSwitch) {
            updateViewState();
        } else {
            getView().setPreviewState(false);
            getView().onAllPreviewClosed();
        }
    }

    public void talkDataSend(PlayerState item, boolean isTalkSend) {
        DebugLog.info("talkDataSend: " + item.getDeviceIndex() + "  " + isTalkSend);
        if (!checkDevice(item)) {
            return;
        }

        // Starts or stops talk for one item. A result listener exists only for a non-XVR start;
        // XVR talk reports through openXvrTalk instead.
        SimpleLoadListener resultListener = null;
        if(isTalkSend) {
            resultListener = qvResult -> {
                boolean result = (qvResult == 0);
                talkConnected = result;
                // A failed start runs this method again with false, which stops the talk and
                // restores listening before the error is shown.
                if(!result) {
                    talkDataSend(item, false);
                }

                if (!isViewAttached()) {
                    return;
                }

                getView().hideLoading();
                getView().setTalkConnected(result);

                if (!result) {
                    getView().showError(qvResult);
                }
            };
        }

        // Talk mode 0 cannot listen and talk at once: listening is closed before talking and
        // reopened afterwards if it was enabled and the item is still previewing.
        boolean isOpenVoice = item.getDevice().getTalkMode() == 0;
        boolean isXvr = item.getDevice().isXvrDevice();
        if (isTalkSend) { //手机开启对讲
            //如果自动监听打开了，先关闭
            if (isOpenVoice) {
                trackSwitch(item, false);
            }

            // XVR devices talk per channel on the focused item; other devices use the model's
            // direct talk on the given item.
            if(isXvr) {
                applyTalkMode(item);
            }else {
                getModel().startTalk(item, resultListener);
            }
        } else { //手机关闭对讲
            if (isOpenVoice) {
                //再次打开自动监听
                if (item.trackEnabled && item.isPreviewing) {
                    trackSwitch(item, true);
                }
            }

            if(isXvr) {
                stopTalkSession();
            }else {
                getModel().stopTalk(item);
            }
        }
        // Runs for both directions, but acts only when the item is the focused one.
        refreshDeviceStatusInternal(item, isTalkSend);
    }

    @Override
    public void snapshot() {
        DebugLog.info("snapshot");
        if (!canPreview(currentItem)) {
            return;
        }
        final PlayerState item = currentItem;
        // The view is finished right after the snapshot request, on the focused item only.
        getModel().snapShot(item);
        if(isViewAttached()) {
            getView().finishView();
        }
    }

    @Override
    public void switchStream(final PlayerState item) {
        if(!canPreview(item)) {
            return;
        }

        // toggleRecord acts on the focused item, so recording is stopped there before the stream
        // changes.
        if(item.recording) {
            toggleRecord();
        }

        switchNextStream(item, true);
    }

    @Override
    public void rePreview() {
        DebugLog.info("rePreview");
        // Closes every non-null item and sets a count of 3, so each one reopens on its third
        // code-5 report.
        for (int i = 0; i < items.size(); i++) {
            PlayerState item = items.get(i);
            if (item != null) {
                previewSwitch(item, false);
                item.setReconnectCount(3);
            }
        }
    }

    /**
     * Runs once per successful start from the play-code callback and returns at once unless the
     * player is in state 4.
     */
    private void onPlayComplete(final PlayerState item) {
        DebugLog.info("onPlayComplete: " + item.getDevice().getCid());

        if (getPlayState(item) != 4) {
            return;
        }

        final Device device = item.getDevice();

        if (item.getDevice().isNeedInitConfigDevice()) {
            DeviceManager.getInstance().syncDeviceSettings(device);
        }

        if (item.getDevice().isBatterDevice()) {
            //先启动20分钟预览超时
            startBatteryTimer(item);

            // Battery devices also get a battery-info refresh every minute, with the first one at
            // once. The interval is stored as the play disposable, replacing any earlier one, and
            // closing the preview cancels it.
            Observable.interval(0, 1, TimeUnit.MINUTES).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposeTimer(item);
                            item.setPlayDisposable(d);
                        }

                        @Override
                        public void onNext(Long value) {
                            DeviceManager.getInstance().updateBatteryInfo(device);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        //检查是否使用默认密码
        if (!device.isShareDevice() && device.isDefaultAuthCode()) {
            DebugLog.info("modify default password");
            getView().showModifyPasswordDialog(item.getDevice());
            // Pausing keeps the resume flag, and returning here skips the auto-open of listening,
            // the device check and the force-upgrade check for this start.
            pausePreview(item);
            return;
        }

        // Listening reopens after 200 ms only for the focused item, and only if it is still
        // focused and previewing then.
        if (item.trackEnabled && currentItem == item) {
            RxJavaUtils.Wait(200, () -> {
                if (currentItem == item && item.isPreviewing) {
                    DebugLog.info("onComplete: auto open track");
                    trackSwitch(item, true);
                }
            });
        }

        logDeviceCheck(item);

        ForceUpgradeChecker.getInstance().checkForceUpgrade(device);
    }

    @Override
    public void pausePreview(final PlayerState item) {
        // previewSwitch clears isNeedResume on close; restoring the saved value lets resumePreview
        // reopen this item later.
        boolean isOpenTalk = item.isNeedResume;
        previewSwitch(item, false);
        item.isNeedResume = isOpenTalk;
    }

    @Override
    public void togglePreviewAlarm(PlayerState item) {
        final Device device = item.getDevice();
        // The new value is the opposite of the device's current flag and is stored only after the
        // model reports success.
        final boolean isAlarm = !device.isPreviewAlarm();
        getModel().setAlarmEnabled(item, isAlarm, wrapLoadListenerWithView(getView(), result -> {
            device.setPreviewAlarm(isAlarm);
            refreshDeviceStatus(item);
        }));
    }

    @Override
    public void setTalkInner(boolean isOpen) {
        DebugLog.info("setTalkInner: " + isOpen);
        if (!canPreview(currentItem)) {
            return;
        }
        currentItem.getChannel().setTalkInner(isOpen);
        // A live talk is restarted so the new inner-talk setting takes effect; otherwise it
        // applies on the next talk.
        if (isTalkConnected()) {
            stopTalkSession();
            applyTalkMode(currentItem);
        }
    }


    @Override
    public File captureFrame(PlayerState item) {
        if (!canPreview(item)) {
            return null;
        }
        // Returns null when the item cannot preview; otherwise the model's file for the fixed id.
        File file = getModel().captureToFile(item, "tempId");
        return file;
    }

    /**
     * Cancels any timer stored for this device index. With isShowTip true, it starts a new one
     * that closes the preview after getPreviewTimeoutSeconds and shows error 104.
     */
    private void setPreviewTimeout(final PlayerState item, boolean isShowTip) {
        int index = item.getDeviceIndex();
        Disposable d = timeouts.get(index);
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }

        if (!isShowTip) {
            return;
        }

        Observable.timer(getPreviewTimeoutSeconds(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The timer is stored under the index at subscribe time, so a later call for the
                // same index can cancel it.
                timeouts.put(item.getDeviceIndex(), d);
            }

            @Override
            public void onNext(Long value) {
                DebugLog.info("previewTimeout");
                //中断播放
                previewSwitch(item, false);
                if (!isViewAttached()) return;

                getView().showPlayError(item, 104);
            }
        });
    }

    public int getPreviewTimeoutSeconds() {
        // The timeout is fixed at 90 seconds.
        return 90;
    }

    @Override
    public void setFps(int fps) {
        DebugLog.info("setFps: " + fps);
        if (!canPreview(currentItem)) {
            return;
        }

        final PlayerState item = currentItem;
        // Devices without frame-rate support get a toast instead of a model call.
        if (!item.getDevice().getDeviceAbility().isSupportFpsModify()) {
            if (isViewAttached()) {
                getView().showToastRes(R.string.key_device_feature_not_support);
            }
            return;
        }
        getModel().setFps(item, fps);
    }

    @Override
    public void loadOtherChannels(int angle) {
        // On an io thread, collects every channel of every device in DeviceList.mList that no item
        // already holds. Channels are compared by reference, so an equal but separate object is
        // still listed.
        Observable.create((ObservableOnSubscribe<List<Channel>>) emitter -> {
            List<Channel> result = new ArrayList<>();
            for (Device d : DeviceList.mList) {
                for (Channel channel : d.getChannelList()) {
                    boolean isAdd = true;
                    for (PlayerState item : items) {
                        if (item.getChannel() == channel) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        result.add(channel);
                    }
                }
            }

            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Channel>>() {
                    @Override
                    public void onNext(List<Channel> value) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showChannelList(value, angle);
                    }
                });
    }

    @Override
    public int getRatioMode() {
        if (!checkDevice(currentItem)) {
            return 0;
        }
        // With no device, 0 is returned; otherwise 1 for a ratio-size channel and 0 otherwise.
        return currentItem.getChannel().isRationSize() ? 1 : 0;
    }

    private void switchNextStream(PlayerState item, final boolean isTryToSwitchNextSteam) {
        DebugLog.info("tryToSwitchNextSteam: " + item.getDeviceIndex() + " " + item.getChannel().getChannelNum());
        // When the next type equals the current one, nothing changes. A new type is sent to the
        // model and the view, and a closed item gets a count of 1, so the next code-5 report opens
        // it.
        int steamType = getNextStreamType(item, isTryToSwitchNextSteam);
        if (steamType == item.getChannel().getStreamMode()) {
            DebugLog.info("not found new steam type");
        } else {
            getModel().setStreamMode(item, steamType);
            getView().setStreamMode(steamType);
            if (!item.isPreviewing) {
                item.setReconnectCount(1);
            }
        }
    }

    @Override
    public void addPreset(final PlayerState item, PTZPresetBean presetBean) {
        if(!checkDevice(item)) {
            return;
        }

        getView().showLoading();
        // Saves a preset. Code 0 confirms, other codes show an error, and -1 first reloads the
        // list to tell whether the preset limit was reached.
        getModel().savePreset(item, presetBean, code -> {
            if (!isViewAttached()) {
                return;
            }
            switch (code) {
                case 0:
                    getView().hideLoading();
                    getView().showToastRes(R.string.key_save_success);
                    break;
                case -1: //返回-1时，重新获取列表判断是否达到预设点上限
                    getModel().loadPresets(item, (LoadListener<List<PTZPresetBean>>) value -> {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        if (value.retSuccess()) {
                            // A list of 32 or more presets is treated as full; a shorter list
                            // means -1 had another cause and is shown as an error.
                            if (value.getResult().size() >= 32) { //达到上限提示
                                getView().showToastRes(R.string.key_preset_count_max_hint);
                            } else {
                                getView().showError(-1);
                            }
                        } else {
                            getView().showError(value.getCode());
                        }
                    });
                    break;
                default:
                    //保存预设点失败
                    getView().hideLoading();
                    getView().showError(code);
                    break;
            }
        });
    }

    /**
     * Starts or stops recording for one item; calling with the state it already has does nothing.
     */
    public void recordSwitch(final PlayerState item, final boolean isOpen) {
        DebugLog.info("recordSwitch: " + item.getDeviceIndex() + "  " + isOpen);
        if (!checkDevice(item)) {
            return;
        }
        //相同状态不处理
        if (item.recording == isOpen) {
            return;
        }
        if (isOpen) {
            //等待帧率上报后再录像
            if (item.getDevice().getDeviceModel() == 1
                    && item.getDevice().getDeviceAbility().isSupportFpsModify()
                    && !item.isFpsReady) {
                // Model-1 devices that allow frame-rate changes refuse to record until onGetFps
                // has reported a rate; the method returns without changing the recording flag.
                DebugLog.info("wait fps...");
                return;
            }

            if (item.getDevice().getFps() == 2 && isViewAttached()) {
                getView().showToastRes(R.string.key_record_fail_fps_hint);
                return;
            }

            if (item.isPreviewing) {
                getModel().recordVideo(item, true, status -> {});
            }
        } else {
            // Stopping always asks the model to save, and the callback shows a saved or a failed
            // toast based on status 0.
            getModel().recordVideo(item, false, status -> {
                if (status == 0) {
                    if (isViewAttached()) {
                        getView().showToast(getString(R.string.key_record_save_hint));
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showToast(getString(R.string.key_record_save_failed_hint));
                    }
                }
            });
        }

        // The flag and the view are updated only after the checks above have passed.
        item.recording = isOpen;

        if(isViewAttached()) {
            getView().setRecordState(item, isOpen);
        }
    }

    /**
     * No-password devices and password devices use separate unlock views; state 1 is used while
     * the request is sent, 2 and 3 come from the unlock result, and 4 from the timeout.
     */
    private void updateUnlockState(final Device device, int state) {
        if (!isViewAttached()) {
            return;
        }

        if (device.isDeviceSwitchStateNoPasswordUnlock()) {
            getView().setNoPasswordUnlockState(state);
        }else {
            getView().setUnlockState(state);
        }
    }

    /**
     * Opening is refused during a phone call; closing is always allowed, so setPhoneCalling can
     * shut listening.
     */
    public void trackSwitch(PlayerState item, final boolean isOpen) {
        if (!checkDevice(item)) {
            return;
        }

        if (phoneCalling && isOpen) {
            DebugLog.info("手机正在通话中，不能打开监听");
            return;
        }

        //相同状态不处理
        if (item.listening == isOpen) {
            return;
        }

        // The flag changes before the model call, and only the focused item's button is updated.
        item.listening = isOpen;
        DebugLog.info("trackSwitch: " + item.getDeviceIndex() + "  " + isOpen);
        getModel().setListen(item, isOpen);

        if (isViewAttached() && item.equals(currentItem)) {
            getView().setTrackState(item.listening); //更新按钮
        }
    }

    @Override
    public void onBatteryInfoChanged(String cid) {
        // Unknown cids and devices without usable battery info are ignored.
        PlayerState item = findItemByCid(cid);
        if (item != null && item.getDevice().getBatterInfo().isAvailable()) {
            getView().updateBatteryState(item, item.getDevice().getBatterInfo().isLowPower());
        }
    }

    @Override
    public void checkTalk(final PlayerState item) {
        if (!canPreview(item)) {
            return;
        }

        // Runs the permission check and the readiness check together; zip emits only when both
        // report 0, and a non-zero code from either goes to onError.
        Observable.zip(Observable.create(emitter -> getModel().checkTalkAllowed(item, code -> {
            if(code == 0) {
                emitter.onNext(code);
                emitter.onComplete();
            }else {
                EmitterUtils.onError(emitter, code);
            }
        })), Observable.create(emitter ->
                getModel().checkTalkReady(item, code -> {
                    if(code == 0) {
                        emitter.onNext(code);
                        emitter.onComplete();
                    }else {
                        EmitterUtils.onError(emitter, code);
                    }
                })), (dataCheck, codeCheck) -> 0).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CustomObserver<Integer>(this, true) {
            @Override
            public void onNext(Integer value) {
                // The superclass handlers run first; on success talk is marked ready and the
                // focused item's status is redrawn.
                super.onNext(value);
                getView().setTalkReady(true);
                refreshDeviceStatus(item);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void setPhoneCalling(boolean isCalled) {
        // When a call starts, listening and talk on the focused item are closed; when it ends,
        // nothing is reopened.
        phoneCalling = isCalled;
        if(phoneCalling) {
            trackSwitch(currentItem, false);
            talkSwitch(false);//关闭对讲
        }
    }

    @Override
    public void onDeviceOffline(PlayerState item) {
        // Closes the item and shows error 104.
        previewSwitch(item, false);
        getView().showPlayError(item, 104);
    }

    @Override
    public void talkSwitch(boolean isOpen) {
        if (!canPreview(currentItem)) {
            return;
        }
        // Opening during a call only shows a toast; closing always goes through.
        if (phoneCalling && isOpen) {
            DebugLog.info("\u624b\u673a\u6b63\u5728\u901a\u8bdd\u4e2d\uff0c\u4e0d\u80fd\u6253\u5f00\u5bf9\u8bb2");
            if (isViewAttached()) {
                getView().showToastRes(R.string.key_is_phone_calling);
            }
            return;
        }
        if (isViewAttached()) {
            getView().setTalkButtonState(isOpen);
        }
        // The button state is set before talk starts, so it shows the request even if talk later
        // fails.
        talkDataSend(currentItem, isOpen);
    }

    @Override
    public void updateDeviceInfo(PlayerState item) {
        if (!checkDevice(item)) {
            return;
        }

        DebugLog.info("updateDeviceInfo: " + item.getDeviceIndex() + " : " + item.getDevice().getCid());
        final Device device = item.getDevice();

        // Losing preview permission closes the preview, even without an attached view.
        if (!device.getDevicePermissionInfo().allowPreview()) {
            previewSwitch(item, false);
        }

        if (!isViewAttached()) {
            return;
        }

        // Unlock is offered only to the focused item, and only when the device supports it and the
        // user may unlock.
        if (item == currentItem) {
            getView().setUnlockEnabled(device.getDeviceAbility().isSupportUnlock()
                    && device.getDevicePermissionInfo().allowUnlock());
        }
    }

    @Override
    public boolean isTalkConnected() {
        return talkConnected;
    }

    /**
     * Starts per-channel talk on the focused item with loading shown; nothing is sent when no view
     * is attached.
     */
    private void openXvrTalk(int channelType, int talkType) {
        if(!isViewAttached()) {
            return;
        }
        DebugLog.info("openXvrTalk: " + channelType + " , " + talkType);
        getView().showLoading();
        getModel().startVsuTalk(currentItem, talkType, channelType, status -> {
            if (!isViewAttached()) {
                return;
            }
            getView().hideLoading();
            // Statuses -125 and -27 each get their own toast, 0 marks talk connected, and any
            // other status gets the generic failure toast.
            switch (status) {
                case -125:  //设备不支持该协议
                    getView().showToastRes(R.string.key_preview_talk_protocol_support);
                    break;
                case -27:
                    getView().showToastRes(R.string.key_preview_talk_busy);
                    break;
                case 0:
                    talkConnected = true;
                    getView().setTalkButtonState(true);
                    getView().setTalkConnected(true);
                    break;
                default:
                    getView().showToastRes(R.string.key_preview_talk_connect_fail_tip);
                    break;
            }
        });
    }

    /**
     * 解锁
     * @param state 解锁状态
     * @param password 解锁密码
     * @param isNoPassword 是否使用已保存的密码
     */
    @Override
    public void unlock(int state, String password,  boolean isNoPassword) {
        if (!canPreview(currentItem)) {
            return;
        }
        final Device device = currentItem.getDevice();

        if (!device.getDeviceAbility().isSupportUnlock()
                || !device.getDevicePermissionInfo().allowUnlock()) {
            if(isViewAttached()) {
                getView().showToastRes(R.string.key_device_feature_not_support);
            }
            return;
        }

        // The saved password is used and the state is stored on the item, so onUnlockRet can
        // reopen the dialog with the same state.
        if (isNoPassword) {
            getView().showLoading();
            password = device.getUnlockPassword();
            currentItem.setUnlockState(state);
            unlockWithPassword(device, state, password);
        } else {
            // An empty password is ignored with no feedback.
            if (TextUtils.isEmpty(password) || password.length() < 1) {
                return;
            }

            // Shows state 1 before sending, so the view shows progress until the result or the
            // timeout.
            updateUnlockState(device, 1);
            unlockWithPassword(device, state, password);
        }
    }

    private void unlockWithPassword(final Device device, int state, String password) {
        DebugLog.info("un: " + state);
        // The unlock goes to the focused item's device on its current channel.
        getModel().unlock(currentItem, state, device.getCurrentChannel(), password);
        disposables.clear();
        // Any earlier unlock timeout is cleared first, so only the newest request can time out;
        // after 15 seconds with no result, state 4 is shown.
        Observable.timer(15, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }

            @Override
            public void onNext(Long value) {
                updateUnlockState(device, 4);
            }
        });
    }

    @Override
    public void setFishEyePlayerType(final PlayerState item, EapilSingleFishPlayerType s) {
        getModel().setFishEyesPlayerType(item, s);
    }

    @Override
    public void setPlayerMode(PlayerState item, int fixType) {
        getModel().setFishEyesFixType(item, fixType);
    }

    @Override
    public void sendPtz(PlayerState item, int command) {
        if (!canPreview(item)) {
            return;
        }
        getModel().ptzControl(item, command);
    }

    @Override
    public void queryLight(final PlayerState item) {
        if (!checkDevice(item)) {
            return;
        }
        // After the state is fetched, the light and alarm are redrawn and retry is enabled again.
        getModel().fetchDeviceState(item, wrapLoadListenerWithView(getView(), code -> {
            refreshDeviceStatus(item);
            getView().setRetryEnabled(true);
        }));
    }

    @Override
    public void callPresetPoint(PlayerState item, int s) {
        getModel().gotoPreset(item, s);
    }

    @Override
    public void ptzControl(PlayerState item, int x, int y, int type) {
        if(!canPreview(item)) {
            return;
        }

        getModel().controlPtz(item, x, y, type);
    }

    /**
     * The view gets the display index from getChannelIndex and the raw channel number for the
     * list.
     */
    private void updateChannelView(Channel channel) {
        if (!isViewAttached()) {
            return;
        }
        getView().setChannelIndex(getChannelIndex(channel));
        getView().updateChannelList(channel.getChannelNum(), channel.getDevice());
    }


    @Override
    public void onSubChannelChanged(SubChannel subChannel) {
        if (!checkDevice(currentItem)) {
            return;
        }

        final PlayerState item = currentItem;
        final int channelId = subChannel.getId();
        // Selecting the channel the device is already on does nothing.
        if (item.getDevice().getCurrentChannel() == channelId) {
            return;
        }

        if (!item.getDevice().getDeviceAbility().isSupportMultiChannel() || !subChannel.isEnable()) {
            getView().showToastRes(R.string.key_device_channel_not_support);
            return;
        }

        // A switch already in progress is left to finish; closing the preview clears isSwitching.
        if (item.isSwitching) {
            DebugLog.info("direct switch...");
            return;
        }

        // The number is set before the close, and a count of 2 makes the preview reopen on the
        // second code-5 report, on the new channel.
        item.getChannel().setChannelNum(channelId);

        previewSwitch(item, false);
        item.setReconnectCount(2);

        updateChannelView(item.getChannel());
    }

    /**
     * Maps a channel number to a display index. Example with 4 cameras and 8 CCTV channels: 3
     * stays 3, 5 becomes 100, 6 becomes 101, and 13, past both ranges, stays 13.
     */
    public int getChannelIndex(Channel channel) {
        int num = channel.getChannelNum();
        int camera = channel.getDevice().getDeviceCameraNum();
        int cctv = channel.getDevice().getDeviceCctvNum();
        if (num <= camera) {
            return num;
        } else if (num <= (cctv + camera)) {
            return (num + 100 - 1 - camera);
        }
        return num;
    }

    @Override
    public void setRatio(int rationType) {
        if (!canPreview(currentItem)) {
            return;
        }

        final PlayerState playItem = currentItem;
        // The view reads the ratio back from the channel after the model call, so it shows
        // whatever the model stored.
        getModel().setRatioSize(playItem, rationType);
        getView().setRatioMode(playItem.getChannel().isRationSize() ? 1 : 0);
    }

    @Override
    public void checkUnlockPassword(String newPassword, int state) {
        DebugLog.info("checkUnlockPassword");
        if (!checkDevice(currentItem)) {
            return;
        }

        // The new password is saved first, so the no-password unlock that follows uses it.
        currentItem.getDevice().setUnlockPassword(newPassword);
        unlock(state, "", true);
    }

    @Override
    public void modifyPreset(PlayerState item, PTZPresetBean presetBean) {
        if (!canPreview(item)) {
            return;
        }
        getView().setPresetLoading(true);
        getModel().modifyPreset(item, presetBean, value -> {
            if (!isViewAttached()) {
                return;
            }
            getView().setPresetLoading(false);
            if (value != 0) {
                getView().showError(value);
            }
        });
    }

    @Override
    public void gotoPreset(final PlayerState item, PTZPresetBean presetBean) {
        if (!canPreview(item)) {
            return;
        }
        // A null result from the model means the preset call was not made, and the view is then
        // not notified.
        if (getModel().gotoPreset(item, presetBean.getPresetId()) != null) {
            getView().onPresetCalled();
        }
    }

    @Override
    public void deletePresets(final PlayerState item, final List<PTZPresetBean> presetList) {
        if (!checkDevice(item)) {
            return;
        }
        getView().setPresetLoading(true);

        // A code of 0 passes the deleted presets back to the view; any other code is shown as an
        // error.
        getModel().deletePresets(item, presetList, value -> {
            if (!isViewAttached()) {
                return;
            }
            getView().setPresetLoading(false);
            if (value != 0) { //删除预设点失败的情况
                getView().showError(value);
            } else {
                getView().onPresetsDeleted(item, presetList);
            }
        });
    }

    @Override
    public void setQuality(final PlayerState item, int quality){
        if(!canPreview(item)) {
            return;
        }

        // Passes the quality to the model only for an item that can preview.
        getModel().setQuality(item, quality);
    }

}
