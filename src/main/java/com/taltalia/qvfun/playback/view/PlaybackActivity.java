/*
 * Drives the playback screen for one device channel. It builds the record list, the timeline bar,
 * the seek bar and the control strip, sends user actions to a PlaybackRecordControl presenter, and
 * renders the callbacks that presenter sends back through PlaybackListView. The records found for
 * a day appear in three linked views: the horizontal RecyclerView, the TimerShaftBar items and the
 * highlighted file name. currentIndex and the followScroll flag keep these three in step.
 * Orientation changes rebuild the layout, either as a portrait panel or as a fullscreen overlay
 * whose controls hide themselves after five seconds, while lifecycle and focus events pause and
 * resume playback through throttles and the tri-state needPlay snapshot.
 */
package com.taltalia.qvfun.playback.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtil;
import app.util.DebugLog;
import app.util.KeyguardUtil;
import app.util.PermissionUtils;
import app.util.ScreenUtils2;
import app.util.ThrottleFilter;
import app.player.api.PlaybackListView;
import app.player.api.PlaybackRecordControl;
import app.player.impl.PlayerControllerImpl;
import app.playback.PlaybackPresenter;
import app.player.preview.PreviewDefaults;
import app.media.preview.PlaybackRecordAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.adapter.MyLinearLayoutManager;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.orientation.ScreenOrientationListener;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.publico.util.HttpDownloader;
import com.taltalia.qvfun.publico.util.ImageLoader;
import com.taltalia.qvfun.publico.view.MyConstraintLayout;
import com.taltalia.qvfun.publico.view.MyLinearLayout;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyPlaybackRecyclerView;
import com.taltalia.qvfun.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimeShaftItem;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.thomson.athomesecurity.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic argument is the presenter type, so getPresenter() returns the PlaybackPresenter
 * built in createPresenter.
 */
