/*
 * Runs a live camera preview screen that places one PlayerSession per grid window and pages a
 * horizontal RecyclerView grid of 1, 4, 9 or 16 windows per page. Surface controllers are reused
 * by slot, so only sessions on the visible page are attached and resumed. Playback, talk, PTZ,
 * unlock, recording and fish-eye commands go to PreviewPresenter, which reports back through the
 * PlayerCallbacks methods that update icons, status text and timers. The presenter receives the
 * sessions list at creation, while sessionMap indexes the same sessions by window index for the
 * adapter and for view lookups. Lifecycle and focus events start and stop previews through
 * throttled paths, and orientation changes swap a portrait bottom bar for a landscape overlay that
 * hides itself after a timeout.
 */
package com.taltalia.qvfun.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DebugLog;
import app.util.KeyguardUtil;
import app.util.NetworkUtils;
import app.util.PermissionUtils;
import app.util.ScreenUtils2;
import app.util.ThrottleFilter;
import app.player.preview.PreviewDefaults;
import app.preview.grid.DeviceExpandableAdapter;
import app.media.preview.PreviewGridAdapter;
import app.player.api2.PlayerCallbacks;
import app.player.api2.PlayerViewControl;
import app.player.session.PlayerSession;
import app.preview.multi.PreviewPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.orientation.ScreenOrientationListener;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.util.HttpDownloader;
import com.taltalia.qvfun.publico.view.MyChannelImageView;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.BottomOptionPopup;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvfun.publico.widget.SurfaceManager;
import com.taltalia.qvfun.publico.widget.UnlockLayout;
import com.taltalia.qvfun.publico.widget.pager.PageSnapHelper;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.thomson.athomesecurity.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the presenter's view and as its PlayerCallbacks listener; createPresenter passes
 * this object for both roles.
 */
public class PreviewPageActivity extends TitlebarBaseActivity<PlayerViewControl> implements PlayerCallbacks {
    private PreviewGridAdapter gridAdapter;
    /**
     * Holds every session added, in insertion order. It is handed to the presenter at creation,
     * and the loops that pause, detach or resume previews walk this list.
     */
    private ArrayList<PlayerSession> sessions = new ArrayList<>();
    /**
     * Holds the same sessions keyed by grid window index; a missing key means an empty window. The
     * adapter reads this map, and findFreeWindowIndex scans it for the first gap.
     */
    private Map<Integer, PlayerSession> sessionMap = new HashMap<>();
    private SurfaceManager surfaceManager;
    /**
     * Time the last hold-to-talk release was handled; touches on the talk buttons within 500 ms of
     * it are ignored.
     */
    private long lastTalkTouchTime = 0L;
    /**
     * True when the last PTZ command sent was anything other than the release command 4; onPause
     * sends a release while it is set.
     */
    private boolean ptzActive = false;
    /**
     * Grid position of the highlighted window. It starts at -1, so the first forceSelectWindow
     * call never takes its early return.
     */
    private int selectedIndex = -1;
    /**
     * Session at selectedIndex, or null when that window is empty; most toolbar actions act on it.
     */
    private PlayerSession selectedSession;
    private List<View> mainControls = new ArrayList<>();
    private DeviceExpandableAdapter deviceAdapter;
    /**
     * Last MotionEvent action seen by the talk touch listener; it is used to drop repeats of the
     * same action and is checked again when a permission callback arrives.
     */
    private int lastTouchAction = -1;
    /**
     * Set while a record-audio permission request is open; pausePreview and the talk listener do
     * nothing while it is set.
     */
    private boolean permissionRequesting = false;
    private PageSnapHelper pageSnapHelper;
    private BottomOptionPopup fpsPopup;
    /**
     * Whether the landscape overlay controls are shown; the overlay's touch handler flips it.
     */
    private boolean hFunctionVisible = false;
    private ScreenOrientationListener orientationListener;
    private List<View> hControls = new ArrayList<>();
    /**
     * Each filter guards one entry point against calls that arrive too close together; the
     * argument is the interval in milliseconds.
     */
    private ThrottleFilter resumeThrottle = new ThrottleFilter(500L);
    private ThrottleFilter pauseThrottle = new ThrottleFilter(500L);
    private ThrottleFilter backKeyThrottle = new ThrottleFilter(800L);
    private ThrottleFilter stopThrottle = new ThrottleFilter(500L);
    private ThrottleFilter touchThrottle = new ThrottleFilter(500L);
    /**
     * Pending 5-second auto-hide timer for the landscape controls; it is disposed whenever their
     * visibility is set again.
     */
    private Disposable hideDisposable;
    /**
     * Cleared while push-to-talk is held, so exitPage ignores back and title-bar exits during that
     * time.
     */
    private boolean exitEnabled = true;
    private int screenHeight;
    private int screenWidth;
    /**
     * Windows per page, always columnCount squared once a layout is chosen: 1, 4, 9 or 16.
     */
    private int windowCount = 1;
    private int windowHeight;
    /**
     * Total grid positions given to the adapter; refreshPreview recomputes it.
     */
    private int windowSumNum = 1;
    private int columnCount = 1;
    /**
     * First and last window index of the visible page, both inclusive; sessions outside this range
     * are paused and detached by checkWindowState.
     */
    private int rangeStart = 0;
    private int rangeEnd = 0;
    /**
     * Which landscape function panel is open: 0 for none, 1 for unlock, 3 for PTZ, using the same
     * codes as showFunctionView.
     */
    private int hFunctionType = 0;
    /**
     * Talk style of the selected device. In mode 0 the user holds to talk; in mode 1 each release
     * toggles talking. refreshSelectedWindow reads it from the device.
     */
    private int talkMode = 0;

