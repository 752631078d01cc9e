/*
 * Drives the playback screen for one camera channel. It searches the device's recordings for a
 * day, filters them and lists them in the view, then plays a chosen video file or downloads a
 * chosen picture through the model. Position state is set by playFile, seekFileAt and
 * setSearchMedia and advanced by the player status listener: startTime, endTime and currentTime
 * cover the current file, while firstStartTime and lastEndTime cover the whole list. The listener
 * also moves on to the next file, stops at the list end and maps player states to view states.
 * bindChannel or bindPlaybackList must run first, because they store the channel, register the
 * listeners and create the search parameters.
 */
package app.playback;

import app.mvp.BasePresenter;
import app.player.api.PlaybackController;
import app.player.api.PlaybackListView;
import app.player.api.PlaybackRecordControl;
import app.util.DateUtil;
import app.util.DebugLog;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.thomson.athomesecurity.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaybackPresenter extends BasePresenter<PlaybackController, PlaybackListView> implements PlaybackRecordControl {

    private Channel channel;
    private QvSearchParam searchParam;
    private QvSearchMedia searchMedia;
    /**
     * Last player state handled by the state switch in playStatusListener. -1 forces the next
     * callback through the switch, and setFlag resets it to -1. seekTo sets it to 3, so a
     * following state 3 report is not handled again.
     */
    private int lastStatus = -1;
    /**
     * Countdown set by resetPlayback. Each status callback lowers it, and at zero playback
     * restarts.
     */
    private int resumeCount = 0;
    /**
     * Index into searchMedia's full file list of the current file. It is set by selectFile and
     * seekFileAt.
     */
    private int fileIndex;
    /**
     * Start of the first file and end of the last file in the list, in the units parseTime
     * returns. They are used to stop at the end of the whole list.
     */
    private long firstStartTime = 0L;
    private long lastEndTime = 0L;
    /**
     * Bounds of the current file. endTime sits 1000 before the file's real end, as set by playFile
     * and seekFileAt.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    /**
     * Current play position. -1 means no position is known, so switchPlay(true) refuses to start.
     */
    private long currentTime = -1L;
    /**
     * True for video mode and false for picture mode. In picture mode play and seek are refused,
     * and selecting a file downloads it as a picture.
     */
    private boolean isVideoRecord = true;
    /**
     * Subscription of the battery refresh timer; there is at most one at a time.
     */
    private Disposable timerDisposable;
    /**
     * Last downloaded picture, which saveSnapshot copies to the album. searchRecords clears it.
     */
    private File pictureFile = null;
    /**
     * The user's audio choice. switchPlay(false) mutes without changing it, so onPlayComplete can
     * turn audio back on.
     */
    private boolean audioEnabled = true;
    /**
     * Last type passed to setRecordFileType; 1 selects picture mode.
     */
    private int recordFileType = 0;
    /**
     * Chooses the list filter in loadFileList: 0 keeps every file, 1 keeps only record type 2, and
     * 2 keeps all other record types.
     */
    private int fileTypeFilter = 0;
    /**
     * OSD info parsed from the current file's description and passed to snapshot and record calls.
     */
    private QvDeviceOsdInfo deviceOsdInfo = null;
    /**
     * Makes onPlayComplete run once per start. switchPlay(true) clears it.
     */
    private boolean playStarted = false;
    /**
     * Set by bindPlaybackList. It makes setEndDate search without clearing the list or
     * auto-playing.
     */
    private boolean hasMediaList = false;

    public PlaybackPresenter(PlaybackController model, PlaybackListView view) {
        super(model, view);
    }

    /**
     * Pushes the channel's display options to the view. Ratio mode is 1 when isPlaybackRationSize
     * is set, the fisheye controls appear only for fisheye devices, and the low battery warning
     * only for battery devices.
     */
    private void updatePlaybackView() {
        if (!isViewAttached()) {
            return;
        }
        if (channel == null || channel.getDevice() == null) {
            return;
        }
        getView().showRatioMode(channel.isPlaybackRationSize() ? 1 : 0);
        if(channel.getDevice().getDeviceAbility().isSupportFishEyes()){
            getView().showFishEyeMode(getModel().getFishEyePlayerType(),getModel().getFixType());
        }else {
            getView().hideFishEyeMode();
        }

        if (channel.getDevice().isBatterDevice()) {
            getView().showLowBattery(channel.getDevice().getBatterInfo().isLowPower());
        }

    }

    /**
     * True only in player state 4, which the status listener logs as "playing...". Snapshot,
     * record and audio toggling all require it.
     */
    private boolean isPreviewing() {
        boolean isPlaying = getModel().getPlayerState() == 4;
        if (!isPlaying) {
            DebugLog.error("checkDevicePreview fail!");
        }
        return isPlaying;
    }

    /**
     * Runs once when a started stream first reaches the playing state. setAudioEnabled ignores a
     * request that matches the model, so audio is reapplied only if it is off.
     */
    private void onPlayComplete() {
        DebugLog.info("onPlayComplete");
        if (audioEnabled) {
            setAudioEnabled(true);
        }

        if (channel.getDevice().isBatterDevice()) {
            // Battery devices get a timer that fires at once and then every minute to refresh
            // battery info.
            Observable.interval(0, 1,
                    TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Cancels any earlier timer before keeping the new one, so repeated
                            // starts never stack timers.
                            disposeTimer();
                            timerDisposable = d;
                        }

                        @Override
                        public void onNext(Long value) {
                            DeviceManager.getInstance().updateBatteryInfo(channel.getDevice());
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Nulls the reference after disposing, so repeated calls do nothing.
     */
    private void disposeTimer() {
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            timerDisposable = null;
        }
    }

    /**
     * Switches recording, not playback. It does nothing when the model already matches, otherwise
     * toggles recording with the OSD info and shows the model's resulting state.
     */
    private void setPlaying(boolean isPlay) {
        if (getModel().isRecording() == isPlay) {
            return;
        }
        getModel().toggleRecord(isPlay,deviceOsdInfo);
        getView().showRecordState(getModel().isRecording());
    }

    /**
     * Filters searchMedia on an io thread and shows the result on the main thread. With playFirst
     * it stops any running stream and loads the first file's bounds. seekTo(0) then starts it from
     * the file start. In picture mode seekTo returns early and selectFile(0) downloads the first
     * picture instead.
     */
    private void loadFileList(boolean playFirst) {
        if (!isViewAttached()) {
            return;
        }
        if (searchMedia == null) {
            // A null result set, such as before any search finished, is shown as a failed query.
            getView().showNoRecord(getString(R.string.key_query_video_fail));
            getView().hideLoading();
        } else {
            Observable.<List<QvMediaFile>>create(emitter -> {
                List<QvMediaFile> mFileList;
                switch (fileTypeFilter) {
                    case 0:
                    default:
                        mFileList = searchMedia.getFileList();
                        break;
                    case 1:
                        // Capacity comes from the total count, which is an upper bound for the
                        // filtered list.
                        mFileList = new ArrayList<>(searchMedia.getCount());
                        for (QvMediaFile f : searchMedia.getFileList()) {
                            if (f.getRecordType() == 2) {
                                mFileList.add(f);
                            }
                        }
                        break;
                    case 2:
                        mFileList = new ArrayList<>(searchMedia.getCount());
                        for (QvMediaFile f : searchMedia.getFileList()) {
                            if (f.getRecordType() != 2) {
                                mFileList.add(f);
                            }
                        }
                        break;
                }
                DebugLog.info("file size = " + mFileList.size());
                emitter.onNext(mFileList);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<QvMediaFile>>() {
                        @Override
                        public void onNext(List<QvMediaFile> files) {
                            if (!isViewAttached()) {
                                return;
                            }
                            getView().hideLoading();
                            if (files.size() > 0) {
                                getView().setVideoMode(isVideoRecord);
                                getView().showMediaList(files);
                                if (playFirst) {
                                    QvMediaFile mediaFile = files.get(0);
                                    //暂停视频流
                                    if (getModel().isPlaying()) {
                                        setPlaying(false);
                                        setAudioEnabled(false);
                                        getModel().stopPlay();
                                    }
                                    playFile(mediaFile);
                                    getView().showTimeWithType(currentTime,0);
                                    // Example: with a first file starting at 5000, currentTime
                                    // becomes 5000 and the stream restarts there.
                                    seekTo(0);
                                    if (!isVideoRecord) {
                                        selectFile(0);
                                    }
                                } else {
                                    // Without playFirst the list is shown and only the time
                                    // display is refreshed.
                                    getView().showTime(currentTime);
                                }
                            } else {
                                getView().showNoRecord(getString(R.string.key_no_record));
                            }
                        }
                    });
        }
    }

    @Override
    public void pausePlayback() {
        getModel().pause();
    }

    @Override
    public void togglePlay() {
        // The target state is the opposite of what the model reports now.
        switchPlay(!getModel().isPlaying());
    }

    @Override
    public void resetPlayback() {
        switchPlay(false);
        // Playback restarts on the third status callback after this stop.
        resumeCount = 3;
    }

    @Override
    public void setFixType(int type) {
        getModel().setFixType(type);
    }

    /**
     * Start requests clear connectFailed. They are refused when there is no position (currentTime
     * below 0), when the model is already playing, or in picture mode. A start clears playStarted,
     * shows play state 3 and the range, and plays from currentTime. A stop cancels the battery
     * timer and ends recording and audio before stopping the model.
     */
    @Override
    public void switchPlay(boolean isPlay) {
        if (isPlay) {
            connectFailed = false;
        }

        if (isPlay && currentTime < 0) {
            DebugLog.info("filter 1");
            return;
        }

        if (getModel().isPlaying() == isPlay) {
            DebugLog.info("filter 2");
            return;
        }

        if (isPlay) {
            if (!isVideoRecord) {
                DebugLog.info("picture mode");
                return;
            }
            playStarted = false;
            getView().showPlayState(3);
            getView().showRange(startTime, endTime, currentTime);
            getModel().startPlay(currentTime);
        } else {
            disposeTimer();
            setPlaying(false);
            setAudioEnabled(false);
            getModel().stopPlay();
            getView().showPlayState(2);
        }
    }

    @Override
    public void setFlag(boolean isPlay) {
        switchPlay(isPlay);
        if (!isPlay) {
            getModel().release();
        }
        lastStatus = -1;
    }

    @Override
    public void saveSnapshot() {
        if (isVideoRecord) {
            if (!isPreviewing()) {
                return;
            }
            getModel().snapShot(deviceOsdInfo);
            getView().showSaveResult(0);
        } else if (pictureFile != null) {
            getView().showSaveResult(getModel().copyToAlbum(pictureFile));
        }
    }

    @Override
    public void toggleRecord() {
        if (!isPreviewing()) {
            return;
        }
        boolean isPlay = !getModel().isRecording();
        setPlaying(isPlay);
    }

    /**
     * The offset is relative to the current file. Example: startTime 5000 and offset 2000 give
     * currentTime 7000. The stream is stopped, restarted and then seeked to that time.
     */
    @Override
    public void seekTo(int offset) {
        if (!isVideoRecord) {
            DebugLog.info("picture mode");
            return;
        }
        currentTime = startTime + offset;
        DebugLog.info("seekTime: " + currentTime);
        switchPlay(false);
        switchPlay(true);
        lastStatus = 3;
        getView().showRange(startTime,endTime,currentTime);
        getModel().seekTime(currentTime);
    }

    /**
     * Set when the player reports state 3. deviceInfoChangeListener retries when it is set.
     */
    private boolean connectFailed = false;
    /**
     * Reads the state from the model rather than from the callback argument. It runs the resume
     * countdown and position tracking on every callback, but the state switch only when the state
     * changed.
     */
    private QvPlayerCore.PlayStatusListener playStatusListener = status -> {
        if (getModel() == null) {
            DebugLog.error("model is null!");
            return;
        }
        int mStatus = getModel().getPlayerState();

        if (resumeCount > 0) {
            DebugLog.info("resume num = " + resumeCount);
            getView().showPlayState(3);
            // Pre-decrement: from 3 the callbacks give 2, 1, 0, and the third one restarts
            // playback.
            if (-- resumeCount == 0) {
                switchPlay(true);
            }
        }

        QvDateTime playTime = getModel().getPlayTime();
        // Position is tracked only in state 4 and when the model has a play time.
        if (playTime != null && getModel().getPlayerState() == 4) {
            currentTime = playTime.parseTime();
            if (isViewAttached()) {
                if (channel.getDevice().isBatterDevice()) {
                    // Snaps to the file end within 1000. Example: endTime 60000 and currentTime
                    // 59200 give 60000. The index is the position relative to the file start.
                    currentTime = endTime - currentTime <= 1000 ? endTime : currentTime;
                    int index = (int) (currentTime - startTime);
                    getView().showTimeWithType(currentTime, index);

                    // Battery devices play one file only: reaching its end rewinds to its start
                    // and stops.
                    if (currentTime >= endTime) {
                        currentTime = startTime;
                        switchPlay(false);
                    }
                } else {
                    // Other devices run on past the file end. seekFileAt finds the file that holds
                    // the new time, loads its bounds and selects it in the view.
                    if (currentTime > endTime) {
                        DebugLog.info("switch file");
                        seekFileAt(currentTime);
                        getView().selectFile(fileIndex);

                        //重设进度条
                        getView().showRange(startTime, endTime,0);
                    }

                    currentTime = endTime - currentTime <= 1000 ? endTime : currentTime;
                    int index = (int) (currentTime - startTime);
                    getView().showTimeWithType(currentTime, index);
                }

                // Within 1000 of the end of the last file, the position rewinds to the first
                // file's start and playback stops.
                if (currentTime >= lastEndTime - 1000) {
                    currentTime = firstStartTime;
                    switchPlay(false);
                }
            }
        }

        if (lastStatus == mStatus) {
            return;
        }

        String mStatusStr;
        switch (mStatus) {
            case 0:
                mStatusStr = "init";
                break;
            case 19:
                mStatusStr = "buffer...";
                break;
            case 2:
                mStatusStr = "connecting...";
                break;
            case 3:
                mStatusStr = "connect fail";
                break;
            case 4:
                mStatusStr = "playing...";
                break;
            case 5:
                mStatusStr = "stop";
                break;
            case 6:
                mStatusStr = "pause";
                break;
            default:
                mStatusStr = String.valueOf(mStatus);
        }
        DebugLog.info(" status: " + mStatusStr);
        lastStatus = mStatus;
        if (getView() == null) {
            return;
        }

        // State 0 is not passed on as a display mode.
        if (mStatus != 0) {
            getView().setDisplayMode(mStatus);
        }

        switch (mStatus) {
            case 4:
                getView().showPlayState(0);
                // An unbound device stops. Otherwise the first playing state of each start runs
                // onPlayComplete.
                if (!channel.getDevice().isBindDevice()) {
                    switchPlay(false);
                    break;
                }
                if (!playStarted) {
                    playStarted = true;
                    onPlayComplete();
                }
                break;
            case 19:
            case 2:
                //控制栏按钮显示
                getView().showPlayState(3);
                break;
            case 0:
                // In state 0 the shown state follows whether the model still counts as playing.
                getView().showPlayState(getModel().isPlaying() ? 3 : 2);
                break;
            case 3:
                // Connect failure stops playback and marks connectFailed so a device info change
                // retries.
                switchPlay(false);
                //关闭按钮播放状态显示图标
                getView().showPlayState(2);
                connectFailed = true;
                break;
            default:
                // States 5, 6 and any unlisted state show play state 2 and stop.
                getView().showPlayState(2);
                switchPlay(false);
                break;
        }
    };

    /**
     * Restarts the stream from currentTime, by a stop and then a start, when the last attempt
     * failed or a stream is running.
     */
    private QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener = () -> {
        DebugLog.info("on change");
        if (connectFailed || getModel().isPlaying()) {
            DebugLog.info("retry");
            switchPlay(false);
            switchPlay(true);
        }
    };

    /**
     * Moves the search window to the whole day of the date and searches again. The list is cleared
     * and the first file auto-played only when no list came from bindPlaybackList.
     */
    @Override
    public void setEndDate(Date date) {
        String str = DateUtil.toStartOfDayString(date);
        QvDateTime startTime = new QvDateTime(str);
        str = DateUtil.toEndOfDayString(date);
        QvDateTime endTime = new QvDateTime(str);
        searchParam.setStartTime(startTime);
        searchParam.setEndTime(endTime);

        getView().showMessage(DateUtil.formatYmd(date));
        searchRecords(!hasMediaList);
    }

    @Override
    public int getRatioMode() {
        return channel.isPlaybackRationSize() ? 1 : 0;
    }

    /**
     * The position indexes searchMedia's full, unfiltered list. Video files load their bounds and
     * start via seekTo(0). Pictures download asynchronously, and loading is hidden whether the
     * download succeeds or fails.
     */
    @Override
    public void selectFile(int position) {
        fileIndex = position;
        QvMediaFile file = searchMedia.getFileList().get(position);
        if (isVideoRecord) {
            playFile(file);
            seekTo(0);
        } else {
            if (isViewAttached()) {
                getView().showLoading();
            }
            getModel().downloadPicture(file, result -> {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                // Code 0 is success. The picture is kept for saveSnapshot and shown; any other
                // code shows a toast.
                if (result.getCode() == 0) {
                    pictureFile = result.getResult();
                    if (isViewAttached()) {
                        getView().showFile(file, result.getResult());
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showToastRes(R.string.key_fail);
                    }
                }
            });
        }
    }

    /**
     * Finds the file whose start is at or before time and whose end is after it. A later match
     * overwrites an earlier one, and no match leaves the fields unchanged. Example: files 0–60000
     * and 60000–120000 with time 61000 give index 1, start 60000 and end 119000.
     */
    private void seekFileAt(long time) {
        for (int i = 0; i < searchMedia.getFileList().size(); i++) {
            if (searchMedia.getFileList().get(i).getStartTime().parseTime() <= time
                    && searchMedia.getFileList().get(i).getEndTime().parseTime() > time) {
                fileIndex = i;
                startTime = searchMedia.getFileList().get(i).getStartTime().parseTime();
                endTime = searchMedia.getFileList().get(i).getEndTime().parseTime() - 1000;
            }
        }
    }

    @Override
    public void toggleAudio() {
        // Needs the playing state. The new choice is stored in audioEnabled so onPlayComplete
        // reapplies it.
        if(!isPreviewing()){return;}
        audioEnabled = !getModel().isListening();
        setAudioEnabled(audioEnabled);
    }

    @Override
    public void setStartDate(Date date) {
        // Media type is 1 when the device supports recording, otherwise 2, and the window covers
        // the whole day. searchRecords(false) keeps the shown list and does not auto-play.
        searchParam = new QvSearchParam(channel.getDevice().getDeviceAbility().isSupportRecord()
                ? 1 : 2,
                255, 1,
                channel.getChannelNum(), new QvDateTime(DateUtil.toStartOfDayString(date)), new QvDateTime(DateUtil.toEndOfDayString(date)));
        String str = DateUtil.toStartOfDayString(date);
        QvDateTime startTime = new QvDateTime(str);
        str = DateUtil.toEndOfDayString(date);
        QvDateTime endTime = new QvDateTime(str);
        searchParam.setStartTime(startTime);
        searchParam.setEndTime(endTime);

        getView().showMessage(DateUtil.formatYmd(date));
        searchRecords(false);
    }

    @Override
    public boolean isPlaying() {
        return getModel().isPlaying();
    }

    @Override
    public void setRecordFileType(int type, boolean refresh) {
        DebugLog.info("setRecordFileType: " + type);
        // A matching type is skipped only when refresh is true, so refresh false forces a new
        // search.
        if (recordFileType == type && refresh) {
            DebugLog.info("Filter");
            return;
        }
        recordFileType = type;
        // Type 1 selects picture mode with media type 2. Any other type selects video mode with
        // media type 1.
        if (recordFileType != 1) {
            isVideoRecord = true;
            searchParam.setMediaType(1);
        } else {
            isVideoRecord = false;
            searchParam.setMediaType(2);
        }
        // Playback stops first, and the reset search clears the list and auto-starts the first
        // result.
        switchPlay(false);
        getView().setVideoMode(isVideoRecord);
        searchRecords(true);
    }

    @Override
    public void bindChannel(Channel channel, MyGLSurfaceView myGLSurfaceView) {
        this.channel = channel;
        // Registers the status, device info and hang-up listeners with the model. It does not
        // search; it prepares today's video search (media type 1).
        getModel().initPlayer(channel, myGLSurfaceView, playStatusListener, deviceInfoChangeListener,deviceCallBack);

        Date date = new Date();
        getView().showMessage(DateUtil.formatYmd(new Date()));
        searchParam = new QvSearchParam(1,
                255, 1,
                channel.getChannelNum(), new QvDateTime(DateUtil.toStartOfDayString(date)), new QvDateTime(DateUtil.toEndOfDayString(date)));
        updatePlaybackView();
    }

    @Override
    public void bindPlaybackList(Channel channel, MyGLSurfaceView myGLSurfaceView, QvSearchMedia searchMedia) {
        this.channel = channel;
        getModel().initPlayer(channel, myGLSurfaceView, playStatusListener, deviceInfoChangeListener,deviceCallBack);
        setSearchMedia(searchMedia);
        hasMediaList = true;

        // Reads the media type of the first file; an empty list keeps video mode.
        isVideoRecord = searchMedia.getFileList().isEmpty() || searchMedia.getFileList().get(0).getMediaType() != 2;
        Date date = new Date();
        searchParam = new QvSearchParam(isVideoRecord ? 1 : 2,
                255, 1,
                channel.getChannelNum(), new QvDateTime(DateUtil.toStartOfDayString(date)), new QvDateTime(DateUtil.toEndOfDayString(date)));
        getView().setVideoMode(isVideoRecord);
        getModel().setPlaybackList(searchMedia);
        updatePlaybackView();

        // A non-empty list starts at once: the first video plays or the first picture downloads.
        if (searchMedia.getFileList().size() > 0) {
            setSearchMedia(searchMedia);
            selectFile(0);
        }
    }

    @Override
    public void setRatioMode(int speed) {
        getModel().setRatioSize(channel, speed);
        // The view shows the ratio the channel has after the model applies the change.
        getView().showRatioMode(channel.isPlaybackRationSize() ? 1 : 0);
    }

    @Override
    public void setFishEyeType(EapilSingleFishPlayerType type) {
        getModel().setFishEyeType(type);
    }

    @Override
    public void setDescription(String desc) {
        DebugLog.info("setWindowScale: " + desc);
    }

    @Override
    public void onBatteryChanged(String name) {
        // Only battery events for this channel's uid update the warning.
        if (channel != null && name.equals(channel.getUid())) {
            getView().showLowBattery(channel.getDevice().getBatterInfo().isLowPower());
        }
    }

    @Override
    public void checkPlaybackPermission() {
        // Stops playback when the device's permissions no longer allow it.
        if (!channel.getDevice().getDevicePermissionInfo().allowPlayback()) {
            switchPlay(false);
        }
    }

    /**
     * Sets the position to the file start and endTime to 1000 before the file end, then parses the
     * OSD info from the file description. It does not start playback; callers follow with
     * seekTo(0).
     */
    private void playFile(QvMediaFile file) {
        currentTime = startTime = file.getStartTime().parseTime();
        endTime = file.getEndTime().parseTime() - 1000;
        deviceOsdInfo = DeviceManager.parseOsdFromFileName(file.getDescribe());
        if (isVideoRecord && isViewAttached() && deviceOsdInfo != null) {
            getView().showOsdInfo(deviceOsdInfo);
        }
    }

    private QvPlayerCore.DeviceCallBackImp deviceCallBack = new QvPlayerCore.DeviceCallBackImp(){
        @Override
        public void onDeviceHangUp(int reasonID) {
            // Playback stops even when the view is detached. Reasons 0 and 1 map to display modes
            // 100 and 103, and other reasons leave the display unchanged.
            super.onDeviceHangUp(reasonID);
            switchPlay(false);
            if(!isViewAttached()){return;}
            switch (reasonID){
                case 0:
                    getView().setDisplayMode(100);
                    break;
                case 1:
                    getView().setDisplayMode(103);
                    break;
            }
        }
    };

    private void setSearchMedia(QvSearchMedia searchMedia) {
        this.searchMedia = searchMedia;
        // An empty list leaves firstStartTime and lastEndTime from the previous list.
        if (searchMedia.getFileList().size() > 0) {
            firstStartTime = searchMedia.getFileList().get(0).getStartTime().parseTime();
            lastEndTime = searchMedia.getFileList().get(searchMedia.getFileList().size() - 1).getEndTime().parseTime();
        }
    }

    public void setAudioEnabled(boolean enable) {
        // Does nothing when the model already matches. It does not touch audioEnabled; the view
        // shows the model's resulting state.
        if (getModel().isListening() == enable) {
            DebugLog.info("filter");
            return;
        }
        getModel().setListening(enable);
        getView().showAudioState(getModel().isListening());
    }

    /**
     * Clears the picture and the position, so switchPlay(true) is refused until a file is chosen.
     * A reset also clears the list and the screen. The search runs in the callback of the device's
     * password-change check.
     */
    public void searchRecords(boolean reset) {
        getView().showLoading();
        pictureFile = null;
        currentTime = -1;
        if (reset) {
            getView().clearRecordList();
            getModel().clearScreen();
        }
        DeviceManager.getInstance().requirePasswordChanged((BaseActivity) getView().getActivity(), channel.getDevice(), code -> getModel().queryRecordList(searchParam, searchMediaResult -> {
            if (!isViewAttached()) {
                return;
            }
            // A non-zero code hides loading and shows the failure. Otherwise the result is stored,
            // given to the model, and loadFileList(reset) auto-plays the first file only on reset.
            if (searchMediaResult.getCode() != 0) {
                getView().hideLoading();
                getView().showMessage(searchMediaResult.getCode(), R.string.key_search_fail);
                return;
            }
            setSearchMedia(searchMediaResult.getResult());

            getModel().setPlaybackList(searchMedia);
            loadFileList(reset);
        }));
    }
}
