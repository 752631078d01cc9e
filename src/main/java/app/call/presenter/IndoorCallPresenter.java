package app.call.presenter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import app.call.contract.PlayerController;
import app.call.contract.PreviewPresenter;
import app.call.contract.PreviewView;
import app.device.util.ActivityTracker;
import app.util.DebugLog;

import app.mvp.BasePresenter;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.utils.QvBluetoothHelper;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.thomson.athomesecurity.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import player.state.PlayerState;

/**
 * Presenter for an incoming call on one channel. It rings and vibrates until the call is accepted,
 * refused, or the 30 s timer fires, and it drives preview, listening and talk.
 */
public class IndoorCallPresenter extends BasePresenter<PlayerController, PreviewView> implements PreviewPresenter {
    private String lastStatus;
    private PlayerState channel;
    private boolean talkActive;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    private boolean phoneCalling;
    private AlarmMessageInfo alarmMessage;
    private CompositeDisposable disposables;

    public IndoorCallPresenter(PlayerController playerController, PreviewView previewView) {
        super(playerController, previewView);
        disposables = new CompositeDisposable();
        talkActive = false;
    }

    @Override
    public void startAutoRefuse() {
        EventBus.getDefault().register(this);

        // Fires once after 30 s on the main thread and refuses the call; stop() clears the
        // disposable, so accept or refuse cancels it.
        Observable.timer(30, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {
            @Override
            public void onNext(Long o) {
                DebugLog.info("auto refuse");
                refuse();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRinging();
        stopVibrate();
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    /** 接收呼叫相关设备信息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo message) {
        DebugLog.info("onMessageReceive: " + message.toString());
        // Any of these events from the calling device ends the call. alarmMessage must already be
        // set by handleIncomingCall, or the cid comparison fails.
        if (message.getAlarmEvent() == 20 || message.getAlarmEvent() == 39 || message.getAlarmEvent() == 46) {
            if (message.getCid().equals(alarmMessage.getCid())) {
                getView().onCallEnded();
                refuse();
            }
        } else if (message.getAlarmEvent() == 38 && message.getCid().equals(alarmMessage.getCid()) && message.getState() == 1) {
            // 室内机挂断
            getView().showToastRes(R.string.key_indoor_call_hang_up);
            refuse();
        }
    }

    /** 开启来电铃声 */
    private void startRinging() {
        playRingtone(true);
    }

    /** 开启默认来电铃声 */
    private void startDefaultRinging() {
        playRingtone(false);
    }

    /** 停止来电铃声 */
    private void stopRinging() {
        // Safe to call repeatedly; nulling the field lets the next ring create a fresh player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** 开始震动 */
    private void startVibrate() {
        // Cancels any running vibration first so patterns never stack.
        stopVibrate();
        vibrator = (Vibrator) ActivityTracker.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern: wait 100 ms, vibrate 1000 ms, wait 100 ms, vibrate 1000 ms. Repeat index 2
        // loops the last pair (100 off, 1000 on) until cancel().
        long[] pattern = { 100, 1000, 100, 1000 };
        if (vibrator != null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM).build();
            vibrator.vibrate(pattern, 2, audioAttributes);
        }
    }

    /** 停止震动 */
    private void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /** 播放来电响铃声 */
    private void playRingtone(boolean useDefault) {
        // During a phone call the ringtone is suppressed and only a toast is shown.
        if (phoneCalling) {
            if (isViewAttached()) getView().showToastRes( R.string.key_is_phone_calling);
            return;
        }

        // Stops the previous looping player so two rings never overlap.
        stopRinging();

        try {
            mediaPlayer = new MediaPlayer();
            // true plays the bundled asset file; false plays the system default ringtone.
            if (useDefault) {
                AssetFileDescriptor afdPlay = getView().getActivity().getAssets().openFd("ring/dududu.mp3");
                mediaPlayer.setDataSource(afdPlay.getFileDescriptor(), afdPlay.getStartOffset(), afdPlay.getLength());
            } else {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                mediaPlayer.setDataSource(ActivityTracker.getInstance(), uri);
            }
            // Uses the music stream while a headset is reported connected, otherwise the ring
            // stream.
            mediaPlayer.setAudioStreamType(QvBluetoothHelper.getInstance().isConnectHeadset() ? AudioManager.STREAM_MUSIC :
                AudioManager.STREAM_RING);
            // Loops until stopRinging; nothing else ends it.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /** 设置接听 */
    @Override
    public void accept() {
        DebugLog.info("accept");
        // stop() runs first so ringing, vibration, the auto-refuse timer and event delivery end
        // before the alarm is passed on.
        stop();
        getModel().handleAlarm(alarmMessage);
        getView().showAccepted();
    }

    /** 停止响铃、震动和事件接收 */
    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
        disposables.clear();
        stopRinging();
        stopVibrate();
    }

    /** 拒接呼叫 */
    @Override
    public void refuse() {
        DebugLog.info("refuse");
        // May run several times (timer, events, hang-up); stop() repeats each time.
        stop();
        if (isViewAttached()) getView().dismissCall();
    }

    /** 处理来电消息 */
    @Override
    public void handleIncomingCall(AlarmMessageInfo message, boolean isAcceptTaskCall) {
        // Stored first because onMessageReceive and checkDefaultPassword read it.
        alarmMessage = message;
        getView().showIncomingCall();

        if (isAcceptTaskCall) {
            stop();
            getView().showAccepted();
            return;
        }

        // Sound and vibration are gated by separate settings.
        if (AppSettings.getInstance().isNotificationSound()) {
            startDefaultRinging();
        }
        if (AppSettings.getInstance().isVibration()) {
            startVibrate();
        }
    }

    private SimpleLoadListener getSimpleLoadListener (PlayerState channel) {
        return errorCode -> {
            // Error code 0 means talk started. Any other code rolls back through
            // sendTalkData(channel, false).
            talkActive = errorCode == 0;
            // 设置对讲失败后重置对讲
            if (!talkActive) {
                sendTalkData(channel, false);
            }

            // Talk state is updated even when the view has detached; only the UI part is skipped.
            if (!isViewAttached()) return;
            getView().hideLoading();
            getView().setTalkActive(talkActive);
            if (!talkActive) {
                getView().showError(errorCode);
            }
        };
    }

    /** 处理对讲数据 */
    public void sendTalkData(PlayerState channel, boolean isTalking) {
        DebugLog.info("talkDataSend: " + isTalking);
        // The gate checks the presenter's current channel, which must be playing (status 4), not
        // the argument.
        if (!checkChannel(this.channel)) return;

        SimpleLoadListener listener = isTalking ? getSimpleLoadListener(channel) : null;
        if (isTalking) {
            getModel().startTalk(channel, listener);
        } else {
            getModel().stopTalk(channel);
        }

        getView().refreshTalkState();

        updateTalkState(channel, isTalking);
    }

    /** 处理室内机对讲状态 */
    private void updateTalkState(PlayerState channel, boolean isTalking) {
        // Only the current channel drives talk UI.
        if (channel != this.channel) return;

        if (isTalking) {
            // Loading shows only while talk is not yet connected; the listener from
            // getSimpleLoadListener hides it.
            if (channel.getPlayer() == null || channel.getPlayer().isTalkConnected()) return;
            getView().showLoading();
        } else {
            getView().setTalkActive(false);
            talkActive = false;
            getView().hideLoading();
        }
    }

    /** 切换监听 */
    @Override
    public void switchTrack() {
        if (!checkChannel(this.channel)) return;

        if (phoneCalling) {
            if (isViewAttached()) getView().showToastRes( R.string.key_is_phone_calling);
            return;
        }

        // With a talk mode other than 1, listening cannot be toggled while talk is active.
        if (channel.getDevice().getTalkMode() != 1 && talkActive) {
            return;
        }

        // Toggles relative to channel.listening; trackEnabled records the requested state.
        boolean trackEnabled = !channel.listening;
        DebugLog.info("track switch:" + trackEnabled);
        channel.trackEnabled = trackEnabled;
        setTrackEnabled(channel, trackEnabled);
    }

    /** 初始化画面 */
    @Override
    public void createView(PlayerState channel) {
        DebugLog.info("createView:" + channel.getDevice().getCid());
        this.channel = channel;

        // Resets to 0 so the connect-type callback chooses a stream again; once it is above 0,
        // that callback keeps it.
        channel.getChannel().setPreviewSteam(0);
        getModel().setPlayCallbacks(channel, status -> {
            if (getView() == null) return;
            if (status != 0) {
                getView().showStatus(status);
            }
            String currentStatus = null;
            switch (status) {
                case 0: {
                    currentStatus = "init";
                    break;
                }
                case 2: {
                    currentStatus = "connecting...";
                    break;
                }
                case 3: {
                    currentStatus = "connect fail";
                    break;
                }
                case 4: {
                    currentStatus = "playing...";
                    break;
                }
                case 5: {
                    currentStatus = "stop";
                    break;
                }
                case 6: {
                    currentStatus = "pause";
                    break;
                }
                case 19: {
                    currentStatus = "buffer...";
                    break;
                }
                default: {
                    currentStatus = String.valueOf(status);
                    break;
                }
            }
            // Logs only when the status text changes.
            if (!currentStatus.equals(lastStatus)) {
                DebugLog.info("tag: " + " status: " + currentStatus);
                lastStatus = currentStatus;
            }
            switch (status) {
                // These statuses need no action.
                case -42:
                case 2:
                case 19: {
                    break;
                }
                case -37: {
                    setPreviewEnabled(channel, false);
                    getView().showStatus(5);
                    break;
                }
                case -27: {
                    setPreviewEnabled(channel, false);
                    getView().showStatus(103);
                    break;
                }
                // Status 4 (playing) closes the preview for unbound devices. fullScreen is reset
                // on every open, so checkDefaultPassword runs once per open.
                case 4: {
                    if (!channel.getDevice().isBindDevice()) {
                        setPreviewEnabled(channel, false);
                    }

                    if (!channel.fullScreen) {
                        channel.fullScreen = true;
                        checkDefaultPassword(channel);
                    }
                    break;
                }
                case 0: {
                    getView().showStatus(2);
                    break;
                }
                case 3: {
                    // closePreview keeps soundOn, so the device-info callback still treats the
                    // channel as open.
                    closePreview(channel);
                    getView().showStatus(3);
                    break;
                }
                case 5: {
                    getView().showStatus(5);
                    // The rotation count works as a reopen countdown. For example, a device-info
                    // change sets it to 1, the next status 5 takes it to 0, and preview reopens.
                    if (channel.getRotation() > 0) {
                        // 等待设备恢复，计数归零后重新打开预览
                        getView().showStatus(3);
                        channel.setRotation(channel.getRotation() - 1);
                        if (channel.getRotation() == 0) {
                            setPreviewEnabled(channel, true);
                        }
                    } else {
                        getView().showStatus(2);
                    }
                    break;
                }
                default: {
                    // Other statuses close the preview: online devices show the raw status,
                    // offline ones show 101.
                    setPreviewEnabled(channel, false);
                    if (channel.getDevice().isShowOnline()) {
                        getView().showStatus(status);
                    } else {
                        getView().showStatus(101);
                    }
                    break;
                }
            }
        }, ()-> {
            DebugLog.info("on change: " + channel.getDeviceIndex());
            // Only an open channel (soundOn) is closed and scheduled to reopen through the status
            // 5 countdown.
            if (channel.soundOn) {
                closePreview(channel);
                channel.setRotation(1);
            }
        }, connectType -> {
            DebugLog.info("connect type: " + connectType);
            // Returning null keeps the stream chosen earlier in this createView.
            if (channel.getChannel().getPreviewSteam() > 0) {
                return null;
            }

            int stream;
            QvChannelAbility ability = channel.getChannel().getChannelAbility();
            if (ability == null) {
                DeviceAbility deviceAbility = channel.getDevice() != null ? channel.getDevice().getDeviceAbility() : null;
                // Precedence is (fps-modify supported AND) OR connectType != 3, giving 2. For
                // example, connectType 3 without fps support gives 1.
                stream = deviceAbility != null && deviceAbility.isSupportFpsModify()
                    || connectType != 3 ?
                    2 :
                    1;
            } else {
                // Support index n maps to stream n + 1. connectType other than 3 prefers stream 2,
                // then 3, then 1; connectType 3 prefers 1, then 2, then 3.
                if (connectType != 3) {
                    if (ability.getSupportStatus(1)) {
                        stream = 2;
                    } else if (ability.getSupportStatus(2)) {
                        stream = 3;
                    } else {
                        stream = 1;
                    }
                } else {
                    if (ability.getSupportStatus(0)) {
                        stream = 1;
                    } else if (ability.getSupportStatus(1)) {
                        stream = 2;
                    } else {
                        stream = 3;
                    }
                }
            }
            channel.getChannel().setPreviewSteam(stream);
            return stream;
        });

        getModel().setDeviceCallBack3(channel, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onCustomFunction(int i, byte[] bytes) {
                // bytes must hold at least one element. Function 15 with first byte 0 stops
                // ringing, starts talk and toggles listening.
                if (i == 15 && bytes[0] == 0) {
                    stopRinging();
                    setTalkEnabled(true);
                    switchTrack();
                }
            }

            @Override
            public void onDeviceHangUp(int status) {
                stopRinging();
                setPreviewEnabled(channel, false);
                if (!isViewAttached()) return;
                // 0 maps to 100, 1 to 103 and 6 to 104; other statuses only close the preview.
                switch (status) {
                    case 0: {
                        getView().showStatus(100);
                        break;
                    }
                    case 1: {
                        getView().showStatus(103);
                        break;
                    }
                    case 6: {
                        getView().showStatus(104);
                        break;
                    }
                }
            }
        });

        // Runs after setPlayCallbacks, which ensures a player exists; otherwise startPlay would
        // fail the channel check.
        setPreviewEnabled(this.channel, true);
    }

    /** 检测是否在通话中 **/
    @Override
    public boolean isTalking() {
        return talkActive;
    }

    /** 设置手机是否正在通话中 **/
    @Override
    public void setPhoneCalling(boolean calling) {
        phoneCalling = calling;
        // Only true acts, stopping listening, talk and ringing; false just clears the flag and
        // restarts nothing.
        if (calling) {
            setTrackEnabled(channel, false);
            setTalkEnabled(false);
            stopRinging();
        }
    }

    /** 关闭画面 */
    public void closePreview(PlayerState channel) {
        // setPreviewEnabled(false) clears soundOn; restoring it keeps the channel eligible for the
        // device-info reopen.
        boolean soundOn = channel.soundOn;
        setPreviewEnabled(channel, false);
        channel.soundOn = soundOn;
    }

    /** 开始响铃或对讲，并检查是否为默认密码，是的话提示修改密码 */
    private void checkDefaultPassword(PlayerState channel) {
        // With no alarm message it rings; with a message, talk and listening start directly.
        if (alarmMessage == null) {
            startRinging();
        } else {
            setTalkEnabled(true);
            switchTrack();
        }
        // The password prompt is only checked while playing.
        if (getStatus(channel) != 4) return;
        if (UserSession.isLoggedIn() && !channel.getDevice().isShareDevice() && channel.getDevice().isDefaultAuthCode()) {
            DebugLog.info("modify default password");
            getView().showDevice(channel.getDevice());
            closePreview(channel);
        }
    }

    /** 设置画面切换状态 */
    public void setPreviewEnabled(PlayerState channel, boolean isOpen) {
        Device dev = channel.getDevice();
        // muted holds the open state. The early return on no change also ends the nested
        // setPreviewEnabled(false) calls below.
        if (channel.muted == isOpen) return;

        DebugLog.info("previewSwitch: position = " + channel.getDeviceIndex() + "  " + isOpen);

        channel.muted = isOpen;
        // Reset before either branch, so a close also clears these flags.
        channel.previewReady = false;
        channel.soundOn = isOpen;

        if (isViewAttached()) getView().showStatus(isOpen ? -101 : -100);

        if (isOpen) {
            DebugLog.info("isBindDevice=" + dev.isBindDevice());
            // 设备未绑定，绑定后再打开预览
            if (!dev.isBindDevice()) {
                // Closes first, then reopens from the bind callback once the password is
                // confirmed.
                setPreviewEnabled(channel, false);
                DeviceManager.getInstance().confirmPasswordThenBind((BaseActivity) getView().getActivity(), dev, () -> setPreviewEnabled(channel, true));
                return;
            }

            // 共享权限检查
            DebugLog.info("allowPreview=" + dev.getDevicePermissionInfo().allowPreview());
            if (dev.isShareDevice() && !dev.getDevicePermissionInfo().allowPreview()) {
                setPreviewEnabled(channel, false);
                getView().showStatus(106);
                return;
            }

            // 等待设备恢复
            if (channel.zoomed && channel.getRotation() > 0) {
                DebugLog.info("wait device resume");
                return;
            }

            DebugLog.info("start play");

            // 正式开始播放
            int playStatus = getModel().startPlay(channel);
            DebugLog.info("start play ret: " + playStatus);
            // Any negative result closes the preview; -1 also shows status -29.
            if (playStatus < 0) {
                if (playStatus == -1) {
                    getView().showStatus(-29);
                }
                setPreviewEnabled(channel, false);
            }

            // Cleared so the next playing status runs checkDefaultPassword.
            channel.fullScreen = false;
            channel.streamQuality = 6;
        } else {
            if (channel.getLiveDisposable() != null) {
                if (!channel.getLiveDisposable().isDisposed()) {
                    channel.getLiveDisposable().dispose();
                }
                channel.setLiveDisposable(null);
            }
            // Listening and talk are stopped before stopPlayer because their guards need status 4,
            // which only holds while still playing.
            setTrackEnabled(channel, false);
            sendTalkData(channel, false);
            channel.ptzRunning = false;
            getModel().stopPlayer(channel);
        }
    }

    /** 控制全部预览是否打开 */
    @Override
    public void switchAllPreview(boolean isOpen) {
        DebugLog.info("previewAllSwitch: open: " + isOpen);
        if (channel == null) return;
        if (!isOpen) {
            // Close before release; releasePlayer also clears zoomed.
            closePreview(channel);
            getModel().releasePlayer(channel);
        } else {
            setPreviewEnabled(channel, true);
        }
    }

    /** 设置开启/关闭监听 */
    public void setTrackEnabled(PlayerState channel, boolean enabled) {
        if (!checkChannel(this.channel)) return;

        if (phoneCalling && enabled) {
            DebugLog.info("手机正在通话中，不能打开监听");
            return;
        }

        // No-op when unchanged, so start or stop listening is never sent twice.
        if (channel.listening == enabled) return;

        channel.listening = enabled;

        DebugLog.info("trackSwitch: " + channel.getDeviceIndex() + "  " + enabled);
        getModel().setListening(channel, enabled);

        if (!isViewAttached()) return;
        getView().setTrackState(channel.listening);
    }

    /** 设置开启/关闭对讲 */
    @Override
    public void setTalkEnabled(boolean enabled) {
        if (!checkChannel(this.channel)) return;

        if (phoneCalling && enabled) {
            DebugLog.info("手机正在通话中，不能打开对讲");
            if (isViewAttached()) getView().showToastRes( R.string.key_is_phone_calling);
            return;
        }

        sendTalkData(this.channel, enabled);
    }

    /** 检查是否能操作室内机 */
    private boolean checkChannel(PlayerState channel) {
        // Valid only while the player reports 4; an invalid channel yields -1 from the model and
        // fails here.
        boolean valid = channel != null && channel.getDevice() != null && getStatus(channel) == 4;
        if (!valid) {
            DebugLog.error("checkDevicePreview fail!");
        }
        return valid;
    }

    /** 返回室内机状态 */
    private int getStatus(PlayerState channel) {
        return getModel().getPlayerState3(channel);
    }
}