    /**
     * The portrait bar buttons are built in initControls rather than bound from the layout, so
     * they carry no BindView annotation.
     */
    ImageView talkButton;//对讲按钮
    ImageView windowModeButton;//窗口模式按钮
    ImageView unlockButton;//解锁按钮
    ImageView ptzButton;//ptz按钮
    MyChannelImageView channelView;//通道
    /**
     * The landscape overlay buttons are also built in code in initControls and shown through
     * mspHControl.
     */
    ImageView hPlayButton;//操作栏播放按钮
    ImageView hVoiceButton;
    ImageView hSnapshotButton;
    ImageView hRecordButton;//录像按钮
    ImageView hWindowButton;
    // empty slot in the horizontal menu, has no icon or id
    ImageView hFillerView;
    ImageView hTalkButton;
    ImageView hUnlockButton;
    ImageView hFishEyeButton;
    ImageView hPtzButton;
    MyChannelImageView hChannelView;
    ImageView hFpsButton;//fps
    ImageView hStreamButton;//码流
    /**
     * Launch mode from the intent. A value of 1 means direct connection, which hides the
     * window-layout button and blocks layout switching.
     */
    private int connectMode;
    @BindView(R.id.grid)
    RecyclerView grid;//监控画面列表
    @BindView(R.id.ul_unlock)
    UnlockLayout unLock;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.cl_bottom_view)
    ConstraintLayout clBottomView;
    @BindView(R.id.ch_talk)
    Chronometer chTalk;//对讲录音计时器
    @BindView(R.id.iv_talking)
    ImageView ivTalking;
    @BindView(R.id.tv_talk_hint)
    TextView tvTalkHint;// 对讲提示文字
    @BindView(R.id.ll_talk_time)
    LinearLayout llTalkTime;//对讲计时布局
    @BindView(R.id.msp_control)
    MyMenuScrollPanel mspControl;//底部功能按钮
    @BindView(R.id.msp_h_control)
    MyMenuScrollPanel mspHControl;
    @BindView(R.id.cl_horizontal_operate_layout)
    ConstraintLayout clHorizontalOperateLayout;//水平状态下的操作布局
    @BindView(R.id.iv_h_talking)
    ImageView ivHTalking;//水平状态下的对讲
    @BindView(R.id.iv_full_back)
    ImageView ivFullBack;
    @BindView(R.id.tv_playback)
    TextView tvPlayback;
    @BindView(R.id.cl_playback)
    ConstraintLayout clPlayback;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.iv_window)
    ImageView ivWindow;//窗口布局切换
    @BindView(R.id.iv_voice)
    ImageView ivVoice;//声音
    @BindView(R.id.iv_record)
    ImageView ivRecord;//录像
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;//横屏
    @BindView(R.id.iv_close)
    ImageView ivClose;//关闭按钮
    @BindView(R.id.lv_device)
    ExpandableListView lvDevice;
    @BindView(R.id.iv_play)
    ImageView ivPlay;//播放按钮
    @BindView(R.id.fec_main)
    FishEyeController fecMain;
    @BindView(R.id.mpc_view)
    MyPtzControllerView mpcView;
    @BindView(R.id.fl_h_function)
    FrameLayout flHFunction;
    /**
     * Holds the pending delayed window check. It is cleared before each new check, on stop and on
     * destroy, so at most one check is waiting.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Set when the presenter reports fish-eye mode for the selected device; the fish-eye
     * controller is shown only in the single-window layout.
     */
    private boolean fishEyeActive = false;
    /**
     * Set by stopPlayback and cleared by resumePreview; a pending window check that fires while it
     * is set does nothing.
     */
    private boolean allStopped = false;
    private boolean previewResumed = false;
    /**
     * Page the grid last snapped to, taken from the page-change listener.
     */
    private int pageIndex = 0;
    UnlockLayout hUnlockLayout;

    @Override
    public void setMultiChannelEnabled(boolean muteAll) {
        refreshControls();
    }

    @Override
    public void setPlaybackEnabled(boolean watermark) {
        clPlayback.setVisibility(watermark ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUnlockState(int mode) {
        // Both the portrait and landscape unlock panels get the state, so they agree after a
        // rotation.
        unLock.setUnlockState(mode);
        hUnlockLayout.setUnlockState(mode);
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_page;
    }


    /**
     * Rebuilds the bar for the current orientation from the selected device's abilities and
     * permissions. With no session selected, portrait gets an empty bar and landscape gets only
     * the media buttons.
     */
    private void refreshControls() {
        DebugLog.info("updateControlView");
        if (selectedSession == null) {
            if (orientationListener.isPortrait()) {
                mainControls.clear();
                mspControl.setItems(mainControls);
            } else {
                hControls.clear();
                hControls.add(hPlayButton);
                hControls.add(hVoiceButton);
                hControls.add(hSnapshotButton);
                hControls.add(hRecordButton);
                // Direct-connect mode shows a single window, so the layout button is left out.
                if (!isDirectConnect()) {
                    hControls.add(hWindowButton);
                }
                mspHControl.setItems(hControls);
            }
            return;
        }
        DeviceAbility deviceAbility = selectedSession.getDevice().getDeviceAbility();
        DevicePermissionInfo devicePermissionInfo = selectedSession.getDevice().getDevicePermissionInfo();

        if (orientationListener.isPortrait()) {
            mainControls.clear();
            mainControls.add(windowModeButton);
            mainControls.add(talkButton);
            // Unlock is shown only with device support, user permission, and the button already
            // made visible by setUnlockEnabled.
            if (deviceAbility.isSupportUnlock() && devicePermissionInfo.allowUnlock() && unlockButton.getVisibility() == View.VISIBLE)
                mainControls.add(unlockButton);
            if (deviceAbility.isSupportPtz())
                mainControls.add(ptzButton);
            if (deviceAbility.isSupportMultiChannel())
                mainControls.add(channelView);

            mspControl.setItems(mainControls);
        } else {
            hControls.clear();

            hControls.add(hPlayButton);
            hControls.add(hVoiceButton);
            hControls.add(hSnapshotButton);
            hControls.add(hRecordButton);
            if (!isDirectConnect()) {
                hControls.add(hWindowButton);
            }
            // The filler leaves a gap between the media group and the device-specific group.
            hControls.add(hFillerView);
            hControls.add(hTalkButton);
            if (deviceAbility.isSupportUnlock() && devicePermissionInfo.allowUnlock() && unlockButton.getVisibility() == View.VISIBLE)
                hControls.add(hUnlockButton);
            if (deviceAbility.isSupportFishEyes())
                hControls.add(hFishEyeButton);
            if (deviceAbility.isSupportPtz())
                hControls.add(hPtzButton);
            if (deviceAbility.isSupportMultiChannel())
                hControls.add(hChannelView);
            // Only one of the FPS and stream-quality buttons is offered, depending on whether the
            // device can change its frame rate.
            if (deviceAbility.isSupportFpsModify()) {
                hControls.add(hFpsButton);
            } else {
                hControls.add(hStreamButton);
            }
            mspHControl.setItems(hControls);
        }
    }

    /**
     * Applies the current selection to the presenter and the UI. It sets focus, reads talk mode
     * and sets the hint, sets the title, and closes the talk overlay, bottom panel and landscape
     * function panel.
     */
    private void refreshSelectedWindow() {
        getPresenter().setCurrentFocus(selectedSession);
        if (null != selectedSession && null != selectedSession.getDevice()) {

            talkMode = selectedSession.getDevice().getTalkMode();

            tvTalkHint.setText(talkMode == 0 ? R.string.key_push_to_talk : R.string.key_click_to_talk);

            DebugLog.info("talk mode = " + talkMode);
        }

        // An empty third window (selectedIndex 2) is titled with the window label and 3. A
        // multi-channel device shows "device - channel", and any other device shows its name
        // alone.
        if (selectedSession == null) {
            setWindowTitle(getString(R.string.key_window) + " " + (selectedIndex + 1));
        } else {
            Device device = selectedSession.getChannel().getDevice();
            setWindowTitle(device.isHaveMultiChannel() ? device.getDeviceName() + " - " + selectedSession.getChannel().getName()
                    : device.getDeviceName());
        }
        // A false tag means the user has not opened the landscape talk button, so
        // applyHControlsVisible will not reopen it.
        ivHTalking.setTag(false);
        ivHTalking.setVisibility(View.GONE);
        mpcView.setPtzMode(true);
        hideBottomView();
        resetHFunction();
        // In landscape the overlay is shown again and its 5-second auto-hide restarts.
        if (!orientationListener.isPortrait()) {
            setHControlsVisible(true);
        }
    }

    private PlayerSession findSession(int position) {
        DebugLog.info("findPlayerItem: " + position);
        PlayerSession session = sessionMap.get(position);
        return session;
    }

    /**
     * Returns the holder the session keeps through getFishEyeCallback, or null when the window is
     * empty.
     */
    private PreviewGridAdapter.PreviewViewHolder findViewHolder(int position) {
        PlayerSession session = sessionMap.get(position);
        if (session == null) {
            return null;
        }
        return session.getFishEyeCallback();
    }

    /**
     * Selects a window after its sessions changed. It recomputes the page range, selects the
     * window, refreshes the UI, rebinds every grid item and then schedules the delayed
     * attach-and-resume check.
     */
    private void switchWindow(int position) {
        updateWindowRange();
        forceSelectWindow(position);
        // Runs again even when forceSelectWindow returned early for an unchanged index, so a new
        // session in the same window still updates the title and controls.
        refreshSelectedWindow();
        gridAdapter.notifyDataSetChanged();
        checkWindowState();
    }

    /**
     * Always reloads selectedSession from the map, but does the adapter update and UI refresh only
     * when the index changes.
     */
    private void forceSelectWindow(int position) {
        DebugLog.info("setForcePlayerItem: " + position);
        selectedSession = findSession(position);
        if (selectedIndex == position) {
            return;
        }
        selectedIndex = position;
        if (null != gridAdapter) {
            gridAdapter.setSelectedIndex(position);
        }
        if (selectedSession != null) {
            GLSurfaceView sv = selectedSession.getSurfaceView();
            if (sv != null && sv.getParent() != null) {
                ViewGroup parent = (ViewGroup) sv.getParent();
                // A surface left wider than its container is restored to its parent's size on
                // selection.
                if (sv.getWidth() > parent.getWidth()) {
                    DebugLog.info("reset view size");
                    selectedSession.getSurfaceView().setParentParams();
                }
            }
        }
        refreshSelectedWindow();
    }

    /**
     * Command codes come from the PTZ wheel: 0 up, 1 down, 2 left, 3 right and 4 release.
     */
    private void setPtzCommand(int command) {
        DebugLog.info("setPtz: " + command);
        // Any command other than release marks a move in progress.
        ptzActive = command != 4;
        getPresenter().sendPtz(selectedSession, command);
    }

    /**
     * Shows one portrait function panel. Every panel is hidden first; then type 1 shows unlock, 2
     * the talk button and hint, and 3 PTZ. Any other type leaves the bottom view open with no
     * panel in it.
     */
    private void showFunctionView(int type) {
        DebugLog.info("showFunctionView: " + type);
        ivTalking.setVisibility(View.GONE);
        tvTalkHint.setVisibility(View.GONE);
        unLock.setVisibility(View.GONE);
        mpcView.setVisibility(View.GONE);
        switch (type) {
            case 1:
                unLock.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivTalking.setVisibility(View.VISIBLE);
                tvTalkHint.setVisibility(View.VISIBLE);
                break;
            case 3:
                mpcView.setVisibility(View.VISIBLE);
                break;
        }
        clBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a landscape function panel. setHFunctionState(true) first restores the default icons
     * without clearing the type, and then the new type is stored.
     */
    private void showHFunctionView(int type) {
        DebugLog.info("showHFunctionView: " + type);
        setHFunctionState(true);
        hFunctionType = type;
        switch (type) {
            case 1:
                hUnlockLayout.setVisibility(View.VISIBLE);
                hUnlockButton.setImageResource(R.drawable.btn_h_unlock_pre);
                break;
            case 3:
                hPtzButton.setImageResource(com.thomson.athomesecurity.R.drawable.preview_selector_btn_ptz);
                break;
        }
    }

    /**
     * Restores the default panel visuals. Passing false also marks no panel as open, which is what
     * resetHFunction uses.
     */
    private void setHFunctionState(boolean visible) {
        if (!visible) {
            hFunctionType = 0;
        }
        hUnlockLayout.setVisibility(View.GONE);
        hUnlockButton.setImageResource(com.thomson.athomesecurity.R.drawable.selector_btn_h_unlock);
        hPtzButton.setImageResource(com.thomson.athomesecurity.R.drawable.preview_selector_btn_ptz);
    }

    /**
     * Runs 500 ms later on the main thread using the range captured now. It first pauses and
     * detaches sessions off the page. Then, for each on-page session, it aligns its slot's surface
     * controller to the holder, replays status and buttons, attaches the session when needed and
     * resumes it.
     */
    private void checkWindowState() {
        int start = rangeStart;
        int end = rangeEnd;
        DebugLog.info("checkWindowState start = " + start + " end = " + end);
        // Cancels any check still waiting, so only the latest range is applied.
        subscriptions.clear();
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        subscriptions.add(disposable);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // A stop that happened after scheduling wins over the already-scheduled
                        // check.
                        if (allStopped) {
                            DebugLog.info("is all stop");
                            return;
                        }
                        // Off-page sessions are detached first, which frees the surface
                        // controllers that on-page sessions in the same slot take next.
                        for (PlayerSession item : sessions) {
                            if (item.getWindowIndex() >= start && item.getWindowIndex() <= end) {
                                continue;
                            }
                            getPresenter().pausePreview(item);
                            getPresenter().detachView(item);
                        }
                        for (PlayerSession item : sessions) {
                            // Controllers are reused per slot on the page. With 4 windows, window
                            // 9 gets slot 9 % 4 = 1, the same slot as windows 1 and 5.
                            SurfaceController sc = surfaceManager.getSurfaceController(item.getWindowIndex() % windowCount);
                            PreviewGridAdapter.PreviewViewHolder holder = findViewHolder(item.getWindowIndex());
                            if (item.getWindowIndex() >= start && item.getWindowIndex() <= end) {
                                if (holder != null) {
                                    // Places the surface over the item view and replays the last
                                    // known hint and button state, because the holder may have
                                    // been rebound.
                                    sc.alignTo(holder.getRoot());
                                    holder.setStatus(item.lastState);
                                    holder.updateButtons(item.lastPosition);
                                }
                                // Attaches only when the controller differs, so a session that
                                // already owns this slot is not rebound.
                                if (sc != item.getSurfaceController()) {
                                    getPresenter().attachView(sc, item);
                                }
                                getPresenter().resumePreview(item);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void dismissFpsPopup() {
        if (fpsPopup != null && fpsPopup.isShowing()) {
            fpsPopup.dismiss();
        }
    }

    private void exitPage() {
        if (!exitEnabled) {
            DebugLog.info("filter");
            return;
        }
        // When this screen is the only one in its task, the main tabs are opened first, so
        // finishing it returns the user to the main screen.
        if (isTaskRoot()) {
            openActivity(MainTabActivity.class);
        }
        finish();
    }

    private void setHTalkState(boolean visible) {
        setHTalkVisible(visible, true);
    }

    /**
     * Returns the lowest window index with no session; for sessions at 0, 1 and 3 it returns 2.
     */
    private int findFreeWindowIndex() {
        int index = 0;
        while (sessionMap.get(index) != null) {
            index++;
        }
        return index;
    }

    private void setHControlsVisible(boolean visible) {
        applyHControlsVisible(visible, true);
    }

    /**
     * Portrait grid height is 40% (20/50) of the screen height minus 50 dp, multiplying before the
     * integer division. For a 2000 px screen at density 3, (2000 - 150) * 20 / 50 = 740.
     */
    private int computeWindowHeight() {
        return ((screenHeight - ScreenUtils.dp2PxInt(this, 50)) * 20 / 50);
    }

    private void hideBottomView() {
        clBottomView.setVisibility(View.GONE);
    }

    private void resetHFunction() {
        setHFunctionState(false);
    }


    /**
     * Throttled. It stops every preview, clears the lock-screen flags set for alarm launches, and
     * stops orientation tracking.
     */
    private void stopPlayback() {
        DebugLog.info("stop");
        if (stopThrottle.isThrottled())
            return;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        orientationListener.disable();
        // The flag blocks any window check that fires later, and subscriptions.clear cancels a
        // pending one.
        allStopped = true;
        subscriptions.clear();
        getPresenter().switchAllPreviews(false);

    }

    /**
     * Builds the bar buttons in code and gives each the id that onViewClicked switches on, then
     * fills the bars once. It must run before refreshControls and updateWindowIcons, which use
     * these views.
     */
    private void initControls() {
        // A tap in the landscape bar restarts the auto-hide timer before the action is handled.
        mspHControl.setOnViewClickListener(v -> {
            setHControlsVisible(true);
            onViewClicked(v);
        });
        mspControl.setOnViewClickListener(this::onViewClicked);

        //下方功能按钮
        talkButton = new ImageView(this);
        windowModeButton = new ImageView(this);
        unlockButton = new ImageView(this);
        ptzButton = new ImageView(this);
        channelView = new MyChannelImageView(this, 1, false, false);

        hPlayButton = new ImageView(this);
        hVoiceButton = new ImageView(this);
        hSnapshotButton = new ImageView(this);
        hRecordButton = new ImageView(this);
        hWindowButton = new ImageView(this);
        hTalkButton = new ImageView(this);
        hFillerView = new ImageView(this);
        hUnlockButton = new ImageView(this);
        hPtzButton = new ImageView(this);
        hFishEyeButton = new ImageView(this);
        hChannelView = new MyChannelImageView(this, 1, true, false);
        hFpsButton = new ImageView(this);
        hStreamButton = new ImageView(this);
        bindIcon(talkButton, R.drawable.selector_btn_talk, R.id.iv_talk);
        bindIcon(windowModeButton, R.drawable.selector_window_full, R.id.iv_window_mode);
        bindIcon(unlockButton, R.drawable.selector_btn_unlock, R.id.iv_unlock);
        bindIcon(ptzButton, R.drawable.selector_btn_ptz, R.id.iv_ptz);
        bindIcon(channelView, 0, R.id.iv_channel);

        bindIcon(hPlayButton, R.drawable.preview_selector_btn_play, R.id.iv_h_play);
        bindIcon(hVoiceButton, R.drawable.preview_selector_btn_voice, R.id.iv_h_voice);
        bindIcon(hSnapshotButton, R.drawable.preview_selector_btn_snapshot, R.id.iv_h_snapshot);
        bindIcon(hRecordButton, R.drawable.preview_selector_btn_record, R.id.iv_h_record);
        bindIcon(hWindowButton, R.drawable.preview_selector_btn_1_window, R.id.iv_h_window);
        bindIcon(hTalkButton, R.drawable.preview_selector_btn_talk, R.id.iv_h_talk);
        bindIcon(hUnlockButton, R.drawable.selector_btn_h_unlock, R.id.iv_h_unlock);
        bindIcon(hFishEyeButton, R.drawable.selector_btn_h_fish_eye, R.id.iv_h_fish_eye);
        bindIcon(hPtzButton, R.drawable.preview_selector_btn_ptz, R.id.iv_h_ptz);
        bindIcon(hChannelView, 0, R.id.iv_h_channel);
        bindIcon(hStreamButton, R.drawable.preview_selector_btn_hd, R.id.iv_h_steam);
        bindIcon(hFpsButton, R.drawable.selector_btn_fps_high, R.id.iv_h_fps);

        // Sets how many items each scroll panel shows at once.
        mspControl.setShowNum(6);
        mspHControl.setShowNum(10);
        refreshControls();
    }

    private boolean isDirectConnect() {
        return connectMode == 1;
    }

    /**
     * Pause path for onPause and focus loss. It is skipped when throttled and while a permission
     * dialog is open.
     */
    private void pausePreview() {
        DebugLog.info("pause");
        if (pauseThrottle.isThrottled()) {

            DebugLog.info("filter");

            return;
        }
        if (permissionRequesting) {
            return;
        }
        stopPlayback();
    }


    /**
     * Throttled. It re-enables orientation tracking, then starts all previews and schedules the
     * window check, unless the screen is locked.
     */
    private void resumePreview() {
        DebugLog.info("resume");
        if (resumeThrottle.isThrottled()) {
            DebugLog.info("filter");

            return;
        }
        orientationListener.enable();
        if (KeyguardUtil.isScreenLocked()) {
            setFishEyeLayout(false);
            // These calls are made for their effect on the filters that stopPlayback and
            // pausePreview consult; the results are ignored.
            stopThrottle.isThrottled();
            pauseThrottle.isThrottled();
            DebugLog.info("锁屏情况下不允许自动预览");
            return;
        }
        setFishEyeLayout(true);
        allStopped = false;
        getPresenter().switchAllPreviews(true);
        checkWindowState();

        // Below Android N the record-audio permission is requested on each resume. The listener
        // keeps permissionRequesting set until an outcome arrives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            PermissionUtils.requestRecordAudioPermission(this, new PermissionResultListener(this));
        }
    }

    /**
     * Gives the page range, both ends inclusive: page 2 with 4 windows gives 8 to 11.
     */
    private void updateWindowRange() {
        DebugLog.error("setWindowRange: index = " + pageIndex + " window num = " + windowCount);
        rangeStart = pageIndex * windowCount;
        rangeEnd = rangeStart + windowCount - 1;
    }

    private void updateWindowHeight() {
        windowHeight = computeWindowHeight();
        DebugLog.info("setWindowsHigh: " + windowHeight);
    }

    private void updateScreenSize() {
        // Returns early when view binding has not run yet.
        if (mspHControl == null) {
            return;
        }
        // Screen height and width come from stored app settings, not from the display.
        screenHeight = AppSettings.getInstance().getAisshValue();
        screenWidth = AppSettings.getInstance().getAisswValue();
        DebugLog.info("screenHigh = " + screenHeight + " screenWidth = " + screenWidth);
    }


    /**
     * The fish-eye controller shows only in the single-window layout. There, its expanded state
     * decides whether the surface takes touches.
     */
    private void updateFishEyeLayout() {
        if (fishEyeActive && windowCount == 1) {
            fecMain.setVisibility(View.VISIBLE);
            setMainView(!fecMain.isExpanded());
            fecMain.bringToFront();
            setSurfaceTouchable(fecMain.isExpanded());
        } else {
            fecMain.setVisibility(View.GONE);
            setMainView(true);
        }
    }

    /**
     * Applies the layout for the current orientation and is called from onConfigurationChanged.
     * Landscape goes fullscreen, with the grid filling the screen and the overlay controls shown.
     * Portrait restores the title bar and the fixed-height grid below it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void toggleFullScreen() {
        boolean landscape = !orientationListener.isPortrait();
        DebugLog.info("showOrHideFullScreenView: " + landscape);
        // Any open channel picker is closed, because its size depends on orientation.
        lvDevice.setVisibility(View.GONE);
        if (landscape) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fecMain.getLayoutParams();
        if (landscape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PreviewDefaults.defaultValue = 0;
            titleBar.setVisibility(View.GONE);
            llControl.setPadding(ScreenUtils2.dpToPx(activity, 10), 0, ScreenUtils2.dpToPx(activity, 10),
                    ScreenUtils2.dpToPx(activity, 10));
            grid.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            clHorizontalOperateLayout.setVisibility(View.VISIBLE);
            // Lifts the fish-eye controller 55 dp from the bottom in landscape.
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dp2PxInt(activity, 55));
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.VISIBLE);
            PreviewDefaults.defaultValue = 1;
            llControl.setPadding(0, 0, 0, 0);
            ConstraintLayout.LayoutParams gridParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
            gridParams.topToBottom = R.id.publico_titlebar;
            grid.setLayoutParams(gridParams);
            clHorizontalOperateLayout.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        fecMain.setLayoutParams(layoutParams);
        // Posted so that refreshPreview reads the grid width after the new layout params take
        // effect; item width is the grid width divided by the column count.
        grid.post(() -> {
            refreshPreview(true);
            refreshControls();
        });
    }

    /**
     * Handles clicks from bound views and from the code-built bar buttons, which the scroll panels
     * forward here. Each case returns, and unknown ids do nothing.
     */
    @OnClick({2131296732, 2131296786, 2131296760, 2131296741, 2131296791, 2131296682, 2131296650, 2131296681,
            2131296445, 2131296448, 2131296435})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_snapshot:
            case R.id.iv_h_snapshot:
                // Snapshot and record both run through PermissionUtils, which calls the action
                // from its callback.
                PermissionUtils.requestIfNeededWithCallback(activity, () -> getPresenter().snapshot());
                return;
            case R.id.iv_record:
            case R.id.iv_h_record:
                PermissionUtils.requestIfNeededWithCallback(activity, () -> getPresenter().toggleRecord());
                return;
            case R.id.iv_voice:
            case R.id.iv_h_voice:
                getPresenter().toggleAudio();
                return;
            case R.id.iv_full_back:
                // This only asks the orientation listener to rotate; the layout swap happens when
                // the configuration change arrives.
                orientationListener.setPortrait(true);
                return;
            case R.id.iv_fullscreen:
                orientationListener.setPortrait(false);
                return;
            case R.id.iv_play:
                getPresenter().togglePreview(selectedSession);
                return;
            case R.id.iv_h_play:
                getPresenter().togglePreview(selectedSession);
                return;
            case R.id.iv_window:
            case R.id.iv_h_window:
                toggleWindowLayout(false);
                return;
            case R.id.iv_h_window_mode:
            case R.id.iv_window_mode:
                // Scale mode flips between 0 and 1; any other mode is left unchanged.
                switch (getPresenter().getMode()) {
                    case 0:
                        getPresenter().setWindowMode(1);
                        break;
                    case 1:
                        getPresenter().setWindowMode(0);
                        break;
                }
                return;
            case R.id.iv_channel:
            case R.id.iv_h_channel:
                // When this stored setting is 1, a channel tap does nothing except close a
                // landscape panel; otherwise it stops every preview.
                if (AppSettings.getInstance().getAscm() == 1) {
                    if (view.getId() == R.id.iv_h_channel && !orientationListener.isPortrait()) {
                        resetHFunction();
                    }
                    return;
                }
                getPresenter().stopAll();
                return;
            case R.id.iv_h_fps:
                resetHFunction();
                showFpsMenu(hFpsButton);
                return;
            case R.id.iv_unlock:
                showFunctionView(1);
                return;
            case R.id.iv_talk:
                showFunctionView(2);
                return;
            case R.id.iv_ptz:
                showFunctionView(3);
                return;
            case R.id.iv_h_unlock:
                // Tapping the button of the open panel closes it; in any other state the unlock
                // panel opens.
                if (hFunctionType != 1) {
                    showHFunctionView(1);
                } else {
                    resetHFunction();
                }
                return;
            case R.id.iv_h_ptz:
                if (hFunctionType != 3) {
                    showHFunctionView(3);
                } else {
                    resetHFunction();
                }
                return;
            case R.id.iv_h_talk:
                if (selectedSession != null && selectedSession.getDevice() != null) {
                    // In hold mode the tap only shows or hides the large talk button. In tap mode
                    // it starts or stops talking directly.
                    if (selectedSession.getDevice().getTalkMode() == 0) {
                        setHTalkState(!(boolean) ivHTalking.getTag());
                    } else {
                        getPresenter().switchTalk(!getPresenter().isTalking());
                    }
                }
                return;
            case R.id.iv_h_steam:
                getPresenter().switchStream(selectedSession);
                return;
            case R.id.iv_close:
                hideBottomView();
                return;
            case R.id.cl_root:
                lvDevice.setVisibility(View.GONE);
                return;
            case R.id.cl_playback:
                openDeviceActivity(PlaybackActivity.class);
                return;
        }
    }

    /**
     * Replaces any open popup with one offering three frame-rate options, with the device's
     * current fps preselected. The chosen index goes to the presenter, and nothing opens when no
     * device is selected.
     */
    private void showFpsMenu(View hFpsButton) {
        dismissFpsPopup();
        if (selectedSession != null && selectedSession.getDevice() != null) {
            int fps = selectedSession.getDevice().getFps();
            fpsPopup = new BottomOptionPopup(getApplicationContext(), "", new int[]{R.drawable.selector_btn_fps_high,
                    R.drawable.selector_btn_fps_low, R.drawable.selector_btn_fps_picture}, fps);
            fpsPopup.setItemListener(p -> getPresenter().setFps(p));
            fpsPopup.setFocusable(false);
            fpsPopup.showAbove(hFpsButton);
        }
    }

    /**
     * Passes the selected device, channel and connect mode using the same extra keys that
     * bindListeners reads; nothing happens when no session is selected.
     */
    private void openDeviceActivity(Class<?> activityClass) {
        if (selectedSession != null && selectedSession.getDevice() != null) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("intent_device_uid", selectedSession.getDevice().getCid());
            intent.putExtra("intent_device_channel_num", selectedSession.getChannel().getChannelNum());
            intent.putExtra("intent_device_connect_mode", connectMode);
            activity.startActivity(intent);
        }
    }

    private void setSurfaceTouchable(boolean touchable) {
        if (selectedSession != null && selectedSession.getSurfaceView() != null) {
            selectedSession.getSurfaceView().setTouchAble(touchable);
        }
    }

    @Override
    public void setPresetEnabled(boolean isHavePreset) {
        mpcView.setHavePreset(isHavePreset);
    }

    @Override
    public PreviewPresenter createPresenter() {
        return new PreviewPresenter(this, this, sessions);
    }

    /**
     * Reads the launch intent to pick the device. Direct connect uses the session's current
     * device, a uid extra looks it up, and otherwise an alarm message supplies device and channel.
     * With no device the screen finishes. A nonzero channel opens one window; otherwise all
     * channels are laid out.
     */
    @Override
    public void bindListeners() {
        super.bindListeners();
        Device device = null;
        connectMode = getIntent().getIntExtra("intent_device_connect_mode", 0);
        int channelNum = getIntent().getIntExtra("intent_device_channel_num", 0);
        updateScreenSize();
        updateWindowHeight();
        if (isDirectConnect()) {
            device = UserSession.currentDevice;
            setMainView(false);
            ivWindow.setVisibility(View.GONE);
        } else {
            String uid = getIntent().getStringExtra("intent_device_uid");
            if (!TextUtils.isEmpty(uid)) {
                device = DeviceList.getDevice(uid);
            } else {
                // Alarm launches may show over the lock screen; stopPlayback clears these flags.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                AlarmMessageInfo message = getIntent().getParcelableExtra("alarm_message_info");
                if (message != null) {
                    channelNum = message.getChannel();
                    device = DeviceList.getDevice(message.getCid());
                    // A single-channel device has its only channel renumbered to the alarm's
                    // channel.
                    if (device != null && !device.isHaveMultiChannel()) {
                        ((Channel) device.getChannelList().get(0)).setChannelNum(channelNum);
                    }
                }
            }
        }
        if (device == null) {
            finish();
            return;
        }
        // The landscape bar runs along the long side, so its width is set to the portrait screen
        // height.
        mspHControl.setCustomWidth(screenHeight);
        setupTitleBarWithListener(device.getDeviceName(), R.drawable.publico_selector_btn_back, v -> exitPage());
        if (channelNum != 0) {
            addDeviceWindow(device, channelNum);
        } else {
            // smallest square grid (up to 2x2) that fits all channels
            int count = 1;
            // Starts from one window. One channel stays 1x1, and 2 to 4 channels give 2x2
            // (windowCount 4, columnCount 2). More channels also stop at 2x2, because the loop
            // ends once windowCount reaches 4.
            while (windowCount < 4) {
                windowCount = count * count;
                columnCount = count;
                if (windowCount >= device.getChannelList().size()) {
                    break;
                }
                count++;
            }
            updateWindowIcons();
            addChannels(device.getChannelList());
        }

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        layoutParams.topToBottom = R.id.publico_titlebar;
        grid.setLayoutParams(layoutParams);
        // Posted so the grid has been measured before the item width is derived from it.
        grid.post(new Runnable() {
            @Override
            public void run() {
                refreshPreview(true);
            }
        });

    }

    @Override
    protected void showLoadingFullscreen() {
        // Called for its effect on the filter that pausePreview consults, before the loading view
        // is shown; the result is ignored.
        pauseThrottle.isThrottled();
        super.showLoadingFullscreen();
    }

    /**
     * With changed true it rebuilds the grid: it detaches all sessions, sizes the adapter, resets
     * paging and the surface grid, and returns to the selection's page. In every case it then sets
     * each surface's zoom and touch for the current window count.
     */
    public void refreshPreview(boolean changed) {
        if (changed) {
            for (PlayerSession item : sessions) {
                getPresenter().pausePreview(item);
                getPresenter().detachView(item);
            }
            // The size covers the highest window index rounded up to a full page, plus one empty
            // page. With 4 windows and highest index 5: (5 / 4 + 1) * 4 = 8, plus 4 = 12. With no
            // sessions the result is two pages.
            windowSumNum = 0;
            for (PlayerSession item : sessions) {
                windowSumNum = Math.max(item.getWindowIndex(), windowSumNum);
            }
            windowSumNum = (windowSumNum / windowCount + 1) * windowCount;
            windowSumNum += windowCount;
            DebugLog.info("windowSumNum = " + windowSumNum);
            surfaceManager.clearAllScreens();
            gridAdapter.setItemWidth(grid.getWidth() / columnCount);
            gridAdapter.setSpanCount(columnCount);
            gridAdapter.setItemCount(windowSumNum);
            gridAdapter.buildPositions();
            grid.setLayoutManager(new GridLayoutManager(activity, columnCount, GridLayoutManager.HORIZONTAL, false));

            gridAdapter.notifyDataSetChanged();
            pageSnapHelper.reset();
            updateWindowRange();
            surfaceManager.layoutGrid(columnCount);
            checkWindowState();
            // A selection beyond the new size falls back to the first page. Otherwise the grid
            // scrolls to the page holding it; index 6 with 4 windows is page 1.
            if (selectedIndex >= windowSumNum) {
                pageSnapHelper.scrollToPage(0);
            } else {
                int index = selectedIndex / windowCount;
                pageSnapHelper.scrollToPage(index);
                checkWindowState();
            }
        }
        for (int i = 0; i < sessions.size(); i++) {
            PlayerSession item = sessions.get(i);
            if (item != null && item.getSurfaceView() != null) {
                MyGLSurfaceView gsv = item.getSurfaceView();
                // In the single-window layout the surface takes touches, and zooms only when the
                // session has no OSD info. Multi-window surfaces take no touches and no zoom.
                if (windowCount == 1) {
                    gsv.setZoomEnabled(item.getOsdInfo() == null);
                    gsv.setTouchAble(true);
                    // The listener returns false, so the surface still handles the event itself.
                    gsv.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            DebugLog.error("test: " + event.getAction());
                            return false;
                        }
                    });
                } else {
                    gsv.setZoomEnabled(false);
                    gsv.setTouchAble(false);
                }
            }
            findViewHolder(i);
        }
        if (fishEyeActive) {
            setSurfaceTouchable(fecMain.isExpanded());
        }
    }

    /**
     * With check true (double tap) the layout toggles between 1 and 2 columns; with false it
     * cycles 1, 2, 3, 4, 1. Windows per page become the column count squared. Calls before binding
     * and in direct-connect mode are ignored, and the change is posted to the grid.
     */
    public void toggleWindowLayout(boolean check) {
        if (grid == null) {
            return;
        }
        if (isDirectConnect()) {
            return;
        }
        grid.post(() -> {
            if (check) {
                columnCount = columnCount == 1 ? 2 : 1;
            } else {
                columnCount = columnCount >= 4 ? 1 : columnCount + 1;
            }
            windowCount = columnCount * columnCount;
            refreshPreview(true);
            updateWindowIcons();
            updateFishEyeLayout();
        });
    }

    /**
     * Window counts other than 4, 9 and 16 show the single-window icon.
     */
    private void updateWindowIcons() {
        switch (windowCount) {
            case 4:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_4_window);
                hWindowButton.setImageResource(R.drawable.preview_selector_btn_4_window);
                break;
            case 9:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_9_window);
                hWindowButton.setImageResource(R.drawable.preview_selector_btn_9_window);
                break;
            case 16:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_16_window);
                hWindowButton.setImageResource(R.drawable.preview_selector_btn_16_window);
                break;
            default:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
                hWindowButton.setImageResource(R.drawable.preview_selector_btn_1_window);
                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData() {
        super.initData();
        setRightButton(R.drawable.preview_selector_btn_setting, v -> openDeviceActivity(DeviceConfigActivity.class));
        // Shared by both talk buttons. In hold mode, down starts talking and locks orientation and
        // exit, and up or cancel stops. In tap mode each release toggles talking. Touches within
        // 500 ms of the last hold release, and repeats of the previous action, are swallowed.
        View.OnTouchListener touchListener = (v, event) -> {
            if (System.currentTimeMillis() - lastTalkTouchTime < 500) {
                return true;
            }
            int action = event.getAction();
            // Drops repeated actions, such as a run of move events, so each phase of a gesture is
            // handled once.
            if (action == lastTouchAction) {
                return true;
            }
            lastTouchAction = action;

            DebugLog.info("talk OnTouchListener: " + action);

            boolean recording;
            if (talkMode == 1) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // In tap mode a release starts talking when idle and stops it when already
                    // talking.
                    recording = !getPresenter().isTalking();
                } else return true;
            } else if (action == MotionEvent.ACTION_DOWN) {
                orientationListener.setOrientationLocked(true);
                exitEnabled = false;
                recording = true;
            } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return true;
            } else {
                orientationListener.setOrientationLocked(false);
                exitEnabled = true;
                lastTalkTouchTime = System.currentTimeMillis();
                recording = false;
            }

            // While a permission dialog is open, talking is neither started nor stopped.
            if (permissionRequesting) {
                return true;
            }
            if (recording) {
                // Starting goes through the permission check. In hold mode it starts only if the
                // last action is still down when the callback runs, so a release during the prompt
                // does not leave talk on.
                PermissionUtils.requestIfNeededWithCallback(activity, () -> {
                    if (talkMode == 1) {

                        getPresenter().switchTalk(true);

                    } else {
                        if (lastTouchAction == MotionEvent.ACTION_DOWN)
                            getPresenter().switchTalk(true);
                    }
                });
            } else {
                getPresenter().switchTalk(false);
            }
            return true;
        };
        ivTalking.setOnTouchListener(touchListener);
        ivHTalking.setOnTouchListener(touchListener);
        // A touch-down on the landscape overlay toggles its controls, subject to the throttle.
        // Returning false leaves the event unconsumed.
        clHorizontalOperateLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!touchThrottle.isThrottled()) {
                    setHControlsVisible(!hFunctionVisible);
                }
            }
            return false;
        });

        unLock.setItemClickListener((device, index, enabled) -> getPresenter().unlock(index, device));
        hUnlockLayout.setItemClickListener((device, index, enabled) -> getPresenter().unlock(index, device));
        hUnlockLayout.setOnViewClickListener(view -> setHControlsVisible(true));
        // Wheel directions map to PTZ command codes, and release sends 4 to end the move.
        mpcView.setCircleClickListener(new CircleWheelView.CircleWheelListener() {
            @Override
            public void onDown() {
                setPtzCommand(1);
            }

            @Override
            public void onRelease() {
                setPtzCommand(4);
            }

            @Override
            public void onUp() {
                setPtzCommand(0);
            }

            @Override
            public void onRight() {
                setPtzCommand(3);
            }

            @Override
            public void onLeft() {
                setPtzCommand(2);
            }
        });
        mpcView.setOnItemClickListener(new MyPtzControllerView.PtzControllerListener() {
            @Override
            public File takeSnapshot() {
                return getPresenter().createSnapshotFile(selectedSession);
            }

            @Override
            public void stopPreview() {
                // Only consults the pause filter for its effect, ignoring the result; no preview
                // is stopped here.
                pauseThrottle.isThrottled();
            }

            @Override
            public void addPreset(PTZPresetBean preset) {
                hideKeyboard();
                getPresenter().addPreset(selectedSession, preset);
            }

            @Override
            public void updatePresetThumbnail(PTZPresetBean preset) {
                getPresenter().updatePresetThumbnail(selectedSession, preset);
            }

            @Override
            public void deletePreset(PTZPresetBean preset) {
                getPresenter().applyPreset(selectedSession, preset);
            }

            @Override
            public void deletePresets(List<PTZPresetBean> presetList) {
                getPresenter().deletePresets(selectedSession, presetList);
            }

            @Override
            public void sendFunctionCommand(int ptzFormMode, int duration, int multiple) {

            }

            @Override
            public void onModeChanged(boolean isMode) {
                DebugLog.info("onModeChange is ptz mode: " + isMode);
                // Leaving PTZ mode loads the presets for the selected session.
                if (!isMode) {
                    getPresenter().loadPresets(selectedSession);
                }
            }
        });
        fecMain.setOnTypeChangeListener(new FishEyeController.FishEyeTypeChangeListener() {
            @Override
            public void onTypeChanged(EapilSingleFishPlayerType type) {
                if (selectedSession != null) {
                    getPresenter().setFishEyeType(selectedSession, type);
                }
            }

            @Override
            public void onFixTypeChanged(int mode) {
                if (selectedSession != null) {
                    getPresenter().setFishEyeFixType(selectedSession, mode);
                }
            }

            @Override
            public void onExpandChanged(boolean enabled) {
                // Expanding the fish-eye controller hands touches to the surface; collapsing it
                // takes them away.
                setMainView(!enabled);
                setSurfaceTouchable(enabled);
            }
        });
        // The adapter reads sessionMap directly, so once notified it sees windows added later.
        gridAdapter = new PreviewGridAdapter(sessionMap, this, new PreviewGridAdapter.PreviewListener() {
            @Override
            public void onSelectionChanged(int position, int newPosition) {
                forceSelectWindow(newPosition);
            }

            @Override
            public void onDoubleTap(int position) {
                // A double tap flips between one and four windows.
                toggleWindowLayout(true);
            }

            @Override
            public void onPlayClicked(int position) {
                getPresenter().switchPreview(findSession(position), true);
            }

            @Override
            public void onAddClicked(int position) {
                // The add button on an empty window asks the presenter for other channels for that
                // window position.
                getPresenter().loadOtherChannels(position);
            }

            @Override
            public void onPreviewSelected(int position) {
                lvDevice.setVisibility(View.GONE);
            }
        });
        grid.setAdapter(gridAdapter);
        pageSnapHelper = new PageSnapHelper();
        pageSnapHelper.attachToRecyclerView(grid);
        // On a page change the selection stays if it lies on the new page; otherwise it moves to
        // the page's first window. For example, page 1 with 4 windows and selection 2 selects 4.
        // The window check then attaches the new page.
        pageSnapHelper.setOnPageChangeListener(page -> {
            pageIndex = page;
            updateWindowRange();
            DebugLog.info("onPageChanged: " + page + " start = " + rangeStart + " end = " + rangeEnd);
            int position = selectedIndex;
            if (position < rangeStart || position > rangeEnd) {
                position = page * windowCount;
            }
            forceSelectWindow(position);
            checkWindowState();
        });
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Surfaces move by the negated scroll delta, so they follow the grid items.
                surfaceManager.resizeSurfaces(-dx, -dy);
            }
        });
    }

    @Override
    public void showToastRes(int summary) {
        showTitleSnackbar(summary);
    }

    @Override
    public void showToast(String summary) {
        showTitleSnackbar(summary);
    }

    public void setWindowTitle(String title) {
        setTitleWithBack(title);
    }

    @Override
    public void initState(Bundle state) {
        // Creates the orientation listener and surface manager, seeds the talk overlay tag, and
        // builds the control bars. These must exist before refreshControls, which reads the
        // orientation listener.
        titleBar.bringToFront();
        clBottomView.bringToFront();
        orientationListener = new ScreenOrientationListener(this);
        orientationListener.setAutoRotateAllowed(true);
        surfaceManager = new SurfaceManager(clRoot, grid, this);
        // applyHControlsVisible unboxes this tag, so it must hold a Boolean before the overlay is
        // first shown.
        ivHTalking.setTag(false);
        initControls();

        // useRealMetrics is 1 when there is no navigation bar; after that it follows the system UI
        // visibility flags.
        if (!ScreenUtils2.hasNavigationBar(this, getWindow())) {
            ScreenUtils2.useRealMetrics = 1;
        }
        final View decor = getWindow().getDecorView();
        grid.setLayoutDirection(0);
        decor.setOnSystemUiVisibilityChangeListener((visibility) -> {
            DebugLog.info("setOnSystemUiVisibilityChangeListener");
            ScreenUtils2.useRealMetrics = visibility;
        });
    }

    @Override
    public void showLoading(boolean isTalking) {
        mpcView.setLoading(isTalking);
    }

    @Override
    public void showAudioState(boolean recording) {
        ivVoice.setImageResource(recording ? R.drawable.preview_selector_btn_voice
                : R.drawable.preview_selector_btn_mute);
        hVoiceButton.setImageResource(!recording ? com.thomson.athomesecurity.R.drawable.preview_selector_btn_mute :
                com.thomson.athomesecurity.R.drawable.preview_selector_btn_voice);
    }

    @Override
    public void showNoPasswordUnlockState(int quality) {
        // State 1 shows a loading view sized for the orientation, and every other state hides it.
        // States 2, 3 and 4 also show success, failure and timeout messages.
        if (quality == 1) {
            if (orientationListener.isPortrait())
                showLoading();
            else showLoadingFullscreen();
        } else hideLoading();
        switch (quality) {
            case 2:
                showTitleSnackbar(R.string.key_unlock_success);
                break;
            case 3:
                showTitleSnackbar(R.string.key_unlock_fail);
                break;
            case 4:
                showTitleSnackbar(R.string.key_unlock_timeout);
                break;
        }
    }

    @Override
    public void showPlayState(PlayerSession session, int status) {
        setWindowStatus(session, status, true);
    }

    @Override
    public void showStream(int ptz) {
        // Values 1, 2 and 3 select the HD, SD and LD icons; other values leave the icon unchanged.
        switch (ptz) {
            case 1:
                hStreamButton.setImageResource(R.drawable.preview_selector_btn_hd);
                break;
            case 2:
                hStreamButton.setImageResource(R.drawable.preview_selector_btn_sd);
                break;
            case 3:
                hStreamButton.setImageResource(R.drawable.preview_selector_btn_ld);
                break;

        }
    }

    @Override
    public void showUpgradeState(boolean isSnapping) {

    }

    @Override
    public void setUnlockEnabled(boolean isPtz) {
        // isPtz decides whether both unlock buttons are visible; when it is false, any open unlock
        // panel closes in either orientation.
        unlockButton.setVisibility(isPtz ? View.VISIBLE : View.GONE);
        hUnlockButton.setVisibility(isPtz ? View.VISIBLE : View.GONE);
        if (!isPtz) {
            hideBottomView();
            resetHFunction();
        }
    }

    @Override
    public void showTalkState(boolean isRecord) {
        // Only tap mode swaps the talk icons here; in hold mode showTalkPressed sets the images.
        // The talk timer restarts from zero on every call.
        if (talkMode == 1) {
            ivTalking.setImageResource(isRecord ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
            talkButton.setImageResource(isRecord ? R.drawable.btn_talk_focus : R.drawable.selector_btn_talk);
            hTalkButton.setImageResource(isRecord ? R.drawable.preview_btn_talk_focus : R.drawable.preview_selector_btn_talk);
        }
        llTalkTime.setVisibility(isRecord ? View.VISIBLE : View.GONE);
        chTalk.setBase(SystemClock.elapsedRealtime());
        if (isRecord) {
            chTalk.start();
            llTalkTime.bringToFront();
        } else {
            chTalk.stop();
        }
    }

    @Override
    public void showPreviewState(boolean enabled) {
        ivPlay.setImageResource(enabled ? R.drawable.preview_selector_btn_stop
                : R.drawable.preview_selector_btn_play);
        hPlayButton.setImageResource(!enabled ? R.drawable.preview_selector_btn_play
                : R.drawable.preview_selector_btn_stop);
    }

    @Override
    public void showUnlockFailed() {
        // Numeric password prompt with a show-password toggle; on confirm the entered text goes to
        // the presenter's setTitle.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setTitle(R.string.key_enter_password);
        confirmDialog.setFilter(16, "[<>]");
        confirmDialog.setHintText(R.string.key_password_length_hint);
        confirmDialog.setConfirmButton(R.string.key_confirm, () -> {
            confirmDialog.dismiss();
            getPresenter().setTitle(confirmDialog.getInputText());
        });
        confirmDialog.setNumericInput(true);
        confirmDialog.setShowEye(true);
        confirmDialog.setCancelButton(R.string.key_cancel, confirmDialog::dismiss);
        // Consults the filter that pausePreview uses for its effect, just before the dialog
        // appears; the result is ignored.
        pauseThrottle.isThrottled();
        confirmDialog.show();
    }

    @Override
    public void showTalkPressed(boolean fullScreen) {
        // In landscape the controls stay visible, and auto-hide is off while fullScreen is true.
        if (!orientationListener.isPortrait()) {
            applyHControlsVisible(true, !fullScreen);
        }
        // Tap mode only toggles the hint; hold mode also swaps both talk button images.
        if (talkMode == 1) {
            tvTalkHint.setVisibility(fullScreen ? View.INVISIBLE : View.VISIBLE);
            return;
        }
        tvTalkHint.setVisibility(fullScreen ? View.INVISIBLE : View.VISIBLE);
        ivTalking.setImageResource(fullScreen ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
        ivHTalking.setImageResource(fullScreen ? R.drawable.btn_push_to_talk_big_pre
                : R.drawable.btn_push_to_talk_big);
    }

    @Override
    public void hideFishEyeMode() {
        fishEyeActive = false;
        updateFishEyeLayout();
    }

    public void onMessage(String message) {
        showTitleSnackbar(message);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation layout is reapplied on every configuration change.
        toggleFullScreen();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending window check before the activity goes away.
        subscriptions.clear();
        super.onDestroy();
        DebugLog.error("PreviewActivity", "onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        DebugLog.info("onDeviceChangeMessage: " + event.getUid());
        // A change to the selected device refreshes the title and talk mode. Only the first
        // session of that device has its info reloaded.
        if (selectedSession != null) {
            if (selectedSession.getDevice() != null && selectedSession.getDevice().getCid().equals(event.getUid())) {
                refreshSelectedWindow();
            }
        }
        for (PlayerSession item : sessions) {
            if (item.getDevice() != null && item.getDevice().getCid().equals(event.getUid())) {
                getPresenter().updateDeviceInfo(item);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A back press inside the throttle window is consumed. In landscape, back returns to
            // portrait; otherwise the page exits.
            if (backKeyThrottle.isThrottled()) return true;
            if (!orientationListener.isPortrait()) {
                orientationListener.setPortrait(true);
            } else exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showModifyPasswordHint(Device device) {
        DebugLog.error("showAuthCodeForceModifyDialog");
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.K2697_default_password_warning));
        confirmDialog.setConfirmButton(getString(R.string.key_confirm), () -> {
            confirmDialog.dismiss();
            Intent intent = new Intent(activity, DeviceVerificationCodeModifyActivity.class);
            intent.putExtra("intent_device_uid", device.getCid());
            intent.putExtra("intent_modify_type", 3);
            intent.putExtra("intent_device_connect_mode", connectMode);
            startActivity(intent);
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        // Cancelling the default-password warning leaves the page.
        confirmDialog.setOnCancelListener(dialog -> exitPage());
        confirmDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageNetworkChange messageEvent) {
        DebugLog.info("onMessageReceive network: " + messageEvent.isEnable());
        // Previews restart only when the network returns while something is playing.
        if (messageEvent.isEnable() && getPresenter().isPlaying()) {
            getPresenter().restartAllPreviews();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.info("onNewIntent");
        // A new alarm intent reuses this screen, may show over the lock screen, and adds a window
        // for the alarmed channel.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        AlarmMessageInfo messageInfo = intent.getParcelableExtra("alarm_message_info");
        if (messageInfo != null) {
            Device device = DeviceList.getDevice(messageInfo.getCid());
            if (device != null) {
                addDeviceWindow(device, messageInfo.getChannel());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DebugLog.info("onWindowFocusChanged: " + hasFocus);
        // Focus callbacks can arrive before the presenter exists.
        if (getPresenter() == null) {
            return;
        }
        // Focus gain resumes only when nothing is playing, and focus loss pauses only when
        // something is, so repeated callbacks do not stack.
        if (hasFocus && !getPresenter().isPlaying()) {
            resumePreview();
        }
        if (!hasFocus && getPresenter().isPlaying()) {
            pausePreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.error("PreviewActivity", "onPause");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Ends any PTZ move still in progress when the screen is paused.
        if (ptzActive) {
            setPtzCommand(4);
        }
        pausePreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.info("onResume");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resumePreview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.error("PreviewActivity", "onStop");
        stopPlayback();
    }

    @Override
    public void refreshView() {
        DebugLog.info("NetUtil.getNetworkType(this):" + NetworkUtils.getNetworkType(this));
        HttpDownloader.showMobileNetworkTip(activity);
    }

    @Override
    public void showPresetsUpdated(PlayerSession session, List<PTZPresetBean> savedPresetList) {
        // Preset updates for any session other than the selected one are ignored.
        if (session != selectedSession) {
            return;
        }
        mpcView.removePresets(savedPresetList);
    }

    @Override
    public void showLoading() {
        // Consults the filter that pausePreview uses for its effect, before the loading view
        // appears; the result is ignored.
        pauseThrottle.isThrottled();
        super.showLoading();
    }

    @Override
    public void showChannelIndex(int channel) {
        // Channels from 100 up count as CCTV: 102 gives channelNum 2 and shows 3. Other channels
        // are 1-based: 3 gives channelNum 2 and also shows 3.
        boolean iscCCTV = channel >= 100;
        int channelNum = iscCCTV ? channel - 100 : channel - 1;
        channelView.setNum(channelNum + 1);
        channelView.setCctv(iscCCTV);

        hChannelView.setNum(channelNum + 1);
        hChannelView.setCctv(iscCCTV);
    }

    @Override
    public void showOsdInfo(PlayerSession session, QvDeviceOsdInfo osdInfo) {
        PreviewGridAdapter.PreviewViewHolder holder = findViewHolder(indexOf(session));
        if (holder == null) {
            return;
        }
        // The OSD is not rebound when the new info equals the stored info.
        if (session.getOsdInfo() != null && session.getOsdInfo().equals(osdInfo)) {
            DebugLog.info("equal");
            return;
        }
        DebugLog.info("osd info: " + osdInfo.toString());
        session.setOsdInfo(osdInfo);
        gridAdapter.bindOsd(holder);
    }

    @Override
    public void showOsdTimestamp(PlayerSession session, long time) {
        PreviewGridAdapter.PreviewViewHolder holder = findViewHolder(indexOf(session));
        if (holder == null) {
            return;
        }
        if (session.getOsdInfo() == null) {
            return;
        }
        if (holder.getTimeText() == null) {
            return;
        }
        holder.getTimeText().loadFont();
        // Reuses the session's Date and formatter for each timestamp instead of creating new ones.
        session.getDate().setTime(time);
        holder.getTimeText().setText(session.getTimeFormatter().format(session.getDate()));
    }

    /**
     * Shows a list of devices and channels for filling the window at position; an empty list shows
     * nothing. Portrait places it as a 240 dp panel at the bottom, and landscape as a 300 dp panel
     * at the end.
     */
    @Override
    public void showChannelPicker(List<Channel> items, int position) {
        DebugLog.info("showPlayAbleDevice: " + items.size());
        if (items.size() <= 0) {
            return;
        }
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceExpandableAdapter(this, items);
            lvDevice.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.setChannels(items);
        }
        lvDevice.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // A group whose device has a single channel adds that channel at once and consumes the
            // click. A multi-channel group returns false, so the list expands it.
            if (!deviceAdapter.getDevices().get(groupPosition).getChannelList().get(0).getDevice().isHaveMultiChannel()) {
                Channel channel = deviceAdapter.getDevices().get(groupPosition).getChannelList().get(0);
                lvDevice.setVisibility(View.GONE);
                addWindow(position, channel);
                switchWindow(position);
                return true;
            }
            return false;
        });
        lvDevice.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Channel channel = deviceAdapter.getDevices().get(groupPosition).getChannelList().get(childPosition);
            lvDevice.setVisibility(View.GONE);
            // Picking a channel adds it at the requested position and selects that window.
            addWindow(position, channel);
            switchWindow(position);
            DebugLog.info("Children" + childPosition);
            return false;
        });

        ConstraintLayout.LayoutParams layoutParams;
        if (orientationListener.isPortrait()) {
            layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(activity, 240));
            layoutParams.bottomToBottom = R.id.cl_root;
        } else {
            layoutParams = new ConstraintLayout.LayoutParams(ScreenUtils2.dpToPx(activity, 300), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.endToEnd = R.id.cl_root;
        }
        lvDevice.setLayoutParams(layoutParams);
        lvDevice.setVisibility(View.VISIBLE);
        lvDevice.bringToFront();
    }

    @Override
    public void showPresets(PlayerSession session, List<PTZPresetBean> list) {
        if (session != selectedSession) {
            return;
        }
        mpcView.setPresets(list);
    }

    @Override
    public void showFishEyeMode(EapilSingleFishPlayerType type, int mode) {
        fishEyeActive = true;
        fecMain.setFishEye(type, mode);
        updateFishEyeLayout();
    }

    @Override
    public void onSnapshotTaken() {
        showTitleSnackbar(R.string.key_picture_save_hint);
    }

    @Override
    public void onPresetImageSaved() {
        mpcView.refreshPresetList();
    }

    /**
     * A drawable of 0 leaves the image unset. The id is what onViewClicked matches.
     */
    private void bindIcon(ImageView imageView, int drawable, int id) {
        if (drawable != 0) {
            imageView.setImageResource(drawable);
        }
        imageView.setId(id);
    }

    /**
     * Puts one channel of the device into the first free window and selects that window. For a
     * multi-channel device it uses the channel whose number matches.
     */
    private void addDeviceWindow(Device device, int channelNum) {
        int position = findFreeWindowIndex();
        if (device.isHaveMultiChannel()) {
            for (Channel item : device.getChannelList()) {
                if (item.getChannelNum() == channelNum) {
                    addWindow(position, item);
                    break;
                }
            }
        } else {
            addWindow(position, device.getOnlyChannel());
        }
        switchWindow(position);
    }

    /**
     * Each channel takes the lowest free index in turn, and then the first of those windows is
     * selected.
     */
    private void addChannels(List<Channel> channels) {
        int current = findFreeWindowIndex();
        int index = current;
        Iterator<Channel> it = channels.iterator();
        while (it.hasNext()) {
            setupWindow(index, it.next(), index >= rangeStart && index < rangeEnd);
            index = findFreeWindowIndex();
        }
        switchWindow(current);
    }

    private void addWindow(int position, Channel channel) {
        setupWindow(position, channel, true);
    }

    /**
     * Registers the new session in both sessionMap and sessions, then lets the presenter load the
     * device details.
     */
    private void setupWindow(int position, Channel channel, boolean checkState) {
        DebugLog.info("setDevice position = " + position + " uid = " + channel.getDevice().getCid() + " channel = " + channel.getChannelNum());
        PlayerSession PlayerSession = new PlayerSession();
        PlayerSession.setWindowIndex(position);
        PlayerSession.setChannel(channel);
        sessionMap.put(position, PlayerSession);
        sessions.add(PlayerSession);
        getPresenter().updateDeviceInfo(PlayerSession);
    }

    private void setMainView(boolean visible) {
    }

    private void setFishEyeLayout(boolean resumed) {
        previewResumed = resumed;
    }

    @Override
    public void showScaleMode(int mode) {
        windowModeButton.setImageResource(mode == 1 ? R.drawable.selector_window_ratio : R.drawable.selector_window_full);
    }

    /**
     * Shows or hides the landscape overlay. Each call cancels a pending hide, and showing with
     * autoHide starts a new 5-second hide. Hiding also hides the talk button; showing reopens it
     * only when the tag says the user opened it.
     */
    private void applyHControlsVisible(boolean visible, boolean autoHide) {
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
        }
        if (visible && autoHide) {
            // hide the horizontal controls again after 5 seconds
            Observable.timer(5L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            setHControlsVisible(false);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            hideDisposable = disposable;
                        }
                    });
        }
        // The state is recorded before the null check, so it stays current even when the views are
        // not bound yet.
        hFunctionVisible = visible;
        if (mspHControl == null) {
            return;
        }
        flHFunction.setVisibility(visible ? View.VISIBLE : View.GONE);
        mspHControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivFullBack.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            if ((Boolean) ivHTalking.getTag()) {
                setHTalkVisible(true, false);
            }
        } else {
            setHTalkVisible(false, false);
        }
        // Any FPS popup closes whenever the overlay visibility is set.
        dismissFpsPopup();
    }

    /**
     * Only the user toggle passes isHoldHControls true and records the state in the tag. Overlay
     * show and hide pass false, so the user's choice survives them.
     */
    private void setHTalkVisible(boolean visible, boolean isHoldHControls) {
        ivHTalking.setVisibility(visible ? View.VISIBLE : View.GONE);
        hTalkButton.setImageResource(visible ? R.drawable.preview_btn_talk_focus : R.drawable.preview_selector_btn_talk);
        if (isHoldHControls) {
            ivHTalking.setTag(visible);
        }
    }

    /**
     * A null session maps to window 0.
     */
    private int indexOf(PlayerSession session) {
        return session == null ? 0 : session.getWindowIndex();
    }

    public void showSaving() {
        showLoading();
    }

    @Override
    public void hideSaving() {
        hideLoading();
    }

    public void onError(int error) {

    }

    @Override
    public void showFps(int type) {

    }

    /**
     * Updates a window's play or stop status. If the holder is missing, one retry is posted after
     * 100 ms with retry false, so it cannot loop. A repeated status is ignored. For the selected
     * window, statuses 1 and 2 show the play icon and 0, 3, 4 and 5 show the stop icon.
     */
    private void setWindowStatus(PlayerSession session, int status, boolean retry) {
        PreviewGridAdapter.PreviewViewHolder holder = findViewHolder(indexOf(session));
        if (holder == null && retry && grid != null) {
            DebugLog.info("view holder is null, retry: " + session.getWindowIndex());
            grid.postDelayed(() -> setWindowStatus(session, status, false), 100);
        }
        if (holder == null) {
            return;
        }
        if (session.lastPosition == status) {
            return;
        }
        session.lastPosition = status;

        DebugLog.info("showWindowStatus: " + session.getWindowIndex() + " : " + status + " holder = "
                + holder.getIndex() + " " + holder + " " + holder.getRoot());
        boolean current = (selectedSession == session);
        holder.updateButtons(status);
        switch (status) {
            case 1:
            case 2:
                if (current) {
                    showPreviewState(false);
                }
                break;
            case 0:
            case 3:
            case 4:
            case 5:
                if (current) {
                    showPreviewState(true);
                }
                break;
        }
    }

    @Override
    public void showPlayHint(PlayerSession PlayerSession, int status) {
        PreviewGridAdapter.PreviewViewHolder holder = findViewHolder(indexOf(PlayerSession));
        if (holder == null) {
            return;
        }
        if (PlayerSession.lastState == status) {
            return;
        }
        PlayerSession.lastState = status;
        String text;
        switch (status) {
            case 5:
                text = "stop";
                break;
            case 6:
                text = "pause";
                break;
            case -29:
                text = "password error";
                break;
            case -37:
                text = "video close";
                break;
            case 4:
                text = "playing...";
                break;
            case 19:
                text = "buffer...";
                break;
            case 2:
                text = "connecting...";
                break;
            case 3:
                text = "connect fail";
                break;
            case 0:
                text = "init";
                break;
            default:
                text = String.valueOf(status);
                break;
        }
        DebugLog.info("Tag: " + PlayerSession.getWindowIndex() + " status: " + text);
        if (!holder.isBound() && (status == 2 || status == 19 || status == 4)) {
            return;
        }
        holder.setStatus(status);
    }

    @Override
    public void showRecordState(PlayerSession PlayerSession, boolean isAudio) {
        if (PlayerSession == selectedSession) {
            ivRecord.setImageResource(isAudio ? R.drawable.preview_btn_record_focus
                    : R.drawable.preview_selector_btn_record);
            hRecordButton.setImageResource(!isAudio ? com.thomson.athomesecurity.R.drawable.preview_selector_btn_record :
                    com.thomson.athomesecurity.R.drawable.preview_btn_record_focus);
        }
        if (PlayerSession == null) {
            return;
        }
        PreviewGridAdapter.PreviewViewHolder holder = findViewHolder(indexOf(PlayerSession));
        if (holder == null) {
            return;
        }
        Chronometer chronometer = holder.getRecordTimer();
        if (isAudio) {
            // The timer starts only from the hidden state, so repeated true calls keep the elapsed
            // time.
            if (chronometer.getVisibility() == View.GONE) {
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.bringToFront();
                chronometer.start();
            }
        } else {
            chronometer.stop();
        }

        chronometer.setVisibility(isAudio ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showChannel(int action, Device device) {
        device.getDeviceAttachmentInfo();
        unLock.bindDevice(action, device);
        hUnlockLayout.bindDevice(action, device);
        // The tag records whether the device's no-password unlock switch is on.
        hUnlockButton.setTag(device.isDeviceSwitchStateNoPasswordUnlock());
    }

    /**
     * Marks a permission request as open from construction until one of the overridden outcome
     * callbacks clears it, and pausePreview does nothing while it is open.
     */
    class PermissionResultListener extends PermissionUtils.DefaultPermissionListener {

        PermissionResultListener(Context context) {
            super(context);
            permissionRequesting = true;
        }

        @Override
        public void onGranted() {
            permissionRequesting = false;
        }

        @Override
        public void onNeverAskAgain(List<String> permissions) {
            super.onNeverAskAgain(permissions);
            permissionRequesting = false;
        }

        @Override
        public void onRationale(List<String> permissions) {
            super.onRationale(permissions);
            permissionRequesting = false;
        }
    }
}
