package com.taltalia.qvfun.push.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DebugLog;
import app.util.PermissionUtils;
import app.util.TelephoneStateManager;
import player.state.PlayerState;
import app.call.contract.PreviewPresenter;
import app.call.contract.PreviewView;
import app.call.player.PlayerControllerImpl;
import app.call.presenter.IndoorCallPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.common.AppConstants;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.thomson.athomesecurity.R;

/**
 * Full-screen incoming call screen. It is opened either from an alarm push or with a device uid
 * for a direct call, and the presenter drives accept, refuse and talk.
 */
public class PushCallActivity extends BaseActivity<PreviewPresenter> implements PreviewView {


    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.iv_refuse)
    ImageView ivRefuse;
    @BindView(R.id.iv_accept)
    ImageView ivAccept;
    @BindView(R.id.v_accept_before)
    View viewAcceptBefore;
    @BindView(R.id.v_accept_after)
    View viewAcceptAfter;
    @BindView(R.id.ll_talk)
    LinearLayout llTalk;
    @BindView(R.id.iv_talk)
    ImageView ivTalk;
    @BindView(R.id.iv_track)
    ImageView ivTrack;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    private AlarmMessageInfo alarmInfo;
    private boolean inBackground;

    private TelephoneStateManager callEventHelper;

    private boolean pendingModify = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_call;
    }

    /**
     * The auto-refuse timer starts before any checks, so an unanswered call is dropped whatever
     * path follows.
     */
    private void handleIntent(Intent intent) {
        getPresenter().startAutoRefuse();
        // UserSession.demoFlag is consumed once here. Without it the screen closes and goes to
        // MainTabActivity, so an intent that is delivered again does not ring a second time.
        if (UserSession.demoFlag) {
            UserSession.demoFlag = false;
            alarmInfo = intent.getParcelableExtra("alarm_message_info");
            inBackground = intent.getBooleanExtra("intent_in_background", false);
            // If the intent has no alarm info, the call is refused immediately.
            if (alarmInfo == null) {
                getPresenter().refuse();
                return;
            }
            // Event 38 sets UserSession.pendingFlag to true and every other event sets it to
            // false. onDestroy clears it back to null.
            if (alarmInfo.getAlarmEvent() == 38) {
                UserSession.pendingFlag = true;
            } else {
                UserSession.pendingFlag = false;
            }
            // The auto-accept extra is read from getIntent(), not from the intent passed in, so on
            // onNewIntent it still comes from the first launch.
            getPresenter().handleIncomingCall(alarmInfo, getIntent().getBooleanExtra("auto_accept_indoor_call", false));
        } else {
            finish();
            startActivity(new Intent(this, MainTabActivity.class));
        }
    }

    private void resetAcceptViews() {
        setTalkVisible(false);
        setAcceptVisible(false);
        viewAcceptBefore.setVisibility(View.VISIBLE);
        viewAcceptAfter.setVisibility(View.GONE);
    }

    /**
     * Used for a direct device call and for an accepted event 38. DeviceList.getDevice must return
     * a device here, because its result is dereferenced without a check.
     */
    private void startDeviceCall(String deviceId) {
        Device valveDevice = DeviceList.getDevice(deviceId);
        tvDeviceName.setText(valveDevice.getDeviceName());
        ivDeviceIcon.setImageDrawable(getDrawable(DeviceManager.getInstance().getFallbackIconRes(valveDevice)));
        resetAcceptViews();
        // The player view is attached only after record-audio permission is granted, and the
        // device is switched to an inner connection first.
        PermissionUtils.requestRecordAudioWithCallback(activity, () -> {
            valveDevice.setConnectInner(true);
            attachVideoView(valveDevice);
        });
    }

    private void attachVideoView(Device device) {
        MyGLSurfaceView playSurfaceView = new MyGLSurfaceView(activity);
        // The player is built for position 0 on the device's only channel.
        PlayerState playerState = new PlayerState(0, device.getOnlyChannel(), playSurfaceView);
        getPresenter().createView(playerState);
    }

    /**
     * Negative codes only change the status text. Error and stop codes show a toast where there is
     * one, then close the screen after RxJavaUtils.Wait(1, ...), so the message is seen before the
     * screen goes.
     */
    @Override
    public void showStatus(int status) {
        tvStatus.setVisibility(View.VISIBLE);
        switch (status) {
            case -29:
                showToastRes(R.string.key_ret_auth_device_auth_incorrect);
                DebugLog.info("talking stop finish");
                RxJavaUtils.Wait(1, this::finish);
                break;
            case -100:
                // INVISIBLE keeps the layout space that -101 would otherwise take up.
                tvStatus.setVisibility(View.INVISIBLE);
                tvStatus.setText("");
                break;
            case -101:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("");
                break;
            case 5:
                DebugLog.info("talking stop finish");
                RxJavaUtils.Wait(1, this::finish);
                break;
            case 106:
                showToastRes(R.string.key_ret_auth_unauthorized);
                DebugLog.info("talking stop finish");
                RxJavaUtils.Wait(1, this::finish);
                break;
            case 104:
                showToast(getString(R.string.key_preview_timeout));
                DebugLog.info("talking stop finish");
                RxJavaUtils.Wait(1, this::finish);
                break;
            case 100:
                showToastRes(R.string.key_device_interrupt);
                DebugLog.info("talking stop finish");
                RxJavaUtils.Wait(1, this::finish);
                break;
            case 101:
            case 102:
                showToastRes(R.string.key_channel_offline);
                DebugLog.info("talking stop finish");
                RxJavaUtils.Wait(1, this::finish);
                break;
            case 103:
                showToastRes(R.string.key_device_busy);
                DebugLog.info("talking stop finish");
                RxJavaUtils.Wait(1, this::finish);
                break;
            case 3:
                showToastRes(R.string.key_connect_fail);
                DebugLog.info("talking stop finish");
                RxJavaUtils.Wait(1, this::finish);
                break;
            case 105:
                showToastRes(R.string.key_device_feature_not_support);
                DebugLog.info("talking stop finish");
                RxJavaUtils.Wait(1, this::finish);
                break;
            case 4:
                tvStatus.setText("");
                break;
            case 2:
                tvStatus.setText(R.string.key_connecting);
                break;
            case 19:
                tvStatus.setText(R.string.key_buffering);
                break;
            default:
                break;
        }
    }

    /**
     * Event 45 adds the source name to the device name. Other events add the channel number when
     * it is above 0, except event 38. For example, channel 2 on a camera named "Door" shows "Door
     * 2".
     */
    @Override
    public void showIncomingCall() {
        String deviceName = alarmInfo.getCameraName();
        int channel = alarmInfo.getChannel();
        if (alarmInfo.getAlarmEvent() == 45) {
            deviceName = deviceName + " " + alarmInfo.getSourceName();
        } else {
            if (channel > 0 && alarmInfo.getAlarmEvent() != 38) {
                deviceName = deviceName + " " + channel;
            }
        }
        tvDeviceName.setText(deviceName);
        // The device looked up by cid is passed straight to getFallbackIconRes without a null
        // check.
        Device device = DeviceList.getDevice(alarmInfo.getCid());
        ivDeviceIcon.setImageDrawable(getDrawable(DeviceManager.getInstance().getFallbackIconRes(device)));
    }

    @Override
    public void refreshTalkState() {
        setTalkVisible(true);
        setAcceptVisible(false);
        viewAcceptBefore.setVisibility(View.GONE);
        viewAcceptAfter.setVisibility(View.VISIBLE);
    }

    /**
     * A uid extra means a direct call to that device, which skips the incoming-call ringing
     * screen.
     */
    @Override
    public void bindListeners() {
        super.bindListeners();
        callEventHelper = new TelephoneStateManager();
        // Phone call state is forwarded so the presenter can react when a phone call starts or
        // ends.
        callEventHelper.setCallback(state -> {
            getPresenter().setPhoneCalling(state);
        });

        Intent intent = getIntent();
        String deviceUid = intent.getStringExtra("intent_device_uid");
        if (deviceUid != null) {
            UserSession.pendingFlag = true;
            startDeviceCall(deviceUid);
        } else {
            showIncomingState();
            handleIntent(intent);
        }
    }

    @Override
    public void setTrackState(boolean isMute) {
        ivTrack.setImageDrawable(this.getResources().getDrawable(isMute ? R.drawable.btn_inner_door_sound_focus : R.drawable.btn_inner_door_sound_normal));
    }

    /**
     * If the call was started while the app was in the background, the task goes back to the
     * background before the screen finishes.
     */
    @Override
    public void dismissCall() {
        if (inBackground) {
            moveTaskToBack(true);
        }
        finish();
    }

    @Override
    public void onCallEnded() {
        showToastRes(R.string.key_call_accept);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        Window window = getWindow();
        // These flags let the call show over the lock screen, wake the display and keep it on.
        // onDestroy clears them.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void showIncomingState() {
        setAcceptVisible(true);
        setTalkVisible(false);
        viewAcceptBefore.setVisibility(View.VISIBLE);
        // Both the before and after groups are visible while ringing, while resetAcceptViews and
        // refreshTalkState each show only one.
        viewAcceptAfter.setVisibility(View.VISIBLE);
    }

    void setAcceptVisible(boolean visible) {
        ivAccept.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setTalkVisible(boolean visible) {
        llTalk.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivTrack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Event 38 stays on this screen and starts live talk. Other events hand the alarm to the
     * preview screen and close this one.
     */
    @Override
    public void showAccepted() {
        if (alarmInfo.getAlarmEvent() == 38) {
            startDeviceCall(alarmInfo.getCid());
        } else {
            Intent intent = new Intent(this,
                    AppConstants.previewActivityClass);
            intent.putExtra("alarm_message_info", alarmInfo);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Back refuses the call and does not simply close the screen.
     */
    @Override
    public void onBackPressed() {
        getPresenter().refuse();
    }

    @Override
    protected void onDestroy() {
        // pendingFlag is reset to null, not false, marking that no call screen is active.
        UserSession.pendingFlag = null;
        getPresenter().switchAllPreview(false);
        super.onDestroy();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // callEventHelper is created in bindListeners, so this assumes bindListeners ran before
        // the activity is destroyed.
        callEventHelper.clearCallback();
    }

    /**
     * A new call replaces the current one: playback is stopped and previews are switched off
     * before the new intent is handled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingModify = false;
        getPresenter().stop();
        getPresenter().switchAllPreview(false);
        showIncomingState();
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Previews are switched back on only after returning from the code-modify screen started
        // in showDevice.
        if (pendingModify) {
            pendingModify = false;
            getPresenter().switchAllPreview(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        callEventHelper.startListening(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        callEventHelper.stopListening(this);
    }

    @OnClick({R.id.iv_refuse, R.id.iv_accept, R.id.iv_track, R.id.iv_talk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_refuse:
                getPresenter().refuse();
                break;
            case R.id.iv_accept:
                getPresenter().accept();
                break;
            case R.id.iv_track:
                getPresenter().switchTrack();
                break;
            case R.id.iv_talk:
                // Talk is toggled against the presenter's current state and not against the view.
                getPresenter().setTalkEnabled(!getPresenter().isTalking());
                break;
            default:
                break;
        }
    }

    @Override
    public void setTalkActive(boolean isTalking) {
        ivTalk.setImageDrawable(this.getResources().getDrawable(isTalking ? R.drawable.btn_inner_door_call_focus : R.drawable.btn_inner_door_call_normal));
    }

    /**
     * The user must change the device's default code. Confirming marks pendingModify so previews
     * resume in onResume. Cancelling closes the screen, and opens the main tab first if this
     * screen was the root of its task.
     */
    @Override
    public void showDevice(Device device) {
        DebugLog.error("showAuthCodeForceModifyDialog");
        // The factory default verification code has to be changed by the user first
        ConfirmDialog confirm = new ConfirmDialog(this);
        confirm.setMessage(getString(R.string.K2697_default_password_warning));
        confirm.setConfirmButton(getString(R.string.key_confirm), () -> {
            confirm.dismiss();
            pendingModify = true;
            Intent intent = new Intent(activity, DeviceVerificationCodeModifyActivity.class);
            intent.putExtra("intent_device_uid", device.getCid());
            // Modify type 3 is passed on as given to the verification-code screen.
            intent.putExtra("intent_modify_type", 3);
            startActivity(intent);
        });
        // Touching outside the dialog does not dismiss it, so the user has to confirm or cancel.
        confirm.setCanceledOnTouchOutside(false);
        confirm.setOnCancelListener((dialog) -> {
            if (isTaskRoot()) {
                openActivity(MainTabActivity.class);
            }
            finish();
        });
        confirm.show();
    }

    @Override
    public PreviewPresenter createPresenter() {
        return new IndoorCallPresenter(new PlayerControllerImpl(), this);
    }
}
