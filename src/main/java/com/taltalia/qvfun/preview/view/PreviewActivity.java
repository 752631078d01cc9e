/*
 * Runs the live camera preview screen. It shows a paged grid of video windows, each a PlayerState
 * tied to one device channel, with portrait and landscape control bars and pop-up panels for talk,
 * unlock, PTZ, channel list, light and fish-eye control. loadData reads the launch intent and
 * binds channels to grid positions. bindDevice creates each window's surface and hands it to the
 * presenter, which reports back through the PlayerViewCallbacks overrides that redraw overlays and
 * buttons. Focus moves through selectWindow and setCurrentPlayerItem, and checkWindowState resumes
 * the windows on the visible page and pauses the rest after a short delay. Lifecycle calls, window
 * focus, keyguard state and throttle filters decide when the whole preview starts or stops, and
 * rotation rebuilds the layout in updateFullScreenLayout.
 */
package com.taltalia.qvfun.preview.view;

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
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DebugLog;
import app.util.KeyguardUtil;
import app.util.NetworkUtils;
import app.util.PermissionUtils;
import app.util.ScreenUtils2;
import app.util.TelephoneStateManager;
import app.util.ThrottleFilter;
import app.preview.grid.DeviceExpandableAdapter;
import app.preview.grid.PlayWindowGrid;
import app.player.preview.PreviewDefaults;
import player.callback.PlayerViewActions;
import player.callback.PlayerViewCallbacks;
import player.state.OsdViewHolder;
import player.state.PlayerState;
import app.preview.presenter.PreviewPresenterImpl;

import butterknife.BindView;
import butterknife.OnClick;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceUpgradeActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.view.overlay.ChannelListHolder;
import com.taltalia.qvfun.preview.view.overlay.DeviceListHolder;
import com.taltalia.qvfun.preview.view.overlay.HPtzHolder;
import com.taltalia.qvfun.preview.view.overlay.LightAlarmHolder;
import com.taltalia.qvfun.preview.view.overlay.PtzHolder;
import com.taltalia.qvfun.preview.view.overlay.TalkAnimationHolder;
import com.taltalia.qvfun.preview.view.overlay.TalkingHolder;
import com.taltalia.qvfun.preview.view.overlay.UnlockHolder;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceForceUpgrade;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.fisheye.FishEyeStubView;
import com.taltalia.qvfun.publico.orientation.ScreenOrientationListener;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.util.HttpDownloader;
import com.taltalia.qvfun.publico.view.MyImageCardView;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.BottomOptionPopup;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyHPtzControllerView;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.playwindow.OnPageChangedListener;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of the preview screen: user actions are forwarded to the presenter from
 * getPresenter(), and results come back through the PlayerViewCallbacks methods below.
 */
public class PreviewActivity extends TitlebarBaseActivity<PlayerViewActions> implements PlayerViewCallbacks {
	/**
	 * Paged grid of play windows; its current page together with windowCount decides which window
	 * indices count as visible in checkWindowState.
	 */
	@BindView(R.id.grid)
	PagedDragDropGrid grid;
	/**
	 * Created in initData; code that can run before that, such as bindDevice and
	 * setCurrentPlayerItem, checks it for null.
	 */
	private PlayWindowGrid adapter;
	/**
	 * Every bound window in bind order; the same list is passed to the presenter and the adapter,
	 * and checkWindowState and refreshGrid walk it.
	 */
	private ArrayList<PlayerState> playerItems = new ArrayList<>();
	/**
	 * Window index to PlayerState; a free index is simply an absent key, which findFreeWindowIndex
	 * relies on, and onCellSelected removes entries here and from playerItems together.
	 */
	private Map<Integer, PlayerState> playerItemsByPosition = new HashMap<>();
	@BindView(R.id.iv_play)
	ImageView ivPlay;
	@BindView(R.id.iv_voice)
	ImageView ivVoice;
	@BindView(R.id.iv_snapshot)
	ImageView ivSnapshot;
	@BindView(R.id.iv_record)
	ImageView ivRecord;
	@BindView(R.id.iv_window)
	ImageView ivWindow;
	/**
	 * The landscape twins of the portrait buttons, and the portrait card buttons, are created in
	 * code by initControlViews rather than bound from the layout.
	 */
	ImageView ivHWindow;
	MyImageCardView btnUnlock;
	ImageView ivHUnlock;
	MyImageCardView btnTalk;
	ImageView ivHTalk;
	MyImageCardView btnPtz;
	ImageView ivHPtz;
	@BindView(R.id.iv_fps)
	ImageView ivFps;
	ImageView ivHFps;
	@BindView(R.id.iv_stream)
	ImageView ivSteam;
	ImageView ivHSteam;
	MyImageCardView btnPlayback;
	@BindView(R.id.iv_fullscreen)
	ImageView ivFullscreen;
	ImageView ivHPlay, ivHVoice, ivHSnapshot, ivHRecord, ivHWindowMode;
	MyImageCardView btnChannel, btnLight;
	@BindView(R.id.ll_control)
	LinearLayout llControl;
	@BindView(R.id.msp_h_control)
	MyMenuScrollPanel mspHControl;
	@BindView(R.id.msp_control)
	MyMenuScrollPanel mspControl;
	private UnlockHolder unlockPanel;
	private UnlockHolder hUnlockPanel;
	private TalkingHolder talkPanel;
	private TalkAnimationHolder hTalkPanel;
	private PtzHolder ptzPanel;
	private ChannelListHolder channelPanel;
	private LightAlarmHolder lightPanel;
	private HPtzHolder hPtzPanel;
	private FishEyeStubView fishEyePanel;
	private DeviceListHolder deviceListPanel;
	/**
	 * Time of the last push-to-talk release; the talk touch listener drops every event for 500 ms
	 * after it.
	 */
	private long lastTouchTime = 0L;
	private ScreenOrientationListener fullScreenHelper;
	/**
	 * State of the focused window, or null when the focused window is empty; most presenter calls
	 * receive it as it is.
	 */
	private PlayerState currentItem;
	/**
	 * True from a PTZ move command until the stop command (mode 4), so onPause can halt a motion
	 * still running.
	 */
	private boolean ptzRunning = false;
	private BottomOptionPopup fpsPopup;
	/**
	 * Highlighted window index; -1 until the first selection, so the first setCurrentPlayerItem
	 * call never takes its same-position early return.
	 */
	private int focusedPosition = -1;
	/**
	 * Button lists fed to the portrait and landscape scroll panels; updateControlView clears and
	 * refills them.
	 */
	private List<View> mainControls = new ArrayList<>();
	private List<View> hControls = new ArrayList<>();
	private boolean isTalking;
	@BindView(R.id.ll_talk_time)
	LinearLayout llTalkTime;
	@BindView(R.id.ch_talk)
	Chronometer chTalk;
	/**
	 * Pending 5 second auto-hide timer for the landscape overlay; every updateHFunctionVisibility
	 * call disposes it before anything else.
	 */
	private Disposable timerDisposable;
	/**
	 * Launch mode read from the intent; 1 means direct connect, which keeps the grid on one page
	 * and hides the window-count buttons.
	 */
	private int connectMode;
	/**
	 * Last talk-button action processed; repeats of it are dropped, and the permission callback
	 * rechecks it before starting push-to-talk.
	 */
	private int lastTouchAction = -1;
	private int windowHeight;
	/**
	 * Raised while a permission request started by onResumePreview is open; it blocks
	 * onPausePreview and talk touches until ResumePermissionCallback clears it.
	 */
	private boolean permissionRequesting = false;
	/**
	 * Whether the landscape control overlay is shown; a finger down on the horizontal layout flips
	 * it.
	 */
	private boolean hFunctionShown = false;
	/**
	 * Pause, resume and stop are debounced at 500 ms, the back key at 800 ms and overlay taps at
	 * 500 ms. Several callers call isThrottled and drop the result, so those calls matter only
	 * through the filter's own state before its next check.
	 */
	private ThrottleFilter resumeFilter = new ThrottleFilter(500L);
	private ThrottleFilter pauseFilter = new ThrottleFilter(500L);
	private ThrottleFilter backKeyFilter = new ThrottleFilter(800L);
	private ThrottleFilter stopFilter = new ThrottleFilter(500L);
	private ThrottleFilter touchFilter = new ThrottleFilter(500L);
	/**
	 * Battery timeout popups per window; the map is created in onBatteryPreviewTimeout and an
	 * entry is removed when its popup is dismissed.
	 */
	private Map<PlayerState, DeviceBatterTimeoutPopupWindow> batteryPopups;
	@BindView(R.id.iv_full_back)
	ImageView ivFullBack;
	@BindView(R.id.cl_root)
	ConstraintLayout clRoot;
	@BindView(R.id.cl_bottom_view)
	ConstraintLayout clBottomView;
	@BindView(R.id.iv_window_mode)
	ImageView ivWindowMode;
	@BindView(R.id.fl_h_function)
	FrameLayout flHFunction;
	@BindView(R.id.vs_ptz)
	ViewStub vsPtz;
	@BindView(R.id.vs_unlock)
	ViewStub vsUnlock;
	@BindView(R.id.vs_light)
	ViewStub vsLight;
	@BindView(R.id.vs_talk)
	ViewStub vsTalk;
	@BindView(R.id.vs_h_ptz)
	ViewStub vsHPtz;
	@BindView(R.id.vs_channel)
	ViewStub vsChannel;
	@BindView(R.id.vs_h_unlock)
	ViewStub vsHUnlock;
	@BindView(R.id.vs_device_list)
	ViewStub vsDeviceList;
	@BindView(R.id.vs_h_talk)
	ViewStub vsHTalk;
	@BindView(R.id.vs_fish_eye)
	ViewStub vsFishEye;
	@BindView(R.id.cl_horizontal_operate_layout)
	ConstraintLayout clHorizontalOperateLayout;
	/**
	 * Created on the first non-empty showChannelList and reused with new channels after that.
	 */
	private DeviceExpandableAdapter deviceListAdapter;
	/**
	 * Sizes read from AppSettings by initScreenSize; screenHeight drives the portrait window
	 * height and the initial landscape panel width.
	 */
	private int screenHeight;
	private int screenWidth;
	private int iconSize;
	@BindView(R.id.tv_connect_type)
	TextView tvConnectType;
	/**
	 * Phone-call watcher created at the end of loadData, started in onStart and stopped in onStop;
	 * it forwards call state to the presenter.
	 */
	private TelephoneStateManager lifecycleWatcher;
	/**
	 * Keeps showUpgradeDialog to one dialog at a time; cleared by that dialog's dismiss listener.
	 */
	private boolean upgradeDialogShowing;
	/**
	 * False while push-to-talk is held, so exitPreview ignores back and title-bar exits mid-talk.
	 */
	private boolean exitAllowed = true;
	/**
	 * Windows per page: 1, 4, 9 or 16. savedWindowCount keeps the last multi-window count so a
	 * double tap can return to it from single-window mode.
	 */
	private int windowCount = 1;
	private int savedWindowCount = 1;
	/**
	 * Open portrait bottom panel (0 none, 1 unlock, 2 talk, 3 PTZ, 4 channels, 5 light) and open
	 * landscape panel (0 none, 1 unlock, 3 PTZ).
	 */
	private int functionViewType = 0;
	private int hFunctionType = 0;
	/**
	 * 0 is push-to-talk and 1 click-to-talk; refreshSelectedDevice copies it from the focused
	 * device.
	 */
	private int talkMode = 0;
	/**
	 * Holds the pending timer from checkWindowState; clearing it cancels a resume/pause pass that
	 * has not run yet.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Set by setFishEyeMode and cleared by resetFishEyeMode; the fish-eye panel is shown only
	 * while this is set and one window fills the page.
	 */
	private boolean fishEyeMode = false;
	/**
	 * Set by stopPreview and cleared by a resume that gets past the keyguard check; a pending
	 * checkWindowState pass does nothing while it is set.
	 */
	private boolean allStopped = false;
	private boolean previewResumed = false;

	/**
	 * Sizes are read only once view binding has filled mspHControl; otherwise both stay 0 and
	 * calculateWindowHeight works from 0.
	 */
	private void initScreenSize() {
		if (mspHControl == null) return;
		screenHeight = AppSettings.getInstance().getAisshValue();
		screenWidth = AppSettings.getInstance().getAisswValue();
		DebugLog.info("screenHigh = " + screenHeight + " screenWidth = " + screenWidth);
	}