public class PlaybackActivity extends TitlebarBaseDeviceActivity<PlaybackRecordControl> implements PlaybackListView {

    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;
    @BindView(R.id.cl_date)
    ConstraintLayout clDate;
    @BindView(R.id.iv_date_above)
    ImageView ivDateAbove;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_date_next)
    ImageView ivDateNext;
    @BindView(R.id.fl_window)
    FrameLayout flWindow;
    @BindView(R.id.sv_window)
    MyGLSurfaceView svWindow;
    @BindView(R.id.iv_window)
    ImageView ivWindow;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.tv_channel)
    MyStrokeTextView tvChannel;
    @BindView(R.id.tv_time)
    MyStrokeTextView tvTime;
    @BindView(R.id.iv_batter)
    ImageView ivBatter;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_fullscreen_show_record_list)
    ImageView ivFullscreenShowRecordList;
    @BindView(R.id.ll_control)
    MyLinearLayout llControl;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.iv_window_type)
    ImageView ivWindowType;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.iv_h_back)
    ImageView ivHBack;
    @BindView(R.id.cl_record_list)
    MyConstraintLayout clRecordList;
    @BindView(R.id.iv_record_type_image)
    ImageView ivSearchRecordPicture;
    @BindView(R.id.iv_record_type_video)
    ImageView ivSearchRecordVideo;
    @BindView(R.id.rv_record)
    MyPlaybackRecyclerView rvRecord;
    @BindView(R.id.iv_previous)
    ImageView ivPreviousRecord;
    @BindView(R.id.iv_next)
    ImageView ivNextRecord;
    @BindView(R.id.cl_time)
    ConstraintLayout clTime;
    @BindView(R.id.iv_item_play)
    ImageView ivItemPlay;
    @BindView(R.id.sb_time)
    SeekBar sbTime;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.timer_shaft)
    TimerShaftBar timerShaft;
    @BindView(R.id.cl_no_record)
    ConstraintLayout clNoRecord;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    @BindView(R.id.ll_record_list)
    LinearLayout llRecordList;
    @BindView(R.id.iv_show_record_search)
    ImageView ivShowRecordSearch;
    @BindView(R.id.fec_main)
    FishEyeController fecMain;
    @BindView(R.id.v_no_record)
    View vNoRecord;
    @BindView(R.id.ch_record)
    Chronometer chRecord;
    @BindView(R.id.ll_recording_time)
    LinearLayout llRecordingTime;
    @BindView(R.id.line_ll_control)
    View vLineLlControl;


    /**
     * Pixel height given to the video frame in portrait. updateWindowHeight sets it, and it is
     * reused whenever the layout returns from fullscreen.
     */
    private int windowHeight;
    private ScreenOrientationListener orientationHelper;
    /**
     * When read from the window frame, these two are stored in portrait terms, because
     * updateScreenSize swaps the frame's sides in landscape.
     */
    private int screenHeight;
    private int screenWidth;
    private boolean fullScreen;
    /**
     * User toggle for showing the record list over the fullscreen video. It only takes effect
     * while the controls are visible.
     */
    private boolean recordListVisible;
    private PhotoViewAttacher photoViewAttacher;
    /**
     * True from the moment a PermissionRequestCallback is built until it reports a result. While
     * it is set, pausePlayback returns early and does nothing.
     */
    private boolean isRequestingPermission = false;

    private boolean controlsVisible = false;

    private TimePickerView datePicker;

    /**
     * Separate filters, so record clicks, resume, pause and back-key presses are each throttled
     * independently of the others.
     */
    private ThrottleFilter recordClickThrottle = new ThrottleFilter(2000);
    private ThrottleFilter resumeThrottle = new ThrottleFilter(500);
    private ThrottleFilter pauseThrottle = new ThrottleFilter(500);
    private ThrottleFilter backKeyThrottle = new ThrottleFilter(800);
    /**
     * Tri-state playback snapshot used by checkNeedPlay. null means no snapshot has been taken.
     * true or false records whether the presenter was playing when the screen was last paused.
     */
    private Boolean needPlay = null;
    private QvSearchMedia searchMedia;
    /**
     * Checked by exitPlayback. While it is false, the back key in portrait does nothing.
     */
    private boolean exitEnabled = true;
    /**
     * Shared by reference with playbackAdapter, so it is cleared and refilled in place rather than
     * replaced. timeShaftItems is built from it index for index.
     */
    private List<QvMediaFile> mediaFiles = new ArrayList<>();
    private Disposable autoHideDisposable;
    private PlaybackRecordAdapter playbackAdapter;
    /**
     * Last state passed to showPlayState, or -1 before any state has arrived.
     */
    private int lastPlayState = -1;
    /**
     * Holds only -101 or -100, whichever of the two setDisplayMode saw last.
     */
    private int lastStatusCode = -1;
    private QvDeviceOsdInfo osdInfo = null;
    private SimpleDateFormat osdTimeFormat = null;
    private Date osdDate = null;
    /**
     * Day the record search covers. The date arrows, the date picker and the search button change
     * it, and each change is handed to the presenter.
     */
    private Date selectedDate = null;
    private SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    /**
     * Scratch Date that showRange reuses to format both ends of the range.
     */
    private Date progressDate = new Date();
    /**
     * True when the intent carried a prepared QvSearchMedia. In that case the list comes from that
     * search, orientation is locked, and showMediaList does not auto-select the first file.
     */
    private boolean isSearchMode = false;
    private ArrayList<TimeShaftItem> timeShaftItems = new ArrayList<>();
    /**
     * False while the presenter shows pictures rather than video (see setVideoMode). Progress and
     * play-state callbacks are ignored while it is false.
     */
    private boolean playbackEnabled = true;
    /**
     * Index into mediaFiles and timeShaftItems of the file shown as selected. The guards in
     * selectFile and updateCurrentFileName keep it from being used out of range.
     */
    private int currentIndex = 0;
    /**
     * When true, the record list stopping at rest moves the timeline. The timeline's own scroll
     * sets it false, so the list scroll that the timeline triggers does not move the timeline back
     * again.
     */
    private boolean followScroll = true;//是否自滚动
    private MyLinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public PlaybackRecordControl createPresenter() {
        // The presenter gets a new player controller and this activity as its view, so the
        // PlaybackListView callbacks below are driven by it.
        return new PlaybackPresenter(new PlayerControllerImpl(), this);
    }

    @Override
    public boolean usesEventBus() {
        // Turns on the @Subscribe handlers at the end of this class.
        return true;
    }

    @OnClick({R.id.iv_h_back, R.id.iv_play, R.id.iv_voice, R.id.iv_record, R.id.iv_snapshot, R.id.iv_fullscreen, R.id.iv_date_above, R.id.tv_date,
            R.id.iv_date_next, R.id.iv_item_play, R.id.iv_window_type, R.id.tv_refresh, R.id.iv_record_type_image, R.id.iv_record_type_video, R.id.iv_previous, R.id.iv_next,
            R.id.iv_show_record_search, R.id.iv_fullscreen_show_record_list})
    public void onViewClicked(View view) {
        // Dispatches every bound click. Recording and snapshots go through the permission helper,
        // and the date arrows stop playback before the new day is handed to the presenter.
        switch (view.getId()) {
            case R.id.iv_fullscreen_show_record_list:
                // Restarts the auto-hide countdown, so toggling the list counts as interaction.
                cancelAutoHide();
                recordListVisible = !recordListVisible;
                ivFullscreenShowRecordList.setImageResource(recordListVisible ?
                        R.drawable.playback_fullscreen_show_record_list_focus : R.drawable.playback_fullscreen_show_record_list_normal);
                clRecordList.setVisibility(recordListVisible ? VISIBLE : GONE);
                break;
            case R.id.iv_play:
            case R.id.iv_h_play:
            case R.id.iv_item_play:
                // All play buttons share one toggle. The resulting state comes back through
                // showPlayState.
                getPresenter().togglePlay();
                break;
            case R.id.iv_previous:
                scrollToPreviousRecord();
                break;
            case R.id.iv_next:
                scrollToNextRecord();
                break;
            case R.id.iv_fullscreen:
                // The layout itself is rebuilt from onConfigurationChanged, not here.
                orientationHelper.setPortrait(false);
                break;
            case R.id.iv_h_back:
                orientationHelper.setPortrait(true);
                break;
            case R.id.tv_date:
                // The picker opens on the current day. Its confirm callback in initState stores
                // the chosen day and sends it to the presenter.
                datePicker.setDate(DateUtil.toCalendar(selectedDate));
                datePicker.show();
                break;
            case R.id.iv_date_above:
                // Stops the current file before moving back one day. selectedDate must stay in
                // step with the presenter because tv_refresh and the picker reuse it.
                getPresenter().switchPlay(false);
                selectedDate = DateUtil.previousDay(selectedDate);
                getPresenter().setEndDate(selectedDate);
                break;
            case R.id.iv_date_next:
                getPresenter().switchPlay(false);
                selectedDate = DateUtil.nextDay(selectedDate);
                getPresenter().setEndDate(selectedDate);
                break;
            case R.id.iv_voice:
                getPresenter().toggleAudio();
                break;
            case R.id.iv_record:
            case R.id.iv_h_record:
                // A second tap inside the throttle window is swallowed, so a quick double tap
                // cannot start and then stop recording.
                if (recordClickThrottle.isThrottled()) {
                    return;
                }
                // The toggle is passed as the permission helper's callback instead of being called
                // directly.
                PermissionUtils.requestIfNeededWithCallback((Context) activity, () -> getPresenter().toggleRecord());
                break;
            case R.id.iv_snapshot:
                PermissionUtils.requestIfNeededWithCallback((Context) activity, () -> getPresenter().saveSnapshot());
                break;
            case R.id.iv_window_type:
                // Ratio mode flips between 0 and 1. Mode 0 stretches the picture with FIT_XY, and
                // mode 1 keeps its aspect with FIT_CENTER. The GL view gets the same mode through
                // refreshWindow, and the attacher's scale type is set in a post, after the view's
                // pending work.
                switch (getPresenter().getRatioMode()) {
                    case 0:
                        getPresenter().setRatioMode(1);
                        refreshWindow(1);
                        ivWindow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ivWindow.post(() -> photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER));
                        break;
                    case 1:
                        getPresenter().setRatioMode(0);
                        refreshWindow(0);
                        ivWindow.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivWindow.post(() -> photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_XY));
                        break;
                }
                break;
            case R.id.iv_record_type_image:
                // Pictures are file type 1 and video is type 0, matching the choice made in
                // bindListeners. The icons are flipped before the presenter is asked.
                updateRecordTypeIcons(false);
                getPresenter().setRecordFileType(1, true);
                break;
            case R.id.iv_record_type_video:
                updateRecordTypeIcons(true);
                getPresenter().setRecordFileType(0, true);
                break;
            case R.id.iv_show_record_search:
                ivShowRecordSearch.setVisibility(GONE);
                clDate.setVisibility(VISIBLE);
                // Requires a search holding at least one file. The first file's start becomes the
                // day to search, which turns the fixed list into a normal day search.
                QvDateTime startTime = searchMedia.getFileList().get(0).getStartTime();
                selectedDate = new Date(startTime.parseTime());
                getPresenter().setStartDate(selectedDate);
                break;
            case R.id.tv_refresh:
                // Re-runs the search for the same day.
                getPresenter().setEndDate(selectedDate);
                break;
        }
    }

    /**
     * Scrolls one item past the last visible one. followScroll is set so the timeline follows once
     * the list comes to rest.
     */
    private void scrollToNextRecord() {
        followScroll = true;
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        rvRecord.smoothScrollToPosition(lastVisiblePosition + 1);
    }

    /**
     * Stops at the first item: nothing happens when position 0 is already the first visible.
     */
    private void scrollToPreviousRecord() {
        followScroll = true;
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition > 0) {
            rvRecord.smoothScrollToPosition(firstVisiblePosition - 1);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Auto-rotation is allowed, so turning the device switches between the portrait and
        // fullscreen layouts.
        orientationHelper = new ScreenOrientationListener(this);
        orientationHelper.setAutoRotateAllowed(true);
        playbackAdapter.setOnItemClickListener(new PlaybackRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Sets the index before calling the presenter, so later highlight updates use the
                // tapped file.
                currentIndex = position;
                QvDateTime startTime = mediaFiles.get(position).getStartTime();
                Calendar startCalendar = startTime.toCalendar();
                timerShaft.setRefreshPlayCalendar(startCalendar);
                getPresenter().selectFile(position);
            }
        });
        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. The timeline moves only once the list
                // stops, to the start of the first visible item.
                if (newState == 0) {
                    if (followScroll) {
                        int currentItemPosition = layoutManager.findFirstVisibleItemPosition();
                        QvDateTime startTime = mediaFiles.get(currentItemPosition).getStartTime();
                        Calendar startCalendar = startTime.toCalendar();
                        timerShaft.setRefreshPlayCalendar(startCalendar);
                    }
                }
            }
        });
        timerShaft.setTimerShaftLayoutListener(new TimerShaftBar.TimeShaftLayoutListener() {
            @Override
            public void onScrolled(Calendar startCalendar) {
                // Maps a timeline time to a file. A time before the first file snaps to that
                // file's start; a gap between files snaps to the next file's start; a time inside
                // a file is kept; anything else falls through to the last file's end. Example:
                // with files 10:00–10:05 and 10:30–10:40, a time of 10:12 falls in the gap, so it
                // snaps to 10:30 and the list scrolls to index 1.
                if (mediaFiles == null) {
                    return;
                }
                // Stops the list's idle listener from moving the timeline back while this scroll
                // drives the list.
                followScroll = false;
                Calendar preEndCalendar = null;
                for (int i = 0; i < mediaFiles.size(); i++) {
                    QvMediaFile mediaFile = mediaFiles.get(i);
                    Calendar itemStartCalendar = mediaFile.getStartTime().toCalendar();
                    Calendar itemEndCalendar = mediaFile.getEndTime().toCalendar();
                    if (i == 0 && startCalendar.before(itemStartCalendar)) {
                        timerShaft.setRefreshPlayCalendar(itemStartCalendar);
                        rvRecord.smoothScrollToPosition(0);
                        break;
                    } else if (preEndCalendar != null && startCalendar.after(preEndCalendar) && startCalendar.before(itemStartCalendar)) {
                        timerShaft.setRefreshPlayCalendar(itemStartCalendar);
                        rvRecord.smoothScrollToPosition(i);
                        break;
                    } else if (startCalendar.after(itemStartCalendar) && startCalendar.before(itemEndCalendar)) {
                        timerShaft.setRefreshPlayCalendar(startCalendar);
                        rvRecord.smoothScrollToPosition(i);
                        break;
                    } else if (i == mediaFiles.size() - 1) {
                        timerShaft.setRefreshPlayCalendar(itemEndCalendar);
                        rvRecord.smoothScrollToPosition(i);
                    }
                    // Remembers this file's end so the next pass can test the gap before the next
                    // file.
                    preEndCalendar = itemEndCalendar;
                }
            }

            @Override
            public void onScrollEnd(Calendar calendar) {

            }
        });


        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress set by the user, or -1 when the user has not moved the thumb
            // during this drag.
            int lastProgress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    lastProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                DebugLog.info("onStartTrackingTouch");
                // Cancels the pending auto-hide without rescheduling it, so the fullscreen
                // controls stay up while the thumb is held.
                if (autoHideDisposable != null && !autoHideDisposable.isDisposed()) {
                    autoHideDisposable.dispose();
                }
                getPresenter().pausePlayback();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DebugLog.info("onStopTrackingTouch");
                // Seeks only if the user actually moved the thumb. A touch without movement sends
                // no seek.
                if (lastProgress >= 0) {
                    getPresenter().seekTo(lastProgress);
                }
                lastProgress = -1;
                // The auto-hide timer restarts only in fullscreen, where it was cancelled at the
                // start of the drag.
                if (fullScreen) {
                    scheduleAutoHide();
                }
            }
        });

        fecMain.setOnTypeChangeListener(new FishEyeController.FishEyeTypeChangeListener() {
            @Override
            public void onTypeChanged(EapilSingleFishPlayerType type) {
                getPresenter().setFishEyeType(type);
            }

            @Override
            public void onFixTypeChanged(int fixType) {
                getPresenter().setFixType(fixType);
            }

            @Override
            public void onExpandChanged(boolean enabled) {
            }
        });

    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // Raised so the title bar draws above the video views in the same layout.
        titleBar.bringToFront();
        // The adapter reads mediaFiles directly, so later list changes only need
        // notifyDataSetChanged.
        playbackAdapter = new PlaybackRecordAdapter(mediaFiles, this);
        rvRecord.setAdapter(playbackAdapter);

        layoutManager = new MyLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecord.setLayoutManager(layoutManager);
        rvRecord.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 2.5dp on each side of every item, which gives 5dp between neighbours.
                outRect.set(ScreenUtils2.dpToPx(activity, 2.5f), 0, ScreenUtils2.dpToPx(activity, 2.5f), 0);
            }
        });

        // The custom RecyclerView reports whether its scroll should drive the timeline. The flag
        // feeds the idle listener set up in initData.
        rvRecord.setIsNeedRefreshTimerShaft(isNeedRefreshTimerShaft -> {
            this.followScroll = isNeedRefreshTimerShaft;
        });



        // useRealMetrics is a static in ScreenUtils2. It is set here only when there is no
        // navigation bar, and afterwards it is overwritten with each system UI visibility value.
        if (!ScreenUtils2.hasNavigationBar(this, getWindow())) {
            ScreenUtils2.useRealMetrics = 1;
        }
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            DebugLog.error("setOnSystemUiVisibilityChangeListener: " + visibility);
            ScreenUtils2.useRealMetrics = visibility;
        });

        selectedDate = new Date();
        // Shows year, month and day columns only, with '-' labels and cyclic wheels. Confirming
        // stores the day and starts a search for it through setEndDate.
        datePicker = new TimePickerView.Builder(this, (Date date, View v) -> {
            selectedDate = date;
            getPresenter().setEndDate(date);
        }).isCenterLabel(true)
                .isCyclic(true)
                .setLabel("-", "-", "", "", "", "")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(DateUtil.toCalendar(selectedDate))
                .build();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Multi-channel devices show "device : channel" when a channel was given.
        if (device.isHaveMultiChannel() && channel != null) {
            setTitle(device.getDeviceName() + " : " + channel.getName());
        } else {
            setTitle(device.getDeviceName());
        }

        // The picture/video switch is offered only when the device supports both kinds of record.
        boolean isSupported = device.getDeviceAbility().isSupportPicture() && device.getDeviceAbility().isSupportRecord();
        ivSearchRecordVideo.setVisibility(isSupported ? VISIBLE : GONE);
        ivSearchRecordPicture.setVisibility(isSupported ? VISIBLE : GONE);

        photoViewAttacher = new PhotoViewAttacher(ivWindow);

        // The screen size must be read first, because updateWindowHeight multiplies screenWidth by
        // the stored ratio.
        updateScreenSize();
        updateWindowHeight();
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        params.topToBottom = R.id.publico_titlebar;
        flWindow.setLayoutParams(params);

        // A QvSearchMedia in the intent means the files are already chosen, so the presenter plays
        // that list instead of searching by day.
        Serializable intentRecordInfo = getIntent().getSerializableExtra("intent_record_info");
        HttpDownloader.showMobileNetworkTip(activity);
        if (intentRecordInfo != null) {
            isSearchMode = true;
            searchMedia = (QvSearchMedia) intentRecordInfo;
            getPresenter().bindPlaybackList(channel, svWindow, searchMedia);
        } else {
            getPresenter().bindChannel(channel, svWindow);
            // Starts with video records (type 0) when the device can record, otherwise with
            // pictures (type 1). This call passes false as the second argument, whereas the filter
            // clicks pass true.
            getPresenter().setRecordFileType(device.getDeviceAbility().isSupportRecord() ? 0 : 1, false);
        }
        updateRecordTypeIcons(true);
        // Applied last, so that search mode can hide the date bar and the list and lock the
        // orientation.
        updateSearchViewVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.info("onResume");
        // onResume and onPause use the same throttled paths as the focus changes in
        // onWindowFocusChanged.
        resumePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.error("onPause");
        pausePlayback();
    }

    /**
     * Checks run in order: the throttle, then the permission flag, then the needPlay snapshot. The
     * snapshot is taken before setFlag(false), so isPlaying is read before the presenter flag is
     * cleared.
     */
    private void pausePlayback() {
        DebugLog.info("pause");
        if (pauseThrottle.isThrottled()) {
            DebugLog.info("filter");
            return;
        }
        // While a permission dialog is pending, the pause is skipped entirely, including the
        // needPlay snapshot.
        if (isRequestingPermission) return;
        orientationHelper.disable();
        clearKeepScreenOn();
        DebugLog.info("checkNeedPlay: false need: " + needPlay);
        checkNeedPlay(false);
        getPresenter().setFlag(false);
    }

    /**
     * Resumes only when there is a device, the keyguard is not locked, and checkNeedPlay allows
     * it. Orientation tracking is still enabled when a locked screen stops the resume.
     */
    private void resumePlayback() {
        DebugLog.info("resume");
        if (resumeThrottle.isThrottled()) {
            DebugLog.info("filter");
            return;
        }
        if (device == null) return;
        orientationHelper.enable();
        if (KeyguardUtil.isScreenLocked()) {
            DebugLog.info("锁屏情况下不允许自动预览");
            return;
        }
        if (!checkNeedPlay(true)) return;
        keepScreenOn();
        getPresenter().setFlag(true);
        // Below Android N the default permissions are requested on each resume. The callback keeps
        // isRequestingPermission set until it gets a result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            PermissionUtils.requestDefaultPermission(this, new PermissionRequestCallback(this));
    }

    /**
     * Setting the flag in the constructor covers the gap between the request and the first result.
     * Each of the three overridden results clears it.
     */
    class PermissionRequestCallback extends PermissionUtils.DefaultPermissionListener {

        PermissionRequestCallback(Context context) {
            super(context);
            isRequestingPermission = true;
        }

        @Override
        public void onGranted() {
            isRequestingPermission = false;
        }

        @Override
        public void onNeverAskAgain(List<String> neverAskList) {
            super.onNeverAskAgain(neverAskList);
            isRequestingPermission = false;
        }

        @Override
        public void onRationale(List<String> rationaleList) {
            super.onRationale(rationaleList);
            isRequestingPermission = false;
        }
    }

    private void keepScreenOn() {
        // Keeps the display on while playing, and lets the window show over the keyguard and turn
        // the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private void clearKeepScreenOn() {
        // FLAG_SHOW_WHEN_LOCKED, added in keepScreenOn, is left set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back returns to portrait instead of leaving. In every case the key is
        // consumed, and presses inside the throttle window are dropped.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (backKeyThrottle.isThrottled()) return true;
            if (!orientationHelper.isPortrait()) {
                orientationHelper.setPortrait(true);
            } else {
                exitPlayback();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPlayback() {
        if (!exitEnabled) {
            DebugLog.info("filter");
            return;
        }
        // When this is the only activity in its task, the main tab screen is opened before
        // finishing.
        if (isTaskRoot()) openActivity(MainTabActivity.class);
        finish();
    }

    private void scheduleAutoHide() {
        // Starts a single five-second timer. onSubscribe stores its Disposable so any later call
        // can cancel it. The wait runs on the io scheduler, and the hiding is delivered on the
        // main thread.
        Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        setControlsVisible(false);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        autoHideDisposable = d;
                    }
                });
    }

    /**
     * Any interaction restarts the countdown: the pending timer is dropped and, in fullscreen, a
     * new five seconds begins.
     */
    private void cancelAutoHide() {
        if (autoHideDisposable != null && !autoHideDisposable.isDisposed()) {
            autoHideDisposable.dispose();
        }
        if (fullScreen) {
            scheduleAutoHide();
        }
    }

    private void setControlsVisible(boolean controlsVisible) {
        applyControlsVisibility(controlsVisible, true);
    }

    /**
     * Each call drops the pending timer, and a visible call with autoHide starts a new one.
     * controlsVisible is updated before the view check, so the flag is correct even if the views
     * are not bound.
     */
    private void applyControlsVisibility(boolean visible, boolean autoHide) {
        if (autoHideDisposable != null && !autoHideDisposable.isDisposed()) {
            autoHideDisposable.dispose();
        }
        if (visible && autoHide) {
            scheduleAutoHide();
        }
        controlsVisible = visible;
        // Views may not be bound yet
        if (llControl == null) {
            return;
        }
        ivFullscreenShowRecordList.setVisibility(visible ? VISIBLE : GONE);
        llControl.setVisibility(visible ? VISIBLE : GONE);
        // The record list needs both visible controls and the user's list toggle to be shown.
        clRecordList.setVisibility(visible && recordListVisible ? VISIBLE : GONE);
        clTime.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Rebuilds the whole layout for the current orientation. It is called from
     * onConfigurationChanged and after a snapshot changes the frame ratio. fullScreen is set first
     * because every later step depends on it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateFullScreenLayout() {

        fullScreen = !orientationHelper.isPortrait();
        DebugLog.info("showOrHideFullScreenView: " + fullScreen);
        if (fullScreen) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }

        // In fullscreen, touching the list or the control bar resets the auto-hide countdown. In
        // portrait these hooks are removed.
        clRecordList.setOnViewTouch(fullScreen ? this::cancelAutoHide : null);
        llControl.setOnViewTouch(fullScreen ? this::cancelAutoHide : null);
        updateControlSelection(fullScreen);
        updateScreenSize();
        ConstraintLayout.LayoutParams fecMainParams = (ConstraintLayout.LayoutParams) fecMain.getLayoutParams();
        // Item views depend on fullscreen, so the list is redrawn and scrolled back to the
        // selected file.
        playbackAdapter.setFullscreen(fullScreen);
        playbackAdapter.notifyDataSetChanged();
        scrollRecordListTo(currentIndex);

        LinearLayout.LayoutParams previousRecParams = (LinearLayout.LayoutParams) ivPreviousRecord.getLayoutParams();
        // The arrow buttons are 50dp high in fullscreen and 70dp in portrait.
        previousRecParams.height = ScreenUtils.dp2PxInt(activity, fullScreen ? 50 : 70);
        ivPreviousRecord.setLayoutParams(previousRecParams);
        LinearLayout.LayoutParams nextRecParams = (LinearLayout.LayoutParams) ivNextRecord.getLayoutParams();
        nextRecParams.height = ScreenUtils.dp2PxInt(activity, fullScreen ? 50 : 70);
        ivNextRecord.setLayoutParams(nextRecParams);
        ivHBack.setVisibility(fullScreen ? VISIBLE : GONE);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // PreviewDefaults.defaultValue is a shared static, set to 0 here and to 1 in portrait.
            PreviewDefaults.defaultValue = 0;
            titleBar.setVisibility(GONE);
            clDate.setVisibility(GONE);
            vLineLlControl.setVisibility(GONE);
            setControlsVisible(true);
            // ACTION_DOWN toggles the overlay. Returning false lets the rest of the gesture reach
            // the child views.
            flWindow.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setControlsVisible(!controlsVisible);
                }
                return false;
            });
            // In picture mode the frame is ivWindow through the attacher, so its taps also toggle
            // the overlay.
            photoViewAttacher.setOnPhotoTapListener((view, x, y) -> setControlsVisible(!controlsVisible));
            flWindow.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Lifts the fisheye controller 50dp above the bottom edge in fullscreen.
            fecMainParams.setMargins(0, 0, 0, ScreenUtils.dp2PxInt(activity, 50));
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PreviewDefaults.defaultValue = 1;
            titleBar.setVisibility(VISIBLE);
            clDate.setVisibility(VISIBLE);
            vLineLlControl.setVisibility(VISIBLE);
            // Controls are marked hidden without a timer, and then the three panels are made
            // visible directly. Portrait therefore shows them while controlsVisible stays false.
            setControlsVisible(false);
            llControl.setVisibility(VISIBLE);
            clRecordList.setVisibility(VISIBLE);
            clTime.setVisibility(VISIBLE);
            // Uses the same frame sizing as bindListeners, with the windowHeight last computed.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
            params.topToBottom = R.id.publico_titlebar;
            flWindow.setLayoutParams(params);
            flWindow.setOnTouchListener(null);
            photoViewAttacher.setOnPhotoTapListener(null);
            fecMainParams.setMargins(0, 0, 0, 0);
        }
        fecMain.setLayoutParams(fecMainParams);
        // Reapplies the ratio mode to the GL view after its size has changed.
        refreshWindow(getPresenter().getRatioMode());
        applyTimeShaftStyle(fullScreen);
        applyControlLayout(fullScreen);
        ivFullscreenShowRecordList.bringToFront();
        // The OSD text is restyled for the new size when the device has sent OSD info.
        if (osdInfo != null) {
            osdInfo.applyTime(tvTime);
            osdInfo.applyChannel(tvChannel);
        }
        DebugLog.info("screen info: window high = " + windowHeight);
        // In search mode the date bar and the list stay hidden, which undoes the portrait branch
        // above.
        if (ivShowRecordSearch.getVisibility() == VISIBLE) {
            clDate.setVisibility(GONE);
            clRecordList.setVisibility(GONE);
        }
    }

    /**
     * scrollToPosition alone only brings the item into view. The offset call then puts it flush at
     * the start of the list.
     */
    private void scrollRecordListTo(int position) {

        rvRecord.scrollToPosition(position);
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvRecord.getLayoutManager();
        if (layoutManager == null) return;
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * The argument is true in fullscreen. There the controls become a full-height vertical bar
     * pinned to the end edge, with the record list and time bar laid out against its start.
     * Otherwise they form a full-width row under the video frame. A value of -1 clears a
     * constraint and 0 targets the parent.
     */
    private void applyControlLayout(boolean showControlAlpha) {
        llControl.setOrientation(showControlAlpha ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        ConstraintLayout.LayoutParams controlParams = (ConstraintLayout.LayoutParams) llControl.getLayoutParams();
        int dp = ScreenUtils2.dpToPx(activity, 20);
        if (showControlAlpha) {
            controlParams.topToBottom = -1;
            controlParams.bottomToTop = -1;
            controlParams.startToStart = -1;
            controlParams.endToEnd = 0;
            llControl.setPadding(0, dp, 0, dp);
            controlParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            controlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            llControl.setBackgroundResource(R.color.black_90_transparent);
            ivFullscreen.setVisibility(GONE);
            llControl.bringToFront();
        } else {
            controlParams.topToBottom = R.id.fl_window;
            controlParams.bottomToTop = -1;
            controlParams.startToStart = -1;
            controlParams.endToEnd = -1;
            llControl.setPadding(0, 0, 0, 0);
            controlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            controlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llControl.setBackgroundResource(R.color.main_ui_color_white);
            ivFullscreen.setVisibility(VISIBLE);
            clTime.bringToFront();
        }
        llControl.setLayoutParams(controlParams);
        ConstraintLayout.LayoutParams recordListParams = (ConstraintLayout.LayoutParams) clRecordList.getLayoutParams();
        if (showControlAlpha) {
            recordListParams.topToBottom = -1;
            recordListParams.topToTop = 0;
            recordListParams.endToStart = R.id.ll_control;
            recordListParams.endToEnd = -1;
            clRecordList.setBackground(null);
        } else {
            recordListParams.topToBottom = R.id.cl_date;
            recordListParams.topToTop = -1;
            recordListParams.endToStart = -1;
            recordListParams.endToEnd = 0;
            clRecordList.setBackgroundResource(R.color.main_ui_color_white);
        }
        clRecordList.setLayoutParams(recordListParams);
        ConstraintLayout.LayoutParams timeParams = (ConstraintLayout.LayoutParams) clTime.getLayoutParams();
        if (showControlAlpha) {
            timeParams.endToEnd = -1;
            timeParams.endToStart = R.id.ll_control;
            timeParams.topToTop = -1;
            timeParams.bottomToBottom = 0;
            // Keeps the time bar 20dp above the bottom edge.
            timeParams.setMargins(0, 0, 0, ScreenUtils2.dpToPx(20.0F));
        } else {
            timeParams.endToEnd = 0;
            timeParams.endToStart = -1;
            // Portrait centres the time bar on v_cut_line by tying both its top and bottom to that
            // view.
            timeParams.topToTop = R.id.v_cut_line;
            timeParams.bottomToBottom = R.id.v_cut_line;
            timeParams.setMargins(0, 0, 0, 0);
        }
        clTime.setLayoutParams(timeParams);
    }

    private void updateControlSelection(boolean fullScreen) {
        // The selected state is set on the five control buttons in fullscreen and cleared in
        // portrait.
        ivPlay.setSelected(fullScreen);
        ivVoice.setSelected(fullScreen);
        ivRecord.setSelected(fullScreen);
        ivWindowType.setSelected(fullScreen);
        ivSnapshot.setSelected(fullScreen);
    }

    private void updateRecordTypeIcons(boolean isVideo) {
        // Exactly one of the two filter icons gets its selected drawable.
        ivSearchRecordPicture.setImageDrawable(getDrawable(isVideo ? R.drawable.playback_search_type_picture : R.drawable.playback_search_type_picture_selected));
        ivSearchRecordVideo.setImageDrawable(getDrawable(isVideo ? R.drawable.playback_search_type_video_selected : R.drawable.playback_search_type_video));
    }

    private void applyTimeShaftStyle(boolean fullScreen) {
        // Fullscreen makes the timeline transparent over the video and hides the no-record panel.
        if (fullScreen) {
            timerShaft.setBackgroundColor(getResources().getColor(R.color.transparent));
            timerShaft.setTimerShaftBackColor(getResources().getColor(R.color.transparent));
            timerShaft.invalidate();
            clNoRecord.setVisibility(GONE);
        } else {
            timerShaft.setBackgroundColor(getResources().getColor(R.color.main_ui_color_white));
            timerShaft.setTimerShaftBackColor(getResources().getColor(R.color.main_ui_color_white));
            timerShaft.invalidate();
            // Search mode leaves the list and panel as updateSearchViewVisibility set them.
            if (ivShowRecordSearch.getVisibility() == VISIBLE) return;
            // An empty list in portrait swaps the record list for the no-record panel.
            if (mediaFiles == null || mediaFiles.size() == 0) {
                clRecordList.setVisibility(GONE);
                clNoRecord.setVisibility(VISIBLE);
            }
        }
    }

    private void updateSearchViewVisibility() {
        // Search mode hides the record list and date bar, shows the search button and locks the
        // orientation.
        if (isSearchMode) {
            clRecordList.setVisibility(GONE);
            orientationHelper.setOrientationLocked(true);
            ivShowRecordSearch.setVisibility(VISIBLE);
            clDate.setVisibility(GONE);
        } else {
            ivShowRecordSearch.setVisibility(GONE);
            clDate.setVisibility(VISIBLE);
        }
    }

    private void updateCurrentFileName() {
        // Guards against an out-of-range index, such as 0 on an empty list.
        if (currentIndex >= mediaFiles.size()) {
            return;
        }
        String fileName = mediaFiles.get(currentIndex).getFileName();
        // The adapter marks the selected item by file name, and the whole list is redrawn.
        playbackAdapter.setSelectedFileName(fileName);
        playbackAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTime(long time) {
        // Selects the first file whose half-open range [start, end) contains the time. A time in a
        // gap or outside all files changes nothing. Example: with files 10:00–10:05 and
        // 10:05–10:10, a time of 10:05 selects the second file.
        for (int i = 0; i < mediaFiles.size(); i++) {
            if (mediaFiles.get(i).getStartTime().parseTime() <= time
                    && mediaFiles.get(i).getEndTime().parseTime() > time) {
                selectFile(i);
                break;
            }
        }
    }

    @Override
    public void showTimeWithType(long time, int type) {
        // Ignored in picture mode. The second argument is written as the seek bar progress, on the
        // scale that showRange set.
        if (!playbackEnabled) return;
        sbTime.setProgress(type);
        updateOsdTime(time);
    }

    @Override
    public void showOsdInfo(QvDeviceOsdInfo osdInfo) {
        // Skips unchanged OSD info, so the format and the views are not rebuilt.
        if (this.osdInfo != null && this.osdInfo.equals(osdInfo)) {
            DebugLog.info("equal");
            return;
        }
        DebugLog.info("osd info: " + osdInfo.toString());
        this.osdInfo = osdInfo;
        // The time pattern comes from the device and is formatted with the English locale.
        osdTimeFormat = new SimpleDateFormat(osdInfo.getTimeFormat(), Locale.ENGLISH);
        osdDate = new Date();
        osdInfo.applyChannel(tvChannel);
        osdInfo.applyTime(tvTime);
        tvStatus.bringToFront();
    }

    public void updateOsdTime(long time) {
        // Does nothing until showOsdInfo has set both the format and the Date it reuses.
        if (this.osdInfo != null) {
            tvChannel.loadFont();
            tvTime.loadFont();
            osdDate.setTime(time);
            tvTime.setText(osdTimeFormat.format(osdDate));
        }
    }

    @Override
    public void showMediaList(List<QvMediaFile> mediaFiles) {
        // Replaces mediaFiles in place and rebuilds timeShaftItems with one item per file. Outside
        // search mode it then selects the first file.
        boolean isEmpty = mediaFiles.isEmpty();
        clNoRecord.setVisibility(isEmpty ? VISIBLE : GONE);
        this.mediaFiles.clear();
        this.mediaFiles.addAll(mediaFiles);
        clRecordList.setVisibility(isEmpty ? GONE : VISIBLE);

        timeShaftItems.clear();
        for (QvMediaFile qvMediaFile : this.mediaFiles) {
            QvDateTime endTime;
            // Files of media type 2 get 20 extra seconds on the timeline, so an end of 10:00:00 is
            // drawn as 10:00:20. mediaFiles keeps the real end, and that real end is what
            // onScrolled and showTime use.
            if (qvMediaFile.getMediaType() == 2) {
                Calendar calendar = qvMediaFile.getEndTime().toCalendar();
                calendar.add(Calendar.SECOND, 20);
                endTime = new QvDateTime(calendar);
            } else {
                endTime = qvMediaFile.getEndTime();
            }
            TimeShaftItem timeShaftItem = new TimeShaftItem(qvMediaFile.getStartTime(), endTime);
            timeShaftItems.add(timeShaftItem);
        }
        timerShaft.setTimeShaftItems(timeShaftItems);
        // In search mode the selection is left to the presenter.
        if (!isSearchMode && timeShaftItems.size() > 0) {
            currentIndex = 0;
            updateCurrentFileName();
            timerShaft.setCurrentTime(timeShaftItems.get(currentIndex).getStartCalendar());
        }
    }

    @Override
    public void showRange(long begin, long end, long currentTime) {
        // Formats both ends as HH:mm:ss and sets the seek bar maximum to the span in milliseconds.
        // For example, 10:00:00 to 10:01:30 gives a maximum of 90000.
        progressDate.setTime(begin);
        tvTimeStart.setText(clockFormat.format(progressDate));
        progressDate.setTime(end);
        tvTimeEnd.setText(clockFormat.format(progressDate));
        sbTime.setMax((int) (end - begin));
        updateCurrentFileName();
    }

    @Override
    public void showNoRecord(String msg) {
        // The presenter's message replaces the no-record text.
        mediaFiles.clear();
        clRecordList.setVisibility(GONE);
        clNoRecord.setVisibility(VISIBLE);
        tvNoRecord.setText(msg);
    }

    @Override
    public void showMessage(String msg) {
        // The date title shows whatever text the presenter sends, not selectedDate directly.
        tvDate.setText(msg);
    }

    @Override
    public void showFile(QvMediaFile file, File localFile) {
        // In search mode the list is hidden, so no highlight is set.
        if (!isSearchMode) {
            playbackAdapter.setSelectedFileName(file.getFileName());
            playbackAdapter.notifyDataSetChanged();
        }
        // Both the direct return value and the load callback go to showSnapshot, which ignores
        // null.
        Bitmap bitmap = ImageLoader.getInstance(activity).loadBitmap(0, localFile.getAbsolutePath(), false,
                (loadedBitmap, path) -> showSnapshot(loadedBitmap)
        );
        showSnapshot(bitmap);
    }

    @Override
    public void setVideoMode(boolean enabled) {
        DebugLog.info("showMode: " + enabled);
        // Switches between the GL video surface and the still image view. Picture mode also hides
        // the OSD labels, the play controls and the seek bar.
        playbackEnabled = enabled;
        ivPlay.setVisibility(enabled ? VISIBLE : GONE);
        ivRecord.setVisibility(enabled ? VISIBLE : GONE);
        ivVoice.setVisibility(enabled ? VISIBLE : GONE);
        ivItemPlay.setEnabled(enabled);
        clNoRecord.setVisibility(GONE);
        svWindow.setVisibility(enabled ? VISIBLE : GONE);
        ivWindow.setVisibility(enabled ? GONE : VISIBLE);
        clTime.setVisibility(enabled ? VISIBLE : GONE);
        sbTime.setProgress(0);
        sbTime.setVisibility(enabled ? VISIBLE : GONE);
        if (!enabled) {
            tvTime.setVisibility(GONE);
            tvChannel.setVisibility(GONE);
            ivItemPlay.setVisibility(GONE);
        }
    }

    @Override
    public void showPlayState(int index) {
        if (!playbackEnabled) return;
        // Once state 4 has been shown, a following 0 is ignored, and lastPlayState stays 4.
        if (lastPlayState == 4 && index == 0) return;
        lastPlayState = index;
        // State 1 hides the overlays and shows the play icon, and state 2 adds the centre play
        // button. States 3 and 4 show the spinner with the stop icon, while 0 and 5 show the stop
        // icon without the spinner. Any other value only updates lastPlayState.
        switch (index) {
            case 1:
                ivItemPlay.setVisibility(GONE);
                pbLoad.setVisibility(GONE);
                setPlayButtonState(false);
                break;
            case 2:
                ivItemPlay.setVisibility(VISIBLE);
                pbLoad.setVisibility(GONE);
                setPlayButtonState(false);
                break;
            case 3:
            case 4:
                ivItemPlay.setVisibility(GONE);
                pbLoad.setVisibility(VISIBLE);
                setPlayButtonState(true);
                break;
            case 0:
            case 5:
                ivItemPlay.setVisibility(GONE);
                pbLoad.setVisibility(GONE);
                setPlayButtonState(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLowBattery(boolean enabled) {
        ivBatter.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void showRecordState(boolean enabled) {
        ivRecord.setImageResource(enabled ? R.drawable.preview_btn_record_focus : R.drawable.preview_selector_btn_record);
        llRecordingTime.setVisibility(enabled ? VISIBLE : GONE);
        // The base is reset on every call, so each new recording counts from zero.
        chRecord.setBase(SystemClock.elapsedRealtime());
        if (enabled) {
            chRecord.start();
        } else {
            chRecord.stop();
            // Stopping a recording always shows the record-saved hint.
            showTitleSnackbar(R.string.key_record_save_hint);
        }
    }

    /**
     * speed carries the ratio mode from both callers. The GL view receives it in a posted
     * runnable.
     */
    private void refreshWindow(int speed) {
        DebugLog.info("refreshWindow: " + speed);
        svWindow.post(() -> svWindow.setShowMode(speed));
    }

    @Override
    public void selectFile(int position) {
        // Positions beyond the timeline items are ignored.
        if (timeShaftItems.size() <= position) {
            return;
        }
        currentIndex = position;
        timerShaft.setCurrentTime(timeShaftItems.get(position).getStartCalendar());
        updateCurrentFileName();
        scrollRecordListTo(position);
    }

    @Override
    public void showLoading() {
        // The result is discarded. The call matters only for what it changes inside pauseThrottle,
        // which pausePlayback consults.
        pauseThrottle.isThrottled();
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        // The result is discarded. The call matters only for what it changes inside
        // resumeThrottle, which resumePlayback consults.
        resumeThrottle.isThrottled();
        super.hideLoading();
    }

    @Override
    public void showAudioState(boolean checked) {
        if (checked) {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_voice);
        } else {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_mute);
        }
    }

    @Override
    public void showSaveResult(int code) {
        // Code 1 shows the file-exists hint and -1 the save-failed message. Every other code shows
        // the picture-saved hint.
        switch (code) {
            case 1:
                showTitleSnackbar(R.string.key_file_exist_hint);
                break;
            case -1:
                showTitleSnackbar(R.string.key_save_fail);
                break;
            default:
                showTitleSnackbar(R.string.key_picture_save_hint);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change rebuilds the layout for the current orientation.
        updateFullScreenLayout();
    }

    @Override
    public void setDisplayMode(int code) {
        // After -100 hides the status, codes 2, 19 and 4 are dropped until -101 is seen. Only
        // those two codes update lastStatusCode.
        if (lastStatusCode == -100 && (code == 2 || code == 19 || code == 4)) {
            return;
        }
        // The status is made visible up front. -100 and 4 hide it again below, and codes not
        // listed leave the old text showing.
        tvStatus.setVisibility(VISIBLE);
        switch (code) {
            case -101:
                tvStatus.setVisibility(VISIBLE);
                tvStatus.setText("");
                lastStatusCode = code;
                break;
            case -100:
                tvStatus.setVisibility(GONE);
                tvStatus.setText("");
                lastStatusCode = code;
                break;
            case 2:
                tvStatus.setText(R.string.key_connecting);
                break;
            case 3:
                tvStatus.setText(R.string.key_connect_fail);
                break;
            case 19:
                tvStatus.setText(R.string.key_buffering);
                break;
            case 5:
                tvStatus.setText("");
                break;
            case 6:
                tvStatus.setText("");
                break;
            case 106:
                tvStatus.setText(R.string.key_ret_auth_unauthorized);
                break;
            case 4:
                tvStatus.setVisibility(GONE);
                break;
            case 105:
                tvStatus.setText(R.string.key_device_feature_not_support);
                break;
            case 104:
                tvStatus.setText(R.string.key_preview_timeout);
                break;
            case 101:
                tvStatus.setText(R.string.key_device_offline);
                break;
            case 102:
                tvStatus.setText(R.string.key_channel_offline);
                break;
            case 100:
                tvStatus.setText(R.string.key_device_interrupt);
                break;
            case 103:
                tvStatus.setText(R.string.key_device_busy);
                break;
            default:
                break;
        }
    }

    @Override
    public void showFishEyeMode(EapilSingleFishPlayerType type, int mode) {
        fecMain.setVisibility(VISIBLE);
        fecMain.setFishEye(type, mode);
        fecMain.bringToFront();
    }

    @Override
    public void showRatioMode(int position) {
        // Mode 1 gets the ratio icon, and any other mode gets the full icon.
        if (position == 1) {
            ivWindowType.setImageResource(R.drawable.selector_window_ratio);
        } else {
            ivWindowType.setImageResource(R.drawable.selector_window_full);
        }
    }

    @Override
    public void hideFishEyeMode() {
        fecMain.setVisibility(GONE);
    }

    @Override
    public void clearRecordList() {
        clRecordList.setVisibility(GONE);
        mediaFiles.clear();
        playbackAdapter.setSelectedFileName("");
        playbackAdapter.notifyDataSetChanged();
        timeShaftItems.clear();
        ivWindow.setImageBitmap(null);
    }

    public void setPlayButtonState(boolean playing) {
        if (playing) {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
        } else {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
        }
    }

    /**
     * Derives height/width as a decimal string; a 1920×1080 bitmap, for example, gives "0.5625".
     * It compares this to the device's stored value, and only when they differ does it send the
     * value to the presenter and lay out the screen again.
     */
    private void onScreenSizeChanged(int width, int height) {
        String description;
        try {
            description = String.valueOf(height * 1.0 / width);
        } catch (Exception e) {
            DebugLog.logException(e);
            description = "";
        }
        DebugLog.info("onChange: " + width + " : " + height + " : " + description);
        if (!description.equals(device.getScreenPlaybackInfo())) {
            String finalDescription = description;
            // Deferred through RxJavaUtils.Wait with a zero delay instead of running inside
            // showSnapshot.
            RxJavaUtils.Wait(0, () -> {
                getPresenter().setDescription(finalDescription);
                updateWindowHeight();
                updateFullScreenLayout();
            });
        }
    }

    private int computeWindowHeight() {
        // Fallback height is 23/50 of the screen height minus 50dp, in integer math. For example,
        // a 2000px screen with 150px for 50dp gives (2000 - 150) * 23 / 50 = 851.
        return (ScreenUtils2.getScreenHeight(this) - ScreenUtils.dp2PxInt(this, 50)) * 23 / 50;
    }

    private void showSnapshot(Bitmap bitmap) {
        DebugLog.info("show image");
        if (bitmap == null) return;
        // Applies the scale type that the ratio button uses for the current mode before setting
        // the bitmap.
        switch (getPresenter().getRatioMode()) {
            case 0:
                ivWindow.setScaleType(ImageView.ScaleType.FIT_XY);
                ivWindow.post(() -> photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_XY));
                break;
            case 1:
                ivWindow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ivWindow.post(() -> photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER));
                break;
        }
        ivWindow.setImageBitmap(bitmap);
        // The bitmap size, not the view size, feeds the frame ratio check.
        onScreenSizeChanged(bitmap.getWidth(), bitmap.getHeight());
    }

    private void updateScreenSize() {
        // Stored height and width are used when both are positive. Otherwise the visible display
        // frame is used.
        int height = AppSettings.getInstance().getAisshValue();
        int width = AppSettings.getInstance().getAisswValue();
        if (height > 0 && width > 0) {
            screenHeight = height;
            screenWidth = width;
        } else {
            Window window = getWindow();
            View v = window.getDecorView();
            Rect outRect = new Rect();
            v.getWindowVisibleDisplayFrame(outRect);
            // In landscape the frame's sides are swapped. For example, a frame with right 2000 and
            // bottom 1080 gives screenHeight 2000 and screenWidth 1080.
            if (orientationHelper.isPortrait()) {
                screenHeight = outRect.bottom;
                screenWidth = outRect.right;
            } else {
                screenHeight = outRect.right;
                screenWidth = outRect.bottom;
            }
        }
        DebugLog.info("screenHigh = " + screenHeight + " screenWidth = " + screenWidth);
    }

    private void updateWindowHeight() {
        double chooseHeight;
        // The stored value is read as "a:b" and the ratio is b/a. For example, "16:9" with
        // screenWidth 1080 gives 1080 * 9 / 16 = 607. Empty or unparsable values, or values
        // without a colon, give 0 and fall back to computeWindowHeight.
        if (!TextUtils.isEmpty(device.getScreenPlaybackInfo())) {
            try {
                String[] list = device.getScreenPlaybackInfo().split(":");
                chooseHeight = Double.parseDouble(list[1]) / Double.parseDouble(list[0]);
            } catch (Exception e) {
                DebugLog.logException(e);
                chooseHeight = 0;
            }
        } else chooseHeight = 0;
        if (chooseHeight > 0) {
            windowHeight = (int) (this.screenWidth * chooseHeight);
        } else {
            windowHeight = computeWindowHeight();
        }
        DebugLog.info("setWindowsHigh: " + windowHeight);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageNetworkChange eventBean) {
        DebugLog.info("onMessageReceive network: " + eventBean.isEnable());
        // When the network comes back during playback, the presenter resets playback.
        if (eventBean.isEnable() && getPresenter().isPlaying()) {
            getPresenter().resetPlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        DebugLog.info("onDeviceChangeMessage");
        // Only events for this device's id trigger a permission recheck.
        if (device.getCid().equals(event.getUid())) getPresenter().checkPlaybackPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageDeviceBatterChange event) {
        DebugLog.info("onMessageReceive MessageDeviceBatterChange: " + event.getUid());
        getPresenter().onBatteryChanged(event.getUid());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DebugLog.info("onWindowFocusChanged: " + hasFocus);
        // Focus can change before the presenter exists.
        if (getPresenter() == null) return;
        if (hasFocus && !getPresenter().isPlaying()) {
            resumePlayback();
        }
        // The snapshot is taken here as well, so it is recorded even if pausePlayback then returns
        // early on its throttle or on a pending permission request.
        if (!hasFocus) {
            checkNeedPlay(false);
        }
        if (!hasFocus && getPresenter().isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * A pause (false) records isPlaying only when no snapshot exists, so an onPause after losing
     * focus keeps the first value. A resume (true) clears the snapshot and returns false only if
     * the snapshot was false. Example: pausing while stopped stores false, so the next resume
     * returns false and playback stays stopped; the resume after that returns true.
     */
    private boolean checkNeedPlay(boolean isResume) {
        DebugLog.info("checkNeedPlay: " + isResume + " need: " + needPlay);
        if (isResume) {
            if (needPlay != null && !needPlay) {
                needPlay = null;
                return false;
            }
            needPlay = null;
        } else {
            if (needPlay == null) {
                needPlay = getPresenter().isPlaying();
                DebugLog.info("need play = " + needPlay);
            }
        }
        return true;
    }

}