	/**
	 * Reapplies the current bottom panel without toggling, so a panel that is open stays open
	 * after a layout change.
	 */
	private void refreshFunctionView() {
		showFunctionView(functionViewType, false);
	}

	/**
	 * While the fish-eye view is ready the grid stops scrolling and the focused surface takes
	 * touches, so drags steer the image instead of turning pages; leaving fish-eye mode restores
	 * scrolling.
	 */
	private void updatePreviewControls() {
		if (fishEyeMode && windowCount == 1) {
			fishEyePanel.setVisibility(View.VISIBLE);
			setGridScrollable(!fishEyePanel.isReady());
			fishEyePanel.resetMargins();
			setCurrentTouchable(fishEyePanel.isReady());
		} else {
			fishEyePanel.setVisibility(View.GONE);
			setGridScrollable(true);
		}
	}

	/**
	 * Rebuilds the layout for the current orientation, where landscape counts as full screen. Grid
	 * size and control lists are applied in a posted block so they see the grid's size after the
	 * new layout pass.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void updateFullScreenLayout() {
		boolean isPortrait = fullScreenHelper.isPortrait();
		boolean isFullScreen = !isPortrait;

		DebugLog.info("showOrHideFullScreenView: " + isFullScreen);

		// hide device list layout
		deviceListPanel.setVisibility(View.GONE);

		ivFullscreen.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);

		if (isFullScreen) {
			hideNavigationBar(null);
		} else {
			showNavigationBar(null);
		}

		// Landscape hides the title bar and bottom panel and lets the grid fill the root.
		// hideBottomView gets force = functionViewType != 3, so an open PTZ panel has its type
		// reset to 0 while any other open panel type stays recorded.
		if (isFullScreen) {  // landscape
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			PreviewDefaults.defaultValue = 0;
			titleBar.setVisibility(View.GONE);
			llControl.setPadding(ScreenUtils2.dpToPx(activity, 10), 0, ScreenUtils2.dpToPx(activity, 10),
					ScreenUtils2.dpToPx(activity, 10));
			grid.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			hideBottomView(functionViewType != 3);
			clHorizontalOperateLayout.setVisibility(View.VISIBLE);

			// Lifts the fish-eye panel 55 dp off the bottom edge in landscape; portrait sets the
			// margins back to zero.
			int ptzBaseSize = ScreenUtils.dp2PxInt(activity, 55);
			fishEyePanel.setMargins(0, 0, 0, ptzBaseSize);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleBar.setVisibility(View.VISIBLE);
			PreviewDefaults.defaultValue = 1;
			refreshBottomIfShown();
			llControl.setPadding(0, 0, 0, 0);
			ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					windowHeight);
			lp.topToBottom = R.id.publico_titlebar;
			grid.setLayoutParams(lp);
			clHorizontalOperateLayout.setVisibility(View.GONE);
			fishEyePanel.setMargins(0, 0, 0, 0);
		}

		// Runs after layout so grid.getWidth() is the new width; the landscape bar is sized to it
		// before refreshGrid re-lays the cells and scrolls to the focused window's page.
		grid.post(() -> {
			if (isFullScreen) {
				if (mspHControl != null) {
					mspHControl.setCustomWidth(grid.getWidth());
					mspHControl.setItems(hControls);
				}
			}
			refreshGrid(true);
			updateControlView();
		});
	}

	/**
	 * With isTalking set, the outer icons show pressed and the inner plain; otherwise the inner
	 * icons show pressed. Portrait and landscape panels get the same pair.
	 */
	private void updateTalkIcons() {
		talkPanel.setInnerIcon(isTalking ? R.drawable.preview_talk_inner : R.drawable.preview_talk_inner_press);
		talkPanel.setOuterIcon(isTalking ? R.drawable.preview_talk_outer_press : R.drawable.preview_talk_outer);
		hTalkPanel.setInnerIcon(isTalking ? R.drawable.preview_h_talk_inner : R.drawable.preview_h_talk_inner_press);
		hTalkPanel.setOuterIcon(isTalking ? R.drawable.preview_h_talk_outer_press : R.drawable.preview_h_talk_outer);
	}

	/**
	 * Any count other than 4, 9 or 16 shows the single-window icon on both buttons.
	 */
	private void updateWindowIcon() {
		switch (windowCount) {
			case 4:
				ivWindow.setImageResource(R.drawable.preview_selector_btn_4_window);
				ivHWindow.setImageResource(R.drawable.preview_selector_btn_4_window);
				break;
			case 9:
				ivWindow.setImageResource(R.drawable.preview_selector_btn_9_window);
				ivHWindow.setImageResource(R.drawable.preview_selector_btn_9_window);
				break;
			case 16:
				ivWindow.setImageResource(R.drawable.preview_selector_btn_16_window);
				ivHWindow.setImageResource(R.drawable.preview_selector_btn_16_window);
				break;
			default:
				ivWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
				ivHWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
				break;
		}
	}

	// stop all
	private void stopPreview() {
		DebugLog.info("stop");
		// The 500 ms stopFilter merges the stop requests from onPause, onStop and focus loss into
		// one.
		if (stopFilter.isThrottled()) return;

		// Drops the show-over-lock-screen flags that loadData and onNewIntent add for alarm
		// launches.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		fullScreenHelper.disable();

		// Setting allStopped and clearing disposables together keep a pending checkWindowState
		// pass from resuming windows after this stop.
		allStopped = true;
		disposables.clear();
		getPresenter().previewAllSwitch(false);
	}

	/**
	 * Rebuilds the control buttons for the current orientation from the focused device's
	 * abilities, permissions and sub-channel info. With no focused item, portrait gets an empty
	 * panel and landscape gets play, voice, snapshot, record and, unless connected directly, the
	 * window-count button.
	 */
	private void updateControlView() {
		DebugLog.info("updateControlView");
		if (currentItem == null) {
			if (fullScreenHelper.isPortrait()) {
				mainControls.clear();
				mspControl.setItems(mainControls);
			} else {
				hControls.clear();
				hControls.add(ivHPlay);
				hControls.add(ivHVoice);
				hControls.add(ivHSnapshot);
				hControls.add(ivHRecord);
				if (!isDirectConnect())
					hControls.add(ivHWindow);
				mspHControl.setItems(hControls);
			}
			return;
		}

		Device device = currentItem.getDevice();
		DeviceAbility deviceAbility = device.getDeviceAbility();
		DevicePermissionInfo permissionInfo = device.getDevicePermissionInfo();
		DeviceAttachmentInfo attachmentInfo = currentItem.getDevice().getUseDeviceAttachmentInfo();

		// Sub-channel info for the focused channel number. Without it talk depends only on
		// audio-in support, and unlock and channel switching are off.
		SubChannel c = null;
		if (attachmentInfo != null) {
			c = attachmentInfo.getChannel(currentItem.getChannel().getChannelNum());
		}

		boolean talkEnable;
		boolean unlockEnable;

		boolean showChannels;

		if (c != null) {
			talkEnable = deviceAbility.isSupportAudioIn() && c.isTalkEnable();
			unlockEnable = deviceAbility.isSupportUnlock() && permissionInfo.allowUnlock() && c.isHaveEnableLock();
			// The channel button appears only when the attachment reports more than one channel.
			showChannels = attachmentInfo.getTotalChannelNum() > 1;
		} else {
			talkEnable = deviceAbility.isSupportAudioIn();
			unlockEnable = false;
			showChannels = false;
		}

		// Closes an open landscape talk panel when the newly focused channel cannot talk.
		if (!talkEnable && hTalkPanel.getVisibility() == View.VISIBLE) {
			showTalkButton(false);
		}

		// Portrait keeps fps and stream as fixed buttons toggled by visibility. The scroll panel
		// gets playback, talk, unlock, PTZ, channel and light in that order, six visible at a time
		// as set in initControlViews.
		if (fullScreenHelper.isPortrait()) {
			ivFps.setVisibility(deviceAbility.isSupportFpsModify() ? View.VISIBLE : View.GONE);
			ivSteam.setVisibility(deviceAbility.isSupportDataRate() ? View.VISIBLE : View.GONE);

			mainControls.clear();
			if (permissionInfo.allowPlayback() && deviceAbility.isSupportPlayback()) {
				mainControls.add(btnPlayback);
			}
			if (talkEnable)
				mainControls.add(btnTalk);
			if (unlockEnable)
				mainControls.add(btnUnlock);
			if (deviceAbility.isSupportPtz()) {
				mainControls.add(btnPtz);
			}
			if (showChannels) {
				mainControls.add(btnChannel);
			}
			if (device.isHaveTopOrBackLight()) {
				mainControls.add(btnLight);
			}
			mspControl.setItems(mainControls);
		} else {
			// Landscape puts every action into one scroll panel, fps and stream included, with the
			// basic playback buttons first and ten visible at a time.
			hControls.clear();
			hControls.add(ivHPlay);
			hControls.add(ivHVoice);
			hControls.add(ivHSnapshot);
			hControls.add(ivHRecord);
			if (!isDirectConnect())
				hControls.add(ivHWindow);
			hControls.add(ivHWindowMode);
			if (talkEnable)
				hControls.add(ivHTalk);
			if (unlockEnable)
				hControls.add(ivHUnlock);
			if (deviceAbility.isSupportPtz()) {
				hControls.add(ivHPtz);
			}
			if (deviceAbility.isSupportFpsModify()) {
				hControls.add(ivHFps);
			}
			if (deviceAbility.isSupportDataRate()) {
				hControls.add(ivHSteam);
			}

			mspHControl.setItems(hControls);
		}
	}

	/**
	 * Hands the focus to the presenter and resets the UI for it: talk hint by talk mode, title
	 * snackbar, talk panel closed, PTZ panel back in PTZ mode and both function panels closed. In
	 * landscape it shows the overlay again with its auto-hide timer.
	 */
	private void refreshSelectedDevice() {
		getPresenter().setCurrentFocus(currentItem);

		if (currentItem != null && currentItem.getDevice() != null) {
			talkMode = currentItem.getDevice().getTalkMode();
			talkPanel.setHintText(talkMode == 0 ? R.string.key_push_to_talk : R.string.key_click_to_talk);
			DebugLog.info("talk mode = " + talkMode);
		}

		if (currentItem == null) {
			// An empty window is titled by its 1-based number, so focusedPosition 2 shows window
			// 3.
			showTitle(getString(R.string.key_window) + " " + (focusedPosition + 1));
		} else {
			Device device = currentItem.getChannel().getDevice();
			// Multi-channel devices are titled by channel name, single-channel devices by device
			// name.
			showTitle(device.isHaveMultiChannel() ? currentItem.getChannel().getName() : device.getDeviceName());
		}

		showTalkButton(false);
		ptzPanel.setPtzMode(true);

		hideBottomFunction();
		hideHFunction();
		if (!fullScreenHelper.isPortrait()) {
			setHFunctionVisible(true);
		}
	}

	/**
	 * Returns null for a position with no bound channel.
	 */
	private PlayerState findPlayerItem(int position) {
		DebugLog.info("findPlayerItem: " + position);
		return playerItemsByPosition.get(position);
	}

	private OsdViewHolder findViewHolder(int position) {
		return adapter.getCell(position);
	}

	/**
	 * Calls refreshSelectedDevice itself because setCurrentPlayerItem returns before its own
	 * refresh when the position is already focused.
	 */
	private void selectWindow(int position) {
		setCurrentPlayerItem(position);
		refreshSelectedDevice();
	}

	/**
	 * currentItem is reassigned before the same-position check, so reselecting a window still
	 * picks up a PlayerState newly bound at that index.
	 */
	private void setCurrentPlayerItem(int position) {
		DebugLog.info("setForcePlayerItem: " + position);
		currentItem = findPlayerItem(position);
		int previousFocusedPosition = focusedPosition;
		if (previousFocusedPosition == position) return;

		// findViewAt may give null for a position with no view, such as the initial -1, so both
		// background swaps are guarded.
		View previousFocusedView = grid.findViewAt(previousFocusedPosition);
		View currentFocusedView = grid.findViewAt(position);

		if (previousFocusedView != null) {
			previousFocusedView.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
		}

		if (currentFocusedView != null) {
			currentFocusedView.setBackgroundResource(R.drawable.preview_shape_item_bg);
		}

		// update focused position
		focusedPosition = position;
		if (adapter != null) {
			adapter.setSelected(position);
		}

		// When the focused surface has grown wider than its parent, setParentParams fits it back
		// before the window is used as the focus.
		if (currentItem != null) {
			GLSurfaceView surfaceView = currentItem.getSurfaceView();
			if (surfaceView != null && surfaceView.getParent() != null
					&& surfaceView.getWidth() > ((ViewGroup) surfaceView.getParent()).getWidth()) {
				DebugLog.info("reset view size");
				currentItem.getSurfaceView().setParentParams();
			}
		}

		refreshSelectedDevice();

		// Every real focus change also schedules a resume/pause pass for the current page.
		checkWindowState();
	}

	private void setPtzMode(int ptzMode) {
		DebugLog.info("setPtz: " + ptzMode);
		// 4 stops the ptz movement
		ptzRunning = ptzMode != 4;
		// The command is sent even when no window is focused; sendPtzControl, by contrast, drops
		// commands in that case.
		getPresenter().sendPtz(currentItem, ptzMode);
	}

	// bottom panels: 1 unlock, 2 talk, 3 ptz, 4 channel list, 5 light
	private void toggleFunctionView(int index) {
		showFunctionView(index, true);
	}

	/**
	 * Hides both landscape panels without clearing hFunctionType, then opens the requested one: 1
	 * unlock, 3 PTZ. Any other value leaves both closed but is still stored as the open type.
	 */
	private void showHFunction(int controlType) {
		DebugLog.info("showHFunctionView: " + controlType);

		resetHFunctionViews(true);

		hFunctionType = controlType;

		switch (controlType) {
			case 1:
				hUnlockPanel.setVisibility(View.VISIBLE);
				ivHUnlock.setImageResource(R.drawable.btn_h_unlock_pre);
				break;
			case 3:
				hPtzPanel.setVisibility(View.VISIBLE);
				ivHPtz.setImageResource(R.drawable.preview_btn_ptz_focus);
				break;
			default:
				break;
		}
	}

	/**
	 * Resumes every window whose index lies in the current page's range and pauses the others, 500
	 * ms after the call. Clearing disposables first cancels an earlier pending pass, so quick page
	 * or focus changes collapse into the last one. The range is read now: page 1 with 4 windows
	 * covers 4 to 7.
	 */
	private void checkWindowState() {
		final int start = getStartWindowIndex();
		final int end = getEndWindowIndex();

		DebugLog.info("checkWindowState start = " + start + " end = " + end);

		disposables.clear();
		Observable.timer(500, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(Long sec) {
						// Nothing is resumed or paused while allStopped is set.
						if (allStopped) {
							DebugLog.info("is all stop");
							return;
						}
						// Windows off the page are paused through pausePreview, not released, so
						// paging back resumes them.
						for (PlayerState item : playerItems) {
							if (item.getDeviceIndex() >= start && item.getDeviceIndex() <= end) {
								getPresenter().resumePreview(item);
							} else {
								getPresenter().pausePreview(item);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Clears the highlighted state on all five portrait panel buttons.
	 */
	private void resetSecondBackground() {
		btnUnlock.setSecondBackgroundMode(false);
		btnTalk.setSecondBackgroundMode(false);
		btnPtz.setSecondBackgroundMode(false);
		btnChannel.setSecondBackgroundMode(false);
		btnLight.setSecondBackgroundMode(false);
	}

	/**
	 * force keeps functionViewType so the same panel can be reopened by type later; without force
	 * the type drops to 0. The PTZ panel's sub views are closed either way.
	 */
	private void hideBottomView(boolean force) {
		if (!force) {
			functionViewType = 0;
		}
		clBottomView.setVisibility(View.GONE);
		ptzPanel.closeSubViews();
		resetSecondBackground();
	}

	private void dismissFpsPopup() {
		if (fpsPopup != null && fpsPopup.isShowing()) {
			fpsPopup.dismiss();
		}
	}

	/**
	 * Closes both landscape panels and restores their button icons; without force hFunctionType
	 * also drops to 0.
	 */
	private void resetHFunctionViews(boolean force) {
		if (!force) {
			hFunctionType = 0;
		}

		hUnlockPanel.setVisibility(View.GONE);
		hPtzPanel.setVisibility(View.GONE);
		ivHUnlock.setImageResource(R.drawable.selector_btn_h_unlock);
		ivHPtz.setImageResource(R.drawable.preview_selector_btn_ptz);
	}

	/**
	 * Ignored while exitAllowed is false. When this activity is the root of its task, the main tab
	 * screen is opened first so finishing leaves something behind it.
	 */
	private void exitPreview() {
		if (exitAllowed) {
			if (this.isTaskRoot()) {
				openActivity(MainTabActivity.class);
			}
			finish();
		} else {
			DebugLog.info("filter");
		}
	}

	/**
	 * Keeps the landscape overlay shown. immediately = false arms the 5 second auto-hide; true
	 * only cancels any pending timer, so the overlay stays up.
	 */
	private void scheduleHFunctionHide(boolean immediately) {
		updateHFunctionVisibility(true, !immediately);
	}

	/**
	 * Lowest index with no bound window: with 0, 1 and 3 taken it returns 2, so gaps left by
	 * removed windows fill first.
	 */
	private int findFreeWindowIndex() {
		int index = 0;
		while (playerItemsByPosition.get(index) != null) {
			index++;
		}
		return index;
	}

	private void setCurrentTouchable(boolean enable) {
		if (currentItem != null && currentItem.getSurfaceView() != null) {
			currentItem.getSurfaceView().setTouchAble(enable);
		}
	}

	/**
	 * Last window index on the current page: page 2 with 4 windows gives (2 + 1) * 4 - 1 = 11.
	 */
	private int getEndWindowIndex() {
		int currentPage = grid.getCurrentPage();
		return (currentPage + 1) * windowCount - 1;
	}

	/**
	 * First window index on the current page: page 2 with 4 windows gives 8.
	 */
	private int getStartWindowIndex() {
		int currentPage = grid.getCurrentPage();
		return currentPage * windowCount;
	}

	/**
	 * Also stores the state in the landscape talk panel's tag, which updateHFunctionVisibility
	 * reads when the overlay reappears.
	 */
	private void showTalkButton(boolean show) {
		setHTalkPanelVisible(show, true);
	}

	/**
	 * Portrait grid height is 40 percent of the screen height minus 50 dp, multiplied before
	 * dividing to keep integer precision: 2000 px minus 150 px gives 1850 * 20 / 50 = 740.
	 */
	private int calculateWindowHeight() {
		return (screenHeight - ScreenUtils.dp2PxInt(this, 50.0F)) * 20 / 50;
	}

	/**
	 * Showing through here arms the 5 second auto-hide; hiding cancels any pending timer.
	 */
	private void setHFunctionVisible(boolean visible) {
		updateHFunctionVisibility(visible, true);
	}

	private void hideBottomFunction() {
		hideBottomView(false);
	}

	private void hideHFunction() {
		resetHFunctionViews(false);
	}

	/**
	 * Builds the code-created buttons and gives them the layout ids onViewClicked switches on, so
	 * both orientations share one click handler. A tap in the landscape panel first restarts the
	 * overlay's auto-hide. iconSize must already be set, which initState does before calling this.
	 */
	private void initControlViews() {
		mspHControl.setOnViewClickListener(view -> {
			showHFunctionNow();
			onViewClicked(view);
		});
		mspControl.setOnViewClickListener(this::onViewClicked);
		btnPlayback = new MyImageCardView(this);
		btnTalk = new MyImageCardView(this);
		btnUnlock = new MyImageCardView(this);
		btnPtz = new MyImageCardView(this);
		btnChannel = new MyImageCardView(this);
		btnLight = new MyImageCardView(this);
		ivHPlay = new ImageView(this);
		ivHVoice = new ImageView(this);
		ivHSnapshot = new ImageView(this);
		ivHRecord = new ImageView(this);
		ivHWindow = new ImageView(this);
		ivHTalk = new ImageView(this);
		ivHWindowMode = new ImageView(this);
		ivHUnlock = new ImageView(this);
		ivHPtz = new ImageView(this);
		ivHFps = new ImageView(this);
		ivHSteam = new ImageView(this);
		initCardControl(btnPlayback, R.drawable.btn_playback_normal, R.drawable.btn_playback_focus, R.id.iv_playback);
		initCardControl(btnTalk, R.drawable.btn_talk_normal, R.drawable.btn_talk_focus, R.id.iv_talk);
		initCardControl(btnUnlock, R.drawable.btn_unlock_normal, R.drawable.btn_unlock_focus, R.id.iv_unlock);
		initCardControl(btnPtz, R.drawable.btn_ptz_normal, R.drawable.btn_ptz_focus, R.id.iv_ptz);
		initCardControl(btnChannel, R.drawable.btn_channel_normal, R.drawable.btn_channel_focus, R.id.iv_channel);
		initCardControl(btnLight, R.drawable.preview_function_light, R.drawable.preview_function_light_press,
				R.id.iv_light);
		initHControl(ivHPlay, R.drawable.preview_selector_btn_play, R.id.iv_h_play);
		initHControl(ivHVoice, R.drawable.preview_selector_btn_voice, R.id.iv_h_voice);
		initHControl(ivHSnapshot, R.drawable.preview_selector_btn_snapshot, R.id.iv_h_snapshot);
		initHControl(ivHRecord, R.drawable.preview_selector_btn_record, R.id.iv_h_record);
		initHControl(ivHWindow, R.drawable.preview_selector_btn_1_window, R.id.iv_h_window);
		initHControl(ivHTalk, R.drawable.preview_selector_btn_talk, R.id.iv_h_talk);
		initHControl(ivHWindowMode, R.drawable.selector_window_full, R.id.iv_window_mode);
		initHControl(ivHUnlock, R.drawable.selector_btn_h_unlock, R.id.iv_h_unlock);
		initHControl(ivHPtz, R.drawable.preview_selector_btn_ptz, R.id.iv_h_ptz);
		initHControl(ivHFps, R.drawable.selector_btn_fps_high, R.id.iv_h_fps);
		initHControl(ivHSteam, R.drawable.preview_selector_btn_sd, R.id.iv_h_steam);
		// The portrait panel shows six buttons at once and its margin mode is on; the landscape
		// panel shows ten.
		mspControl.setShowNum(6);
		mspControl.setMarginMode(true);
		mspHControl.setShowNum(10);
		updateControlView();
	}

	private boolean isDirectConnect() {
		return connectMode == 1;
	}

	private void showHFunctionNow() {
		setHFunctionVisible(true);
	}

	/**
	 * Skipped inside the 500 ms pause filter and while a resume-time permission request is open,
	 * so focus lost to the permission prompt does not stop the preview.
	 */
	private void onPausePreview() {
		DebugLog.info("pause");
		if (pauseFilter.isThrottled()) {
			DebugLog.info("filter");
			return;
		}
		if (permissionRequesting) {
			return;
		}
		stopPreview();
	}

	/**
	 * Orientation tracking is switched back on first. While the keyguard is locked nothing starts
	 * and the stop and pause filters are touched. Otherwise all windows are switched on and
	 * checkWindowState narrows playback to the current page 500 ms later.
	 */
	private void onResumePreview() {
		DebugLog.info("resume");
		if (resumeFilter.isThrottled()) {
			DebugLog.info("filter");
			return;
		}
		fullScreenHelper.enable();
		if (KeyguardUtil.isLocked()) {
			setPreviewResumed(false);
			stopFilter.isThrottled();
			pauseFilter.isThrottled();
			DebugLog.info("\u9501\u5c4f\u60c5\u51b5\u4e0b\u4e0d\u5141\u8bb8\u81ea\u52a8\u9884\u89c8");
			return;
		}
		setPreviewResumed(true);
		allStopped = false;
		getPresenter().previewAllSwitch(true);
		checkWindowState();
		// Below API 24 the default permissions are requested here; ResumePermissionCallback raises
		// permissionRequesting until an answer comes back.
		if (Build.VERSION.SDK_INT < 24) {
			PermissionUtils.requestDefaultPermission(this, new ResumePermissionCallback(this));
		}
	}

	/**
	 * Does nothing while the bottom view is hidden, so a panel type kept by a forced hide is not
	 * reopened by rotation.
	 */
	private void refreshBottomIfShown() {
		if (clBottomView.getVisibility() == View.GONE) {
			return;
		}
		refreshFunctionView();
	}

	/**
	 * Ignored while another upgrade dialog is open or when the uid is no longer in DeviceList.
	 * Back and outside taps cannot close the dialog; confirm opens the upgrade screen for that
	 * uid.
	 */
	private void showUpgradeDialog(final String uid) {
		if (upgradeDialogShowing) {
			DebugLog.info("is showing");
			return;
		}
		if (DeviceList.getDevice(uid) == null) {
			return;
		}
		upgradeDialogShowing = true;
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(R.string.key_new_device_version);
		dialog.setTitle(R.string.key_note);
		dialog.setConfirmButton(R.string.key_upgrade, () -> {
			Intent intent = new Intent(activity, DeviceUpgradeActivity.class);
			intent.putExtra("intent_device_uid", uid);
			startActivity(intent);
			dialog.dismiss();
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(di -> upgradeDialogShowing = false);
		dialog.show();
	}

	private void setPreviewResumed(boolean resumed) {
		previewResumed = resumed;
	}

	/**
	 * Depends on screenHeight from initScreenSize, so loadData calls the two in that order.
	 */
	private void initWindowHeight() {
		windowHeight = calculateWindowHeight();
		DebugLog.info("setWindowsHigh: " + windowHeight);
	}

	/**
	 * Keeps the focused window if it is on the new page, otherwise focuses the page's first
	 * window: page 1 with 4 windows covers 4 to 7, so focus 2 moves to 4 while focus 5 stays.
	 */
	class CustomOnPageChangedListener implements OnPageChangedListener {
		@Override
		public void onPageChanged(PagedDragDropGrid grid, int page) {
			int startIndex = windowCount * page;
			int endIndex = (page + 1) * windowCount - 1;

			DebugLog.info("onPageChanged: " + page + " start = " + startIndex + " end = " + endIndex);

			setCurrentPlayerItem(focusedPosition >= startIndex && focusedPosition <= endIndex
					? focusedPosition : windowCount * page);
		}

		@Override
		public void onPageChangedBefore(int page) {
			DebugLog.info("onPageChangedBefore: " + page);
		}
	}

	/**
	 * Enables or disables capture in both the portrait and landscape PTZ panels.
	 */
	@Override
	public void setNvrMode(boolean enable) {
		ptzPanel.setCaptureEnabled(enable);
		hPtzPanel.setCaptureEnabled(enable);
	}

	/**
	 * 0 shows the open icon, 1 closed and 2 auto; any other value leaves the icon as it is.
	 */
	@Override
	public void setLightState(int state) {
		switch (state) {
			case 0:
				lightPanel.setLightIcon(R.drawable.preview_light1_open);
				break;
			case 1:
				lightPanel.setLightIcon(R.drawable.preview_light1_close);
				break;
			case 2:
				lightPanel.setLightIcon(R.drawable.preview_light1_auto);
				break;
			default:
				break;
		}
	}

	/**
	 * Resolves the device: direct connect takes the session's device, otherwise a uid extra or,
	 * without one, the alarm message extra. Without a device the screen finishes before any window
	 * is bound. Channel number 0 lays out every channel of the device; any other number binds just
	 * that channel.
	 */
	@Override
	public void loadData() {
		super.loadData();
		connectMode = getIntent().getIntExtra("intent_device_connect_mode", 0);
		int channelNum = getIntent().getIntExtra("intent_device_channel_num", 0);
		initScreenSize();
		initWindowHeight();
		int side = 1;
		Device device;
		if (isDirectConnect()) {
			device = UserSession.currentDevice;
			setGridScrollable(false);
			ivWindow.setVisibility(View.GONE);
		} else {
			String uid = getIntent().getStringExtra("intent_device_uid");
			if (!TextUtils.isEmpty(uid)) {
				device = DeviceList.getDevice(uid);
			} else {
				// A launch without a uid comes from an alarm and may show over the lock screen;
				// stopPreview clears these flags again.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
				AlarmMessageInfo alarmInfo = getIntent().getParcelableExtra("alarm_message_info");
				if (alarmInfo != null) {
					channelNum = alarmInfo.getChannel();
					// For alarm event 45 the channel comes from the source string minus its first
					// character, so a source of "x2" gives 2; parseInt throws if the rest is not a
					// number.
					if (alarmInfo.getAlarmEvent() == 45) {
						channelNum = Integer.parseInt(alarmInfo.getSource().substring(1));
					}
					device = DeviceList.getDevice(alarmInfo.getCid());
					// A single-channel device gets the alarm's channel number written into its
					// only channel.
					if (device != null && !device.isHaveMultiChannel()) {
						device.getChannelList().get(0).setChannelNum(channelNum);
					}
				} else {
					device = null;
				}
			}
		}
		if (device == null) {
			finish();
			return;
		}
		// Initial landscape panel width; the first landscape layout replaces it with the grid's
		// measured width.
		mspHControl.setCustomWidth(screenHeight);
		setupTitleBarWithListener(device.getDeviceName(), R.drawable.publico_selector_btn_back, view -> exitPreview());
		if (channelNum == 0) {
			// smallest square grid (up to 16) holding every channel
			for (; windowCount < 16 && (windowCount = side * side) < device.getChannelList().size(); side++) {
			}
			// The loop relies on windowCount starting at 1 and stops at the first square not below
			// the channel count, capped at 16: 4 channels give 4, 5 give 9, 20 give 16.
			savedWindowCount = windowCount;
			updateWindowIcon();
			addChannels(device.getChannelList());
		} else {
			addDevice(device, channelNum);
		}
		// Cells are sized to the screen width and portrait window height before the grid is
		// measured; grid.refresh runs once layout is done.
		adapter.setViewSize(screenWidth, windowHeight);
		adapter.layoutGrid(windowCount);
		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				windowHeight);
		lp.topToBottom = R.id.publico_titlebar;
		grid.setLayoutParams(lp);
		grid.post(() -> grid.refresh());
		// Created last, after every early return, so onDestroy has to allow it to be null.
		lifecycleWatcher = new TelephoneStateManager();
		lifecycleWatcher.setCallback(state -> getPresenter().setPhoneCalling(state));
	}

	@Override
	public void setOnlyHorizontalPtz(boolean visible) {
		ptzPanel.setErrorVisible(visible);
		hPtzPanel.setErrorVisible(visible);
	}

	/**
	 * Touches pauseFilter before the fullscreen loading overlay appears.
	 */
	@Override
	protected void showLoadingFullscreen() {
		pauseFilter.isThrottled();
		super.showLoadingFullscreen();
	}

	/**
	 * Ready shows the landscape talk panel and toggles bottom panel 2; not ready hides whichever
	 * bottom panel is open.
	 */
	@Override
	public void setTalkReady(boolean visible) {
		showTalkButton(visible);
		if (visible) {
			toggleFunctionView(2);
		} else {
			hideBottomFunction();
		}
	}

	/**
	 * Re-lays the cells for windowCount at the grid's current size, optionally scrolls to the
	 * focused window's page and sets touch rules. With one window per page a surface takes touches
	 * and zooms unless it shows OSD; with several neither.
	 */
	public void refreshGrid(boolean scrollToFocused) {
		adapter.setViewSize(grid.getWidth(), grid.getHeight());
		adapter.layoutGrid(windowCount);
		grid.refresh();
		if (scrollToFocused) {
			if (focusedPosition >= adapter.getTotalCount()) {
				grid.setCurrentPage(0);
			} else {
				// Page is index divided by windowCount, for example 6 / 4 = 1; only this branch
				// schedules a resume/pause pass.
				int page = focusedPosition / windowCount;
				grid.setCurrentPage(page);
				checkWindowState();
			}
		}
		for (int i = 0; i < playerItems.size(); i++) {
			PlayerState item = playerItems.get(i);
			if (item != null) {
				MyGLSurfaceView view = item.getSurfaceView();
				if (windowCount == 1) {
					view.setZoomEnabled(item.getOsdInfo() == null);
					view.setTouchAble(true);
				} else {
					view.setZoomEnabled(false);
					view.setTouchAble(false);
				}
			}
		}
		// Fish-eye mode overrides the rules above: the focused surface takes touches only once the
		// fish-eye view is ready.
		if (fishEyeMode) {
			setCurrentTouchable(fishEyePanel.isReady());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		updateFullScreenLayout();
	}

	/**
	 * Cancels a pending window-state pass before teardown.
	 */
	@Override
	protected void onDestroy() {
		disposables.clear();
		super.onDestroy();
		DebugLog.info("PreviewActivity", "onDestroy");
		if (lifecycleWatcher != null) {
			lifecycleWatcher.clearCallback();
		}
	}

	/**
	 * Refreshes the focused UI when the focused device changed, then asks the presenter to update
	 * only the first window showing that device.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
		DebugLog.info("onDeviceChangeMessage: " + event.getUid());
		if (currentItem != null && currentItem.getDevice() != null
				&& currentItem.getDevice().getCid().equals(event.getUid())) {
			refreshSelectedDevice();
		}
		for (PlayerState item : playerItems) {
			if (item.getDevice() != null && item.getDevice().getCid().equals(event.getUid())) {
				getPresenter().updateDeviceInfo(item);
				break;
			}
		}
	}

	/**
	 * A back press within 800 ms of the previous one is swallowed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backKeyFilter.isThrottled()) {
				return true;
			}
			// In landscape, back returns to portrait instead of leaving the screen.
			if (!fullScreenHelper.isPortrait()) {
				fullScreenHelper.setPortrait(true);
			} else {
				exitPreview();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When the network comes back while something is previewing, the presenter restarts the
	 * preview.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageReceive(MessageNetworkChange change) {
		DebugLog.info("onMessageReceive network: " + change.isEnable());
		if (change.isEnable() && getPresenter().isAnyPreviewing()) {
			getPresenter().rePreview();
		}
	}

	/**
	 * Brings an alarm's device forward. An existing window of that device gets the alarm channel,
	 * restarts and takes focus; otherwise the device is bound into a free window. The grid then
	 * drops to one window per page.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.info("onNewIntent");
		AlarmMessageInfo alarmInfo = intent.getParcelableExtra("alarm_message_info");
		if (alarmInfo == null) {
			return;
		}
		String cid = alarmInfo.getCid();
		Device device = DeviceList.getDevice(cid);
		if (device == null) {
			DebugLog.warn("PreviewActivity", "device not found: " + cid);
			return;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		int position = -1;
		for (PlayerState item : playerItems) {
			// Only the first window showing the device is reused.
			if (!item.getDevice().getCid().equals(cid)) {
				continue;
			}
			position = item.getDeviceIndex();
			item.getChannel().setChannelNum(alarmInfo.getChannel());
			getPresenter().previewSwitch(item, true);
			setCurrentPlayerItem(item.getDeviceIndex());
			break;
		}
		// With one window per page the page number equals the window index, so the index doubles
		// as the page.
		int page = position < 0 ? addDevice(device, alarmInfo.getChannel()) : position;
		windowCount = 1;
		refreshGrid(true);
		updateWindowIcon();
		updatePreviewControls();
		grid.setCurrentPage(page);
	}

	/**
	 * A PTZ move still running is stopped with mode 4 before the preview is stopped.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.info("PreviewActivity", "onPause");
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (ptzRunning) {
			setPtzMode(4);
		}
		onPausePreview();
	}

	/**
	 * Keeps the screen on while the screen is in front; onPause clears both flags.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.info("onResume");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		onResumePreview();
	}

	/**
	 * lifecycleWatcher is created in loadData, which must have run before this point.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		lifecycleWatcher.startListening(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.info("PreviewActivity", "onStop");
		stopPreview();
		lifecycleWatcher.stopListening(this);
	}

	/**
	 * Layout-bound buttons and the code-created controls share this switch; each landscape id
	 * behaves like its portrait twin.
	 */
	@OnClick({2131296732, 2131296786, 2131296760, 2131296741, 2131296791, 2131296682, 2131296681, 2131296448,
			2131296767, 2131296680, 2131296792})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.cl_root:
				deviceListPanel.setVisibility(View.GONE);
				break;
			case R.id.iv_alarm:
				getPresenter().togglePreviewAlarm(currentItem);
				break;
			case R.id.iv_channel:
				toggleFunctionView(4);
				break;
			case R.id.iv_fps:
				showFpsPopup(ivFps);
				break;
			case R.id.iv_full_back:
				fullScreenHelper.setPortrait(true);
				break;
			case R.id.iv_fullscreen:
				fullScreenHelper.setPortrait(false);
				break;
			case R.id.iv_h_fps:
				hideHFunction();
				showFpsPopup(ivHFps);
				break;
			case R.id.iv_h_play:
			case R.id.iv_play:
				getPresenter().togglePreview(currentItem);
				break;
			case R.id.iv_h_ptz:
				// Toggles the landscape PTZ panel; the unlock button below works the same way with
				// type 1.
				if (hFunctionType != 3) {
					showHFunction(3);
					break;
				}
				hideHFunction();
				break;
			case R.id.iv_h_record:
			case R.id.iv_record:
				// Record and snapshot run only from the permission helper's callback.
				PermissionUtils.requestIfNeededWithCallback(activity, () -> getPresenter().toggleRecord());
				break;
			case R.id.iv_h_snapshot:
			case R.id.iv_snapshot:
				PermissionUtils.requestIfNeededWithCallback(activity, () -> getPresenter().snapshot());
				break;
			case R.id.iv_h_steam:
			case R.id.iv_stream:
				getPresenter().switchStream(currentItem);
				break;
			case R.id.iv_h_talk:
			case R.id.iv_talk:
				getPresenter().checkTalk(currentItem);
				break;
			case R.id.iv_h_talk_inner:
			case R.id.iv_talk_inner:
				// Inner and outer act as a two-way switch: each tells the presenter and redraws
				// icons only when it changes isTalking.
				if (!isTalking) {
					isTalking = true;
					getPresenter().setTalkInner(true);
					updateTalkIcons();
				}
				break;
			case R.id.iv_h_talk_outer:
			case R.id.iv_talk_outer:
				if (isTalking) {
					isTalking = false;
					getPresenter().setTalkInner(false);
					updateTalkIcons();
				}
				break;
			case R.id.iv_h_unlock:
				if (hFunctionType != 1) {
					showHFunction(1);
					break;
				}
				hideHFunction();
				break;
			case R.id.iv_h_voice:
			case R.id.iv_voice:
				getPresenter().toggleTrack();
				break;
			case R.id.iv_h_window:
			case R.id.iv_window:
				switchWindowCount(false);
				break;
			case R.id.iv_h_window_mode:
			// Flips the ratio mode between 0 and 1; any other mode is left alone.
			case R.id.iv_window_mode: {
				int mode = getPresenter().getRatioMode();
				if (mode == 0) {
					getPresenter().setRatio(1);
				} else if (mode == 1) {
					getPresenter().setRatio(0);
				}
				break;
			}
			// With the light panel open the tap closes it; otherwise the presenter queries the
			// light, and setRetryEnabled(true) is what opens panel 5.
			case R.id.iv_light:
				if (functionViewType == 5) {
					hideBottomFunction();
					break;
				}
				getPresenter().queryLight(currentItem);
				break;
			case R.id.iv_light_1:
				getPresenter().toggleSmartLight(currentItem);
				break;
			case R.id.iv_playback:
				startTargetActivity(PlaybackActivity.class);
				break;
			case R.id.iv_ptz:
				toggleFunctionView(3);
				break;
			case R.id.iv_unlock:
				toggleFunctionView(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Regaining focus with nothing previewing resumes, and losing it while previewing pauses. Both
	 * go through the same 500 ms filters as onResume and onPause, and nothing happens before the
	 * presenter exists.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		DebugLog.info("onWindowFocusChanged: " + hasFocus);
		if (getPresenter() == null) {
			return;
		}
		if (hasFocus && !getPresenter().isAnyPreviewing()) {
			onResumePreview();
		}
		if (!hasFocus && getPresenter().isAnyPreviewing()) {
			onPausePreview();
		}
	}

	/**
	 * Wires the listeners for the settings button, page changes, talk touches, overlay taps,
	 * unlock, PTZ, fish-eye and the grid adapter. It needs the holders created in initState, and
	 * builds the adapter that bindDevice later attaches items to.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void initData() {
		super.initData();
		setRightButton(R.drawable.preview_selector_btn_setting, view -> startTargetActivity(DeviceConfigActivity.class));

		grid.setOnPageChangedListener(new CustomOnPageChangedListener());

		// One talk handler for both orientations; it returns true, consuming every event.
		// Push-to-talk starts on down and stops on up or cancel; click-to-talk toggles on release
		// by whether talk is connected.
		final View.OnTouchListener listener = (view, event) -> {
			// Drops all events for 500 ms after a push-to-talk release.
			if (System.currentTimeMillis() - lastTouchTime < 500L) return true;

			int action = event.getAction();
			if (action == lastTouchAction) return true;  // ignore duplicate events

			lastTouchAction = action;
			DebugLog.info("talk OnTouchListener: " + action);
			boolean talking;

			if (talkMode != 1) {  // push to talk
				if (action == MotionEvent.ACTION_DOWN) {
					// Down locks the orientation and blocks exiting until release or cancel, so
					// rotation and back cannot end a held talk.
					fullScreenHelper.setOrientationLocked(true);
					exitAllowed = false;
					talking = true;
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					fullScreenHelper.setOrientationLocked(false);
					exitAllowed = true;
					lastTouchTime = System.currentTimeMillis();
					talking = false;
				} else {
					return true;
				}
			} else {  // click to talk
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					talking = !getPresenter().isTalkConnected();
				} else {
					return true;
				}
			}

			// While a permission request is open the event is consumed without any action.
			if (permissionRequesting) return true;

			if (talking) {
				PermissionUtils.requestIfNeededWithCallback(activity, () -> {
					// Push mode checks that the button is still held when permission arrives, so a
					// release during the prompt does not start talk.
					if (talkMode != 1) {
						if (lastTouchAction == MotionEvent.ACTION_DOWN) {
							getPresenter().talkSwitch(true);
						}
					} else {
						getPresenter().talkSwitch(true);
					}
				});
			} else {
				getPresenter().talkSwitch(false);
			}

			return true;
		};

		talkPanel.setTalkingListener(listener);
		hTalkPanel.setOnTouchListener(listener);

		// Toggles the landscape overlay on finger down, at most once per 500 ms; returns false so
		// the layout's own touch handling still runs.
		clHorizontalOperateLayout.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN && !touchFilter.isThrottled()) {
				setHFunctionVisible(!hFunctionShown);
			}
			return false;
		});

		unlockPanel.setUnlockItemClickListener((name, index, checked) -> getPresenter().unlock(index, name, checked));
		hUnlockPanel.setUnlockItemClickListener((name, index, checked) -> getPresenter().unlock(index, name, checked));
		hUnlockPanel.setClickListener(view -> showHFunctionNow());
		hUnlockPanel.bindClickIds(new int[]{R.id.ul_unlock});

		// Maps wheel directions to PTZ modes, left 0, up 1, down 2, right 3 and release 4, shared
		// by both PTZ panels.
		final CircleWheelView.CircleWheelListener circleListener = new CircleWheelView.CircleWheelListener() {
			@Override
			public void onUp() {
				setPtzMode(1);
			}

			@Override
			public void onRelease() {
				setPtzMode(4);
			}

			@Override
			public void onLeft() {
				setPtzMode(0);
			}

			@Override
			public void onRight() {
				setPtzMode(3);
			}

			@Override
			public void onDown() {
				setPtzMode(2);
			}
		};
		hPtzPanel.setWheelListener(circleListener);
		hPtzPanel.setOnItemClickListener(new MyHPtzControllerView.HPtzControllerListener() {
			@Override
			public void onPtzCommand(int command, int parameter1, int parameter2) {
				sendPtzControl(command, parameter1, parameter2);
			}

			@Override
			public void onPanelTap() {
				showHFunctionNow();
			}

			@Override
			public void onHideRequested(boolean hide) {
				scheduleHFunctionHide(hide);
			}
		});

		ptzPanel.setWheelListener(circleListener);
		ptzPanel.setPtzOnItemClickListener(new MyPtzControllerView.PtzControllerListener() {
			@Override
			public File takeSnapshot() {
				return getPresenter().captureFrame(currentItem);
			}

			@Override
			public void stopPreview() {
				// Only touches pauseFilter and drops the result.
				pauseFilter.isThrottled();
			}

			@Override
			public void deletePreset(PTZPresetBean entity) {
				getPresenter().gotoPreset(currentItem, entity);
			}

			@Override
			public void addPreset(PTZPresetBean entity) {
				hideKeyboard();
				getPresenter().addPreset(currentItem, entity);
			}

			@Override
			public void updatePresetThumbnail(PTZPresetBean entity) {
				getPresenter().modifyPreset(currentItem, entity);
			}

			@Override
			public void deletePresets(List<PTZPresetBean> presets) {
				getPresenter().deletePresets(currentItem, presets);
			}

			// Leaving PTZ mode loads the preset list for the focused window; results arrive in
			// onPresetListLoaded.
			@Override
			public void onModeChanged(boolean isPTZMode) {
				DebugLog.info("onModeChange is ptz mode: " + isPTZMode);
				if (!isPTZMode) {
					getPresenter().loadPresetList(currentItem);
				}
			}

			@Override
			public void sendFunctionCommand(int command, int parameter1, int parameter2) {
				sendPtzControl(command, parameter1, parameter2);
			}
		});

		fishEyePanel.setOnTypeChangeListener(new FishEyeController.FishEyeTypeChangeListener() {
			@Override
			public void onTypeChanged(EapilSingleFishPlayerType fishEyeType) {
				if (currentItem != null) {
					getPresenter().setFishEyePlayerType(currentItem, fishEyeType);
				}
			}

			@Override
			public void onFixTypeChanged(int fishEyeMode) {
				if (currentItem != null) {
					getPresenter().setPlayerMode(currentItem, fishEyeMode);
				}
			}

			// A locked fish-eye view stops grid scrolling and gives touches to the focused
			// surface; unlocking reverses both.
			@Override
			public void onExpandChanged(boolean locked) {
				setGridScrollable(!locked);
				setCurrentTouchable(locked);
			}
		});

		// Built with the same playerItems list the activity fills through bindDevice.
		adapter = new PlayWindowGrid(this, windowCount, playerItems);
		grid.setAdapter(adapter);

		adapter.setListener(new PlayWindowGrid.PlayWindowListener() {
			@Override
			public void onSelectionChanged(int index, int position) {
				setCurrentPlayerItem(position);
			}

			@Override
			public void onItemDoubleTapped(int position) {
				switchWindowCount(true);
			}

			@Override
			public void onRefreshClicked(int position) {
				getPresenter().previewSwitch(findPlayerItem(position), true);
			}

			@Override
			public void onAddClicked(int position) {
				getPresenter().loadOtherChannels(position);
			}

			// Empties a window: releases its preview, removes it from both collections, drops
			// focus if it was focused, recycles the cell and resets its overlay icons.
			@Override
			public void onCellSelected(int position) {
				DebugLog.info("position = " + position);

				PlayerState item = findPlayerItem(position);
				if (item != null) {
					getPresenter().releasePreview(item);
					item.setOsdInfo(null);
					playerItemsByPosition.remove(position);
					playerItems.remove(item);
					if (item == currentItem) {
						currentItem = null;
						refreshSelectedDevice();
					}
				}

				adapter.recycleCell(position);

				OsdViewHolder holder = findViewHolder(position);

				if (holder == null) {
					return;
				}

				holder.getProgressBar().setVisibility(View.GONE);
				holder.getSignalIcon().setVisibility(View.GONE);
				holder.getAlarmIcon().setVisibility(View.VISIBLE);
				holder.getLockIcon().setVisibility(View.GONE);
				holder.getTimeText().setVisibility(View.GONE);
				if (holder.getTitleText() != null) {
					holder.getTitleText().setVisibility(View.GONE);
				}

				if (holder.getDateText() != null) {
					holder.getDateText().setVisibility(View.GONE);
				}
			}

			@Override
			public void onPlayClicked(int position) {
				getPresenter().previewSwitch(findPlayerItem(position), true);
			}

			@Override
			public void onItemFocused(int position) {
				deviceListPanel.setVisibility(View.GONE);
			}
		});

		channelPanel.setCustomViewListener(channel -> getPresenter().onSubChannelChanged(channel));
	}

	/**
	 * Opens or closes the light panel, type 5.
	 */
	@Override
	public void setRetryEnabled(boolean enable) {
		if (enable) {
			toggleFunctionView(5);
		} else {
			hideBottomFunction();
		}
	}

	/**
	 * After the dialog closes, the typed password and the unlock index go to the presenter for
	 * checking.
	 */
	@Override
	public void showUnlockDialog(int index) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle(R.string.key_enter_password);
		// at most 16 characters, '<' and '>' are not allowed
		dialog.setFilter(16, "[<>]");
		dialog.setHintText(R.string.key_password_length_hint);
		dialog.setConfirmButton(R.string.key_confirm, () -> {
			dialog.dismiss();
			getPresenter().checkUnlockPassword(dialog.getInputText(), index);
		});
		dialog.setShowEye(true);
		dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
		pauseFilter.isThrottled();
		dialog.show();
	}

	@Override
	public void showToastRes(int resId) {
		super.showToastRes(resId);
	}

	public void showTitle(String title) {
		showTitleSnackbar(title);
	}

	/**
	 * Replaces any open popup. The device's fps value marks the selected option among the high,
	 * low and picture icons, the same order in which setFps maps 0, 1 and 2. Nothing opens without
	 * a focused device.
	 */
	private void showFpsPopup(View anchor) {
		dismissFpsPopup();

		if (currentItem == null || currentItem.getDevice() == null) return;

		int fps = currentItem.getDevice().getFps();
		fpsPopup = new BottomOptionPopup(getApplicationContext(), "", new int[]{R.drawable.selector_btn_fps_high,
				R.drawable.selector_btn_fps_low, R.drawable.selector_btn_fps_picture}, fps);
		fpsPopup.setItemListener(index -> getPresenter().setFps(index));
		fpsPopup.setFocusable(false);
		fpsPopup.showAbove(anchor);
	}

	@Override
	public void setFps(int statusCode) {
		switch (statusCode) {
			case 0:
				ivFps.setImageResource(R.drawable.selector_btn_fps_high);
				ivHFps.setImageResource(R.drawable.selector_btn_fps_high);
				break;
			case 1:
				ivFps.setImageResource(R.drawable.selector_btn_fps_low);
				ivHFps.setImageResource(R.drawable.selector_btn_fps_low);
				break;
			case 2:
				ivFps.setImageResource(R.drawable.selector_btn_fps_picture);
				ivHFps.setImageResource(R.drawable.selector_btn_fps_picture);
				break;
			default:
				break;
		}
	}

	@Override
	public void setUnlockState(int index) {
		unlockPanel.setUnlockIndex(index);
		hUnlockPanel.setUnlockIndex(index);
	}

	/**
	 * 1 shows the loading view and every other code hides it; 2, 3 and 4 also show success,
	 * failure and timeout toasts.
	 */
	@Override
	public void setNoPasswordUnlockState(int qualityCode) {
		if (qualityCode == 1) {
			showLoading();
		} else {
			hideLoading();
		}

		switch (qualityCode) {
			case 2:
				showToastRes(R.string.key_unlock_success);
				break;
			case 3:
				showToastRes(R.string.key_unlock_fail);
				break;
			case 4:
				showToastRes(R.string.key_unlock_timeout);
				break;
			default:
				break;
		}
	}

	/**
	 * 0 shows auto, 1 HD, 2 SD and 3 LD on both stream buttons; other values change nothing.
	 */
	@Override
	public void setStreamMode(int speedMode) {
		switch (speedMode) {
			case 0:
				ivSteam.setImageResource(R.drawable.preview_selector_btn_auto);
				ivHSteam.setImageResource(R.drawable.preview_selector_btn_auto);
				break;
			case 1:
				ivSteam.setImageResource(R.drawable.preview_selector_btn_hd);
				ivHSteam.setImageResource(R.drawable.preview_selector_btn_hd);
				break;
			case 2:
				ivSteam.setImageResource(R.drawable.preview_selector_btn_sd);
				ivHSteam.setImageResource(R.drawable.preview_selector_btn_sd);
				break;
			case 3:
				ivSteam.setImageResource(R.drawable.preview_selector_btn_ld);
				ivHSteam.setImageResource(R.drawable.preview_selector_btn_ld);
				break;
			default:
				break;
		}
	}

	@Override
	public PreviewPresenterImpl createPresenter() {
		return new PreviewPresenterImpl(this, this, playerItems);
	}

	/**
	 * Click-to-talk updates icons and hint here. In both modes the talk timer restarts from zero
	 * on every call and runs only while connected.
	 */
	@Override
	public void setTalkConnected(boolean enable) {
		if (talkMode == 1) {
			talkPanel.setTalkingIcon(enable ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
			talkPanel.setHintVisibility(enable ? View.INVISIBLE : View.VISIBLE);
			hTalkPanel.setTalkingIcon(enable ? R.drawable.btn_push_to_talk_big_pre : R.drawable.btn_push_to_talk_big);
		}

		llTalkTime.setVisibility(enable ? View.VISIBLE : View.GONE);
		chTalk.setBase(SystemClock.elapsedRealtime());
		if (enable) {
			chTalk.start();
			llTalkTime.bringToFront();
		} else {
			chTalk.stop();
		}
	}

	/**
	 * true means playing, so both play buttons offer stop; a stop closes the light panel if it is
	 * open.
	 */
	@Override
	public void setPreviewState(boolean enable) {
		ivPlay.setImageResource(enable ? R.drawable.preview_selector_btn_stop : R.drawable.preview_selector_btn_play);
		ivHPlay.setImageResource(!enable ? R.drawable.preview_selector_btn_play : R.drawable.preview_selector_btn_stop);

		if (!enable && functionViewType == 5) {
			hideBottomFunction();
		}
	}

	/**
	 * In landscape the overlay stays shown, and auto-hide is armed only when enable is false, so
	 * it stays up while talking.
	 */
	@Override
	public void setTalkButtonState(boolean enable) {
		if (!fullScreenHelper.isPortrait()) {
			updateHFunctionVisibility(true, !enable);
		}
		if (talkMode != 1) {
			talkPanel.setHintVisibility(enable ? View.INVISIBLE : View.VISIBLE);
			talkPanel.setTalkingIcon(enable ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
			hTalkPanel.setTalkingIcon(enable ? R.drawable.btn_push_to_talk_big_pre : R.drawable.btn_push_to_talk_big);
		} else {
			talkPanel.setHintVisibility(enable ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Passes the same uid, channel number and connect-mode extras that loadData reads; does
	 * nothing without a focused device.
	 */
	private void startTargetActivity(Class<?> clazz) {
		if (currentItem == null || currentItem.getDevice() == null) {
			return;
		}

		Intent intent = new Intent(activity, clazz);
		intent.putExtra("intent_device_uid", currentItem.getDevice().getCid());
		intent.putExtra("intent_device_channel_num", currentItem.getChannel().getChannelNum());
		intent.putExtra("intent_device_connect_mode", connectMode);

		activity.startActivity(intent);
	}

	/**
	 * Touches pauseFilter first; landscape uses the fullscreen loading view.
	 */
	@Override
	public void showLoading() {
		pauseFilter.isThrottled();
		if (!fullScreenHelper.isPortrait()) {
			showLoadingFullscreen();
			return;
		}
		super.showLoading();
	}

	/**
	 * Cancels every open battery timeout popup when all previews have closed.
	 */
	@Override
	public void onAllPreviewClosed() {
		if (batteryPopups != null) {
			for (PlayerState item : batteryPopups.keySet()) {
				DeviceBatterTimeoutPopupWindow win = batteryPopups.get(item);
				if (win != null) {
					win.cancel();
				}
			}
		}
	}

	/**
	 * Ignored in direct-connect mode. full toggles between one window and savedWindowCount;
	 * otherwise the count cycles 1, 4, 9, 16 and back to 1. The change runs posted on the grid.
	 */
	public void switchWindowCount(boolean full) {
		if (grid == null) return;

		if (isDirectConnect()) return;

		grid.post(() -> {
			if (full) {  // toggle between one window and the saved grid
				windowCount = windowCount == 1 ? savedWindowCount : 1;
			} else {
				switch (windowCount) {
					case 1:
						windowCount = 4;
						break;
					case 4:
						windowCount = 9;
						break;
					case 9:
						windowCount = 16;
						break;
					default:
						windowCount = 1;
						break;
				}
			}

			// Only multi-window counts are remembered, so going from 4 to 1 keeps 4 for the next
			// double tap.
			savedWindowCount = windowCount == 1 ? savedWindowCount : windowCount;

			refreshGrid(true);
			updateWindowIcon();
			updatePreviewControls();
		});
	}

	@Override
	public void prepareView() {
		DebugLog.info("NetUtil.getNetworkType(this):" + NetworkUtils.getNetworkType(this));
		HttpDownloader.showMobileNetworkTip(activity);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageReceive(MessageDeviceBatterChange change) {
		DebugLog.info("onMessageReceive MessageDeviceBatterChange: " + change.getUid());
		getPresenter().onBatteryInfoChanged(change.getUid());
	}

	@Override
	public void setPresetEnabled(boolean enable) {
		ptzPanel.setPresetEnabled(enable);
	}

	@Override
	public void setTrackState(boolean visible) {
		ivVoice.setImageResource(visible ? R.drawable.preview_selector_btn_voice : R.drawable.preview_selector_btn_mute);
		ivHVoice.setImageResource(!visible ? R.drawable.preview_selector_btn_mute : R.drawable.preview_selector_btn_voice);
	}

	@Override
	public void finishView() {
		showToastRes(R.string.key_picture_save_hint);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageReceive(MessageDeviceForceUpgrade message) {
		DebugLog.info("onMessageReceive uid: " + message.getUid());
		showUpgradeDialog(message.getUid());
	}

	/**
	 * Creates the orientation helper and the overlay holders from their ViewStubs before initData
	 * and loadData use them. The landscape talk panel's tag starts as false because
	 * updateHFunctionVisibility casts it to Boolean without a null check.
	 */
	@Override
	public void initState(Bundle savedInstanceState) {
		titleBar.bringToFront();
		fullScreenHelper = new ScreenOrientationListener(this);
		fullScreenHelper.setAutoRotateAllowed(true);
		iconSize = ScreenUtils2.dpToPx(40.0F);
		channelPanel = new ChannelListHolder(vsChannel);
		talkPanel = new TalkingHolder(vsTalk);
		talkPanel.bindClickIds(R.id.iv_talk_inner, R.id.iv_talk_outer);
		talkPanel.setClickListener(this::onViewClicked);
		ptzPanel = new PtzHolder(vsPtz);
		unlockPanel = new UnlockHolder(vsUnlock);
		fishEyePanel = new FishEyeStubView(vsFishEye);
		deviceListPanel = new DeviceListHolder(vsDeviceList);
		lightPanel = new LightAlarmHolder(vsLight);
		lightPanel.bindClickIds(new int[]{R.id.iv_light_1});
		lightPanel.bindClickIds(new int[]{R.id.iv_alarm});
		lightPanel.setClickListener(this::onViewClicked);
		hPtzPanel = new HPtzHolder(vsHPtz);
		hUnlockPanel = new UnlockHolder(vsHUnlock);
		hTalkPanel = new TalkAnimationHolder(vsHTalk);
		hTalkPanel.bindClickIds(R.id.iv_h_talk_inner, R.id.iv_h_talk_outer);
		hTalkPanel.setClickListener(this::onViewClicked);
		hTalkPanel.setTag(false);
		initControlViews();
		// Without a navigation bar ScreenUtils2.useRealMetrics starts at 1; after that every
		// system UI visibility change overwrites it with the visibility value.
		if (!ScreenUtils2.hasNavigationBar(this, getWindow())) {
			ScreenUtils2.useRealMetrics = 1;
		}
		View decorView = getWindow().getDecorView();
		grid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
			DebugLog.info("setOnSystemUiVisibilityChangeListener");
			ScreenUtils2.useRealMetrics = visibility;
		});
	}

	/**
	 * Unless keepFunction is set both function panels close; the button lists are rebuilt either
	 * way.
	 */
	@Override
	public void setUnlockEnabled(boolean keepFunction) {
		if (!keepFunction) {
			hideBottomFunction();
			hideHFunction();
		}
		updateControlView();
	}

	/**
	 * Shows a window's play status as text in its cell. A status equal to the last one is ignored,
	 * and the status name is only logged. -101 and -100 are stored in the holder's position slot;
	 * while it holds -100, statuses 2, 19 and 4 stop here and leave the text unchanged.
	 */
	@Override
	public void showPlayError(PlayerState item, int status) {
		OsdViewHolder holder = findViewHolder(getPosition(item));
		if (holder == null) {
			return;
		}
		if (item.playStatus == status) {
			return;
		}
		item.playStatus = status;
		String statusText;
		switch (status) {
			case -42:
				statusText = "not support third steam";
				break;
			case -37:
				statusText = "video close";
				break;
			case -29:
				statusText = "password error";
				break;
			case 0:
				statusText = "init";
				break;
			case 19:
				statusText = "buffer...";
				break;
			case 2:
				statusText = "connecting...";
				break;
			case 3:
				statusText = "connect fail";
				break;
			case 4:
				statusText = "playing...";
				break;
			case 5:
				statusText = "stop";
				break;
			case 6:
				statusText = "pause";
				break;
			default:
				statusText = String.valueOf(status);
				break;
		}
		DebugLog.info("Tag: " + item.getDeviceIndex() + " status: " + statusText);
		if (holder.getPosition() == -100 && (status == 2 || status == 19 || status == 4)) {
			return;
		}
		if (batteryPopups != null) {
			DeviceBatterTimeoutPopupWindow window = batteryPopups.get(item);
			if (window != null) {
				window.cancel();
			}
		}
		// Each status passing the checks closes the window's battery popup and starts with the
		// text visible; 4 and -100 hide it again, and unlisted codes show connect fail with the
		// number.
		holder.getTimeText().setVisibility(View.VISIBLE);
		switch (status) {
			case -101:
				holder.getTimeText().setVisibility(View.VISIBLE);
				holder.getTimeText().setText("");
				holder.setPosition(status);
				break;
			case -100:
				holder.getTimeText().setVisibility(View.GONE);
				holder.getTimeText().setText("");
				holder.setPosition(status);
				break;
			case -37:
				holder.getTimeText().setText(R.string.key_preview_status_camera_close);
				break;
			case 19:
				holder.getTimeText().setText(R.string.key_buffering);
				break;
			case 2:
				holder.getTimeText().setText(R.string.key_connecting);
				break;
			case 3:
				holder.getTimeText().setText(R.string.key_connect_fail);
				break;
			case 4:
				holder.getTimeText().setVisibility(View.GONE);
				break;
			case 5:
			case 6:
				break;
			case 100:
				holder.getTimeText().setText(R.string.key_device_interrupt);
				break;
			case 101:
				holder.getTimeText().setText(R.string.key_device_offline);
				break;
			case 102:
				holder.getTimeText().setText(R.string.key_channel_offline);
				break;
			case 103:
				holder.getTimeText().setText(R.string.key_device_busy);
				break;
			case 104:
				holder.getTimeText().setText(getString(R.string.key_preview_timeout));
				break;
			case 105:
				holder.getTimeText().setText(R.string.key_device_feature_not_support);
				break;
			case 106:
				holder.getTimeText().setText(R.string.key_ret_auth_unauthorized);
				break;
			default:
				holder.getTimeText().setText(getString(R.string.key_connect_fail) + ": " + status);
				break;
		}
	}

	@Override
	public void setPresetLoading(boolean loading) {
		ptzPanel.setPresetLoading(loading);
	}

	/**
	 * With toggle set, tapping the open panel's button closes it. Otherwise all five panels are
	 * hidden, the chosen one and its button highlighted and the bottom view shown; an unknown type
	 * shows the bottom view with no panel.
	 */
	private void showFunctionView(int type, boolean toggle) {
		DebugLog.info("showFunctionView: " + type);
		if (toggle && functionViewType == type) {
			hideBottomFunction();
			return;
		}
		functionViewType = type;
		resetSecondBackground();
		talkPanel.setVisibility(View.GONE);
		unlockPanel.setVisibility(View.GONE);
		ptzPanel.setVisibility(View.GONE);
		channelPanel.setVisibility(View.GONE);
		lightPanel.setVisibility(View.GONE);
		switch (type) {
			case 1:
				btnUnlock.setSecondBackgroundMode(true);
				unlockPanel.setVisibility(View.VISIBLE);
				break;
			case 2:
				btnTalk.setSecondBackgroundMode(true);
				talkPanel.setVisibility(View.VISIBLE);
				break;
			case 3:
				btnPtz.setSecondBackgroundMode(true);
				ptzPanel.setVisibility(View.VISIBLE);
				break;
			case 4:
				btnChannel.setSecondBackgroundMode(true);
				channelPanel.setVisibility(View.VISIBLE);
				break;
			case 5:
				btnLight.setSecondBackgroundMode(true);
				lightPanel.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		clBottomView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPresetCalled() {
		ptzPanel.refreshPresets();
	}

	public void showTip(String message) {
		showToast(message);
	}

	@Override
	public void setPreviewAlarm(boolean open) {
		lightPanel.setAlarmIcon(open ? R.drawable.preview_alarm_open : R.drawable.preview_alarm_auto);
	}

	/**
	 * Binds each channel to the next free index from the first free one. Playback starts only for
	 * indices inside the current page range, read once before the loop: with 9 windows on page 0,
	 * indices 0 to 8 play. The first bound window then takes focus.
	 */
	private void addChannels(List<Channel> list) {
		int first = findFreeWindowIndex();
		int start = getStartWindowIndex();
		int end = getEndWindowIndex();
		int position = first;
		for (Channel channel : list) {
			bindDevice(position, channel, position >= start && position <= end);
			position = findFreeWindowIndex();
		}
		selectWindow(first);
	}

	/**
	 * Disposes any earlier auto-hide timer first, so only the latest call's timer can hide the
	 * overlay. Showing restores the landscape talk panel only if its tag says it was open; hiding
	 * closes it without touching the tag. The fps popup is dismissed either way.
	 */
	private void updateHFunctionVisibility(boolean visible, boolean autoHide) {
		if (timerDisposable != null && !timerDisposable.isDisposed()) {
			timerDisposable.dispose();
		}
		if (visible && autoHide) {
			// hide the landscape controls again after 5 seconds
			Observable.timer(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {
				@Override
				public void onNext(Long value) {
					setHFunctionVisible(false);
				}

				@Override
				public void onSubscribe(Disposable d) {
					super.onSubscribe(d);
					timerDisposable = d;
				}
			});
		}
		hFunctionShown = visible;
		// hFunctionShown is updated even when the views are not bound.
		if (mspHControl == null) {
			return;
		}
		flHFunction.setVisibility(visible ? View.VISIBLE : View.GONE);
		mspHControl.setVisibility(visible ? View.VISIBLE : View.GONE);
		ivFullBack.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			if ((Boolean) hTalkPanel.getTag()) {
				setHTalkPanelVisible(true, false);
			}
		} else {
			setHTalkPanelVisible(false, false);
		}
		dismissFpsPopup();
	}

	/**
	 * Direct connect never scrolls, whatever enable says.
	 */
	private void setGridScrollable(boolean enable) {
		grid.setScrollable(enable && !isDirectConnect());
	}

	/**
	 * A null item maps to window 0.
	 */
	private int getPosition(PlayerState item) {
		return item != null ? item.getDeviceIndex() : 0;
	}

	/**
	 * Mode 1 shows the ratio icon on both buttons; any other mode shows the full-window icon.
	 */
	@Override
	public void setRatioMode(int mode) {
		if (mode != 1) {
			ivWindowMode.setImageResource(R.drawable.selector_window_full);
			ivHWindowMode.setImageResource(R.drawable.selector_window_full);
		} else {
			ivWindowMode.setImageResource(R.drawable.selector_window_ratio);
			ivHWindowMode.setImageResource(R.drawable.selector_window_ratio);
		}
	}

	@Override
	public void hideOsd(PlayerState item) {
		OsdViewHolder holder = findViewHolder(getPosition(item));
		if (holder == null) {
			return;
		}
		if (holder.getTitleText() != null) {
			holder.getTitleText().setVisibility(View.GONE);
		}
		if (holder.getDateText() != null) {
			holder.getDateText().setVisibility(View.GONE);
		}
	}

	/**
	 * Results for a window that is no longer focused are dropped.
	 */
	@Override
	public void onPresetListLoaded(PlayerState item, List<PTZPresetBean> list) {
		if (item != currentItem) {
			return;
		}
		ptzPanel.setPresets(list);
	}

	@Override
	public void resetFishEyeMode() {
		fishEyeMode = false;
		updatePreviewControls();
	}

	@Override
	public void setPlayState(PlayerState item, int state) {
		showWindowStatus(item, state, true);
	}

	/**
	 * Sets a cell's lock, signal and progress icons for a window state. If the cell is missing it
	 * retries once after 100 ms. A repeated state is ignored. Once a holder's window index is 4, a
	 * later state 0 leaves the icons alone, though the item's windowState records it.
	 */
	private void showWindowStatus(PlayerState item, int state, boolean retry) {
		OsdViewHolder holder = findViewHolder(getPosition(item));
		if (holder == null && retry && grid != null) {
			DebugLog.info("view holder is null, retry");
			grid.postDelayed(() -> showWindowStatus(item, state, false), 100L);
		}
		if (holder != null && holder.getPlayerState() != null) {
			if (item.windowState == state) {
				return;
			}
			item.windowState = state;
			DebugLog.info("showWindowStatus: " + item.getDeviceIndex() + " : " + state);
			if (holder.getWindowIndex() == 4 && state == 0) {
				return;
			}
			boolean isCurrent = currentItem == item;
			holder.setWindowIndex(state);
			// 1 shows the lock icon, 2 the signal icon, 3 and 4 progress, 0 and 5 clear all. For
			// the focused window, 1 and 2 set the play button and the others set stop.
			switch (state) {
				case 1:
					holder.getAlarmIcon().setVisibility(View.GONE);
					holder.getSignalIcon().setVisibility(View.GONE);
					holder.getLockIcon().setVisibility(View.VISIBLE);
					holder.getProgressBar().setVisibility(View.GONE);
					if (isCurrent) {
						setPreviewState(false);
					}
					break;
				case 2:
					holder.getAlarmIcon().setVisibility(View.GONE);
					holder.getSignalIcon().setVisibility(View.VISIBLE);
					holder.getLockIcon().setVisibility(View.GONE);
					holder.getProgressBar().setVisibility(View.GONE);
					if (isCurrent) {
						setPreviewState(false);
					}
					break;
				case 3:
				case 4:
					holder.getAlarmIcon().setVisibility(View.GONE);
					holder.getSignalIcon().setVisibility(View.GONE);
					holder.getLockIcon().setVisibility(View.GONE);
					holder.getProgressBar().setVisibility(View.VISIBLE);
					if (isCurrent) {
						setPreviewState(true);
					}
					break;
				case 0:
				case 5:
					holder.getAlarmIcon().setVisibility(View.GONE);
					holder.getSignalIcon().setVisibility(View.GONE);
					holder.getLockIcon().setVisibility(View.GONE);
					holder.getProgressBar().setVisibility(View.GONE);
					if (isCurrent) {
						setPreviewState(true);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Finds iv_batter once per cell and keeps it in the holder's record-icon slot.
	 */
	@Override
	public void updateBatteryState(PlayerState item, boolean show) {
		DebugLog.info("showBatterInfo: " + item.getDeviceIndex() + " , is show: " + show);
		OsdViewHolder holder = findViewHolder(getPosition(item));
		if (holder == null) {
			return;
		}
		if (holder.getRecordIcon() == null) {
			holder.setRecordIcon((ImageView) holder.getFrameLayout().findViewById(R.id.iv_batter));
			holder.getRecordIcon().bringToFront();
		}
		holder.getRecordIcon().setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void setHTalkPanelVisible(boolean visible, boolean saveState) {
		hTalkPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		ivHTalk.setImageResource(visible ? R.drawable.preview_btn_talk_focus : R.drawable.preview_selector_btn_talk);
		if (saveState) {
			hTalkPanel.setTag(visible);
		}
	}

	/**
	 * The toolbar record buttons follow only the focused window. A window's chronometer starts
	 * from zero only when it turns visible, so repeated recording = true calls do not reset it.
	 */
	@Override
	public void setRecordState(PlayerState item, boolean recording) {
		if (item == currentItem) {
			ivRecord.setImageResource(recording ? R.drawable.preview_btn_record_focus
					: R.drawable.preview_selector_btn_record);
			ivHRecord.setImageResource(!recording ? R.drawable.preview_selector_btn_record
					: R.drawable.preview_btn_record_focus);
		}
		if (item == null) {
			return;
		}
		OsdViewHolder holder = findViewHolder(getPosition(item));
		if (holder == null) {
			return;
		}
		Chronometer chronometer = holder.getChronometer();
		if (recording) {
			if (chronometer.getVisibility() == View.GONE) {
				chronometer.setBase(SystemClock.elapsedRealtime());
				chronometer.bringToFront();
				chronometer.start();
			}
		} else {
			chronometer.stop();
		}
		chronometer.setVisibility(recording ? View.VISIBLE : View.GONE);
	}

	public void showMessage(String message) {
		showToast(message);
	}

	/**
	 * Confirm opens the verification-code screen with modify type 3. Outside taps cannot close it,
	 * cancelling leaves the preview, and any dismissal touches resumeFilter.
	 */
	@Override
	public void showModifyPasswordDialog(Device device) {
		DebugLog.warn("PreviewActivity", "showAuthCodeForceModifyDialog");
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string.K2697_default_password_warning));
		dialog.setConfirmButton(getString(R.string.key_confirm), () -> {
			dialog.dismiss();
			Intent intent = new Intent(activity, DeviceVerificationCodeModifyActivity.class);
			intent.putExtra("intent_device_uid", device.getCid());
			intent.putExtra("intent_modify_type", 3);
			intent.putExtra("intent_device_connect_mode", connectMode);
			startActivity(intent);
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(di -> exitPreview());
		dialog.setOnDismissListener(di -> resumeFilter.isThrottled());
		dialog.show();
	}

	/**
	 * Keeps the no-password unlock flag in ivHUnlock's tag, refreshes the unlock and channel
	 * panels, then rebuilds the buttons.
	 */
	@Override
	public void updateChannelList(int index, Device device) {
		hUnlockPanel.setDirectUnlock(device.isDeviceSwitchStateNoPasswordUnlock());
		hUnlockPanel.setUnlockDevice(index, device);
		unlockPanel.setUnlockDevice(index, device);
		ivHUnlock.setTag(device.isDeviceSwitchStateNoPasswordUnlock());
		channelPanel.setDevice(device);
		channelPanel.refresh();
		updateControlView();
	}

	/**
	 * Finds the title and time views once per cell and applies OSD settings only when they differ
	 * from the cell's current ones. The UTC formatter makes updateOsdTimestamp print the given
	 * time without a zone shift. The text scale base is 1 / column count, so 2 columns give 0.5.
	 * Zoom is switched off on that window, as in refreshGrid.
	 */
	@Override
	public void showOsdInfo(PlayerState item, QvDeviceOsdInfo info) {
		OsdViewHolder holder = findViewHolder(getPosition(item));
		if (holder == null) {
			return;
		}
		if (holder.getDateText() == null) {
			holder.setDateText((MyStrokeTextView) holder.getFrameLayout().findViewById(R.id.tv_time));
		}
		if (holder.getTitleText() == null) {
			holder.setTitleText((MyStrokeTextView) holder.getFrameLayout().findViewById(R.id.tv_channel));
		}
		holder.getTitleText().loadFont();
		if (holder.getOsdInfo() != null && holder.getOsdInfo().equals(info)) {
			DebugLog.info("equal");
			return;
		}
		DebugLog.info("osd info: " + info.toString());
		holder.setOsdInfo(info);
		SimpleDateFormat format = new SimpleDateFormat(info.getTimeFormat(), Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		holder.setDateFormat(format);
		holder.setDate(new Date());
		info.setBase(1.0 / adapter.getColumnCount());
		info.applyChannel(holder.getTitleText());
		info.applyTime(holder.getDateText());
		holder.getTitleText().bringToFront();
		holder.getDateText().bringToFront();
		if (holder.getPlayerState() != null && holder.getPlayerState().getSurfaceView() != null) {
			holder.getPlayerState().getSurfaceView().setZoomEnabled(false);
		}
	}

	/**
	 * Does nothing until showOsdInfo has stored OSD info and a formatter for this cell.
	 */
	@Override
	public void updateOsdTimestamp(PlayerState item, long time) {
		OsdViewHolder holder = findViewHolder(getPosition(item));
		if (holder == null) {
			return;
		}
		if (holder.getOsdInfo() != null && holder.getDateText() != null) {
			holder.getDateText().loadFont();
			holder.getDate().setTime(time);
			holder.getDateText().setText(holder.getDateFormat().format(holder.getDate()));
		}
	}

	/**
	 * An empty list is ignored. Both click handlers bind the picked channel to the window that
	 * asked and focus it.
	 */
	@Override
	public void showChannelList(List<Channel> list, int position) {
		DebugLog.info("showPlayAbleDevice: " + list.size());
		if (list.size() <= 0) {
			return;
		}
		if (deviceListAdapter == null) {
			deviceListAdapter = new DeviceExpandableAdapter(this, list);
			deviceListPanel.setAdapter(deviceListAdapter);
		} else {
			deviceListAdapter.setChannels(list);
		}
		// A single-channel device is bound straight from its group row and the click consumed; for
		// multi-channel devices returning false lets the group expand.
		deviceListPanel.setOnGroupClickListener((parent, v, groupPosition, id) -> {
			Device device = (Device) deviceListAdapter.getDevices().get(groupPosition);
			if (!device.getChannelList().get(0).getDevice().isHaveMultiChannel()) {
				Channel channel = device.getChannelList().get(0);
				deviceListPanel.setVisibility(View.GONE);
				setDevice(position, channel);
				selectWindow(position);
				return true;
			}
			return false;
		});
		deviceListPanel.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
			Channel channel = ((Device) deviceListAdapter.getDevices().get(groupPosition)).getChannelList()
					.get(childPosition);
			deviceListPanel.setVisibility(View.GONE);
			setDevice(position, channel);
			selectWindow(position);
			DebugLog.info("Children" + childPosition);
			return false;
		});
		// Portrait places the list as a 240 dp sheet at the bottom, landscape as a 300 dp panel at
		// the end edge.
		ConstraintLayout.LayoutParams lp;
		if (fullScreenHelper.isPortrait()) {
			lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenUtils2.dpToPx(activity, 240.0F));
			lp.bottomToBottom = R.id.cl_root;
		} else {
			lp = new ConstraintLayout.LayoutParams(ScreenUtils2.dpToPx(activity, 300.0F),
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.endToEnd = R.id.cl_root;
		}
		deviceListPanel.setLayoutParams(lp);
		deviceListPanel.setVisibility(View.VISIBLE);
		deviceListPanel.expandAll();
	}

	@Override
	public void onPresetsDeleted(PlayerState item, List<PTZPresetBean> list) {
		if (item != currentItem) {
			return;
		}
		ptzPanel.updatePresets(list);
	}

	@Override
	public void setFishEyeMode(EapilSingleFishPlayerType type, int mode) {
		fishEyeMode = true;
		fishEyePanel.setPlayerType(type, mode);
		updatePreviewControls();
	}

	@Override
	public void setTalkInnerEnabled(boolean enabled) {
		int visibility = enabled ? View.VISIBLE : View.GONE;
		talkPanel.setInnerVisibility(visibility);
		talkPanel.setOuterVisibility(visibility);
		hTalkPanel.setInnerVisibility(visibility);
		hTalkPanel.setOuterVisibility(visibility);
	}

	/**
	 * Hiding the switch also clears isTalking. Portrait toggles talk panel 2, so a call with it
	 * open closes it; landscape sets the talk panel to the opposite of its saved tag.
	 */
	@Override
	public void updateTalkInner(boolean visible, boolean inner) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		talkPanel.setInnerVisibility(visibility);
		talkPanel.setOuterVisibility(visibility);
		hTalkPanel.setInnerVisibility(visibility);
		hTalkPanel.setOuterVisibility(visibility);
		if (visible) {
			this.isTalking = inner;
			updateTalkIcons();
		} else {
			this.isTalking = false;
		}
		if (fullScreenHelper.isPortrait()) {
			toggleFunctionView(2);
		} else {
			showTalkButton(!(hTalkPanel.getTag() != null && (Boolean) hTalkPanel.getTag()));
		}
	}

	/**
	 * One popup per window; a newer popup for the same window replaces the map entry. Continue
	 * restarts the presenter's battery timer, timeout releases that window's preview, and dismiss
	 * removes the entry.
	 */
	@Override
	public void onBatteryPreviewTimeout(PlayerState item) {
		DeviceBatterTimeoutPopupWindow window = new DeviceBatterTimeoutPopupWindow(activity);
		window.setListener(new DeviceBatterTimeoutPopupWindow.BatteryTimeoutListener() {
			@Override
			public void onDismiss(DeviceBatterTimeoutPopupWindow popup) {
				if (batteryPopups != null) {
					batteryPopups.remove(item);
				}
			}

			@Override
			public void onContinue() {
				getPresenter().restartBatteryTimer(item);
			}

			@Override
			public void onTimeout() {
				getPresenter().releasePreview(item);
			}
		});
		if (batteryPopups == null) {
			batteryPopups = new HashMap<>();
		}
		batteryPopups.put(item, window);
		pauseFilter.isThrottled();
		window.showAt(grid);
	}

	/**
	 * imageRes 0 skips both the image and the selected state; the id is set in every case.
	 */
	private void initHControl(ImageView view, int imageRes, int id) {
		if (imageRes != 0) {
			view.setImageResource(imageRes);
			view.setSelected(true);
		}
		view.setId(id);
	}

	private void initCardControl(MyImageCardView view, int icon, int secondIcon, int id) {
		view.setIcon(icon);
		view.setSecondIcon(secondIcon);
		view.setSize(iconSize, iconSize);
		view.setId(id);
	}

	/**
	 * Binds one channel at the lowest free index, focuses that index and returns it. For a
	 * multi-channel device the channel with that number is used, and if none matches nothing is
	 * bound though the index is still focused. A single-channel device has its only channel
	 * renumbered.
	 */
	private int addDevice(Device device, int channelNum) {
		int position = findFreeWindowIndex();
		if (device.isHaveMultiChannel()) {
			for (Channel channel : device.getChannelList()) {
				if (channel.getChannelNum() == channelNum) {
					setDevice(position, channel);
					break;
				}
			}
		} else {
			Channel onlyChannel = device.getOnlyChannel();
			onlyChannel.setChannelNum(channelNum);
			setDevice(position, onlyChannel);
		}
		selectWindow(position);
		return position;
	}

	private void setDevice(int position, Channel channel) {
		bindDevice(position, channel, true);
	}

	/**
	 * Makes a new GL surface and PlayerState for the position, registers them in both collections,
	 * attaches them to the adapter when it exists, re-lays the grid and has the presenter create
	 * the view. Playback starts only with needPlay, and a double tap on the surface toggles
	 * single-window mode.
	 */
	private void bindDevice(int position, Channel channel, boolean needPlay) {
		DebugLog.info("setDevice position = " + position + " uid = " + channel.getDevice().getCid() + " channel = "
				+ channel.getChannelNum() + " needPlay = " + needPlay);
		MyGLSurfaceView view = new MyGLSurfaceView(activity);
		PlayerState item = new PlayerState(position, channel, view);
		playerItemsByPosition.put(position, item);
		playerItems.add(item);
		view.setOnViewSizeChangeListener((width, height) -> {
			DebugLog.info("onChange: " + width + " : " + height);
			String ratio = width + ":" + height;
		});
		view.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
			@Override
			public void onDoubleTap() {
				DebugLog.info("onDoubleTap");
				switchWindowCount(true);
			}

			@Override
			public void onDown() {
			}
		});
		if (adapter != null) {
			adapter.attachItem(item);
		}
		refreshGrid(false);
		getPresenter().createView(item);
		if (needPlay) {
			getPresenter().previewSwitch(item, true);
		}
	}

	/**
	 * Commands are dropped when no window is focused.
	 */
	private void sendPtzControl(int type, int param1, int param2) {
		if (currentItem == null) {
			return;
		}
		DebugLog.info("type= " + type + " p1= " + param1 + " p2= " + param2);
		getPresenter().ptzControl(currentItem, type, param1, param2);
	}

	@Override
	public boolean usesEventBus() {
		return true;
	}

	@Override
	public void setChannelIndex(int progress) {
	}

	@Override
	public void setUpgrading(boolean loading) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_preview;
	}

	/**
	 * Raises permissionRequesting when constructed and clears it on grant, on rationale and on
	 * never-ask-again.
	 */
	class ResumePermissionCallback extends PermissionUtils.DefaultPermissionListener {
		ResumePermissionCallback(Context context) {
			super(context);
			permissionRequesting = true;
		}

		@Override
		public void onGranted() {
			permissionRequesting = false;
		}

		@Override
		public void onRationale(List<String> list) {
			super.onRationale(list);
			permissionRequesting = false;
		}

		@Override
		public void onNeverAskAgain(List<String> list) {
			super.onNeverAskAgain(list);
			permissionRequesting = false;
		}
	}
}
