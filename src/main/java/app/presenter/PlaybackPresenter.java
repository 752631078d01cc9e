/*
 * Plays one recorded file through the PlayerController model and mirrors its progress and state in
 * the view. startPlayback stores the path, works out fish-eye support from the file name, and
 * starts the model with a status listener. A callback from the model supplies the file's start
 * time and duration. On each status report the listener turns the play time into seconds, updates
 * time and progress, and sets the playState flags from the model's state code. seekToPercent turns
 * a percentage into an absolute time from startTime and duration, and exportFiles saves or queues
 * the list given to setFileList.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.mvp.BasePresenter;
import app.file.export.ExportController;
import app.gallery.contract.CameraControlView;
import app.gallery.contract.PlayerView;
import app.gallery.contract.SimpleManagedView;
import app.media.PlayerController;
import app.util.Base64Codec;
import app.util.DateUtil;
import app.util.DebugLog;
import app.util.HashUtil;
import app.util.KeyguardUtil;
import player.state.PlayerState;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.CallbackObserver;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Presenter for playing one recorded file; the model is a PlayerController and playState's
 * recording/muted/listening flags decide what togglePlayback, pausePlayback and toggleSound do.
 */
public class PlaybackPresenter extends BasePresenter<PlayerView, CameraControlView> implements SimpleManagedView {
    /**
     * The file last started; togglePlayback replays this path.
     */
    private String filePath;
    /**
     * Start of the file in seconds, set by the start callback. seekToPercent adds an offset to it
     * and multiplies by 1000 to get milliseconds.
     */
    private long startTime;
    /**
     * Length in seconds, set by the start callback and by a replay. It is the divisor for progress
     * and seeking.
     */
    private int duration;
    /**
     * Set when the model reports state 5 or stopPlayback runs; cleared by a replay or a seek.
     */
    private boolean ended = false;
    /**
     * Filled by isFishEyeSupported when the file name holds a known device's hashed cid, and
     * passed to startPlay.
     */
    private String deviceCid;
    private List<String> fileList;
    /**
     * Reused across files. isFishEyeSupported loads decoded OSD data into it when the file name
     * carries an FOSD part.
     */
    private QvDeviceOsdInfo osdInfo = new QvDeviceOsdInfo();
    private PlayerState playState;


    public PlaybackPresenter(Context context, CameraControlView view) {
        super(new PlayerController(), view);
        // Sets the base class's context. The exportFiles fallback casts it to an Activity, so an
        // Activity is expected here.
        this.context = context;

        playState = new PlayerState();
    }

    private QvPlayerCore.PlayStatusListener createPlayStatusListener() {
        return status -> {
            // Updates are ignored once the view is detached or while the model has no play time.
            if (!isViewAttached()) return;

            QvDateTime playTime = getModel().getPlayTime();
            int qvState = getModel().getPlayerState();

            if (playTime == null) return;

            int hour = playTime.getHour();
            int minute = playTime.getMinute();
            int second = playTime.getSecond();

            // For example, 0:01:05 gives 65 seconds. With duration 66 and state 5 this becomes 66,
            // so the finished file shows its full length.
            int currSecond = hour * 3600 + minute * 60 + second;
            // on the last reported second of a finished file, show the full duration
            if (qvState == 5 && duration - currSecond == 1) {
                currSecond += 1;
            }

            String curr = DateUtil.formatDuration(currSecond);

            getView().showCurrentTime(curr);

            // Integer percent: 33 of 66 seconds gives 50. A zero duration yields 0 instead of
            // dividing by zero.
            int percent = duration != 0 ? currSecond * 100 / duration : duration;
            getView().setProgressPercent(percent);
            getView().setProgress(currSecond);

            // Codes 0 and 2 show connecting and 3 shows failure. Code 4 shows playing, with muted
            // set and recording cleared. Code 5 hides nothing, turns audio off, marks the file
            // ended and clears all three flags. Code 6 shows paused, with recording set and muted
            // cleared. Any other code only updates time and progress.
            switch (qvState) {
                case 0:
                case 2:
                    getView().showConnecting();
                    break;
                case 3:
                    getView().showPlayFailed();
                    break;
                case 4:
                    playState.recording = false;
                    playState.muted = true;

                    getView().showPlaying();
                    break;
                case 5:
                    {
                        getView().showLoading();
                        getModel().setAudioEnabled(false);

                        ended = true;
                        playState.recording = false;
                        playState.muted = false;
                        playState.listening = false;
                    }
                    break;
                case 6:
                    playState.recording = true;
                    playState.muted = false;

                    getView().showPaused();
                    break;
            }
        };
    }

    /**
     * The type is forwarded only if playState exists, which the constructor sets.
     */
    public void setPlayerType(EapilSingleFishPlayerType type) {
        if (playState != null)
            getModel().setPlayerType(type);
    }

    public void toggleSound() {
        // Only acts while the model reports state 4; any other state leaves the sound as it is.
        if (getModel().getPlayerState() != 4) return;

        PlayerState state = playState;

        // listening records whether audio is on. Each call flips it, enables or disables audio to
        // match, and updates the sound icon.
        if (state.listening) {
            state.listening = false;

            getModel().setAudioEnabled(false);
            getView().showSoundState(false);
        } else {
            state.listening = true;

            getModel().setAudioEnabled(true);
            getView().showSoundState(true);
        }
    }

    public void togglePlayback() {
        PlayerState playState = this.playState;
        // muted set (the state-4 flags) pauses, and recording set (the state-6 flags) resumes.
        // With neither set, as after state 5, filePath is replayed from the start, duration is
        // reloaded and the ended mark is cleared.
        if (playState.recording || playState.muted) {
            if (playState.muted) {
                getModel().pausePlayback();
            } else if (playState.recording) {
                getModel().resumePlayback();
            }
        } else {
            getModel().replayFile(filePath);
            duration = getModel().getTotalTime();
            ended = false;
        }
    }

    /**
     * Clears listening and the sound icon. It pauses only when the muted flag shows playback
     * running, then switches to the paused flags so a following togglePlayback resumes.
     */
    public void pausePlayback() {
        PlayerState state = playState;
        if (state.listening) {
            state.listening = false;

            getModel().setAudioEnabled(true);
            getView().showSoundState(false);
        }

        if (state.muted) {
            state.muted = false;
            state.recording = true;
            getModel().pausePlayback();
        }
    }

    public void updateTimeText() {
        if (duration > 0) {
            // This local String shadows the int field, so the length below is that of the
            // formatted text.
            String duration = DateUtil.formatDuration(this.duration);
            getView().showTotalTime(duration);

            // The current-time placeholder follows the length of the formatted total: 8 or more
            // characters give "00:00:00", and 5 to 7 give "00:00". Shorter totals, or a duration
            // that is still 0, leave the current time as it was.
            int length = duration.length();
            if (length >= 8) {
                getView().showCurrentTime("00:00:00");
            } else if (length >= 5 && length < 8) {
                getView().showCurrentTime("00:00");
            }
        }
    }

    public void exportFiles() {
        // When KeyguardUtil.isAvailable, the model saves fileList and the view gets the Boolean
        // result while attached. Otherwise ExportController queues the files using context as an
        // Activity.
        if (KeyguardUtil.isAvailable()) {
            getView().showLoading();
            getModel().saveToGallery(fileList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isFinished) {
                            super.onSuccess(isFinished);
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().showExportResult(isFinished);
                            }
                        }
                    });
        } else {
            new ExportController((Activity) context, fileList).queueFiles();
        }
    }

    /**
     * Turns the sound off before stopping, so a later start does not inherit the listening
     * flag.
     */
    public void stopPlayback() {
        // Marks the file ended before stopping, like state 5 does.
        ended = true;
        PlayerState state = playState;
        if (state.listening) {
            state.listening = false;

            getModel().setAudioEnabled(false);
            getView().showSoundState(false);
        }

        getModel().stop();
    }

    public void startPlayback(String filePath, MyGLSurfaceView view) {
        this.filePath = filePath;
        // Must run before startPlay, because it fills osdInfo and deviceCid, which startPlay
        // receives.
        boolean supportFishEye = isFishEyeSupported(filePath);

        getModel().startPlay(filePath, deviceCid, osdInfo, view, supportFishEye, createPlayStatusListener(),
            (start, end) -> {
                startTime = start;
                duration = end;
            });

        // The playing flags are set right after startPlay, so a togglePlayback before any status
        // report pauses rather than replays. updateTimeText shows a total only if the start
        // callback has already set a positive duration.
        PlayerState state = playState;
        state.recording = false;
        state.muted = true;

        updateTimeText();

        if (supportFishEye) {
            getView().showFishEyePanel(getModel().getPlayerType(), getModel().getFishEyeFixType());
        }
        else {
            getView().hideFishEyePanel();
        }

        // Repeats the whole name parsing just to log the result.
        DebugLog.info("is Support fish eye:" + isFishEyeSupported(this.filePath));
    }

    /**
     * Tries three name patterns in order and returns on the first that proves support. First, an
     * FOSD part among the "_"-separated pieces, whose Base64 value becomes the OSD data with
     * device type 1. Second, the second "_" piece, cut at the first dot with "cid" removed, looked
     * up as a hashed device cid. Third, a name whose first piece has 13 characters, followed by
     * pieces starting with "cid" and "stream". Both cid checks store deviceCid when the hash
     * matches a device.
     */
    public boolean isFishEyeSupported(String filePath) {
        DebugLog.info("file path:" + filePath);
        boolean isFishEye = false;

        // file names that carry the OSD data after a "FOSD" marker
        if (!TextUtils.isEmpty(filePath) && filePath.contains("_")) {
            // Takes the last path segment without its extension, so "/a/b/x_y.mp4" gives "x_y".
            String[] filePathArray = filePath.substring(0, filePath.lastIndexOf(".")).split(File.separator);
            String filePathLast;

            if (filePathArray.length > 1) {
                filePathLast = filePathArray[filePathArray.length - 1];
            } else {
                filePathLast = filePath;
            }

            String fosdstr = ImageUtil.findPartByMarker(filePathLast.split("_"), "FOSD");

            if (!TextUtils.isEmpty(fosdstr)) {
                osdInfo.setData(Base64Codec.decode(fosdstr));
                osdInfo.setDeviceType(1);

                return true;
            }
        }

        if (filePath != null && !filePath.equals("") && filePath.contains("_")) {
            // For example, "/d/123_cidabc.mp4" yields "abc" as the hashed cid to look up.
            String[] temp = filePath.split("_")[1].split("\\.");
            if (temp.length > 0) {
                String tempCid = temp[0].replace("cid", "");
                String deviceId = findDeviceCid(tempCid);
                if (!TextUtils.isEmpty(deviceId)) {
                    deviceCid = deviceId;
                    Device device = DeviceList.getDevice(deviceId);
                    if (device != null) {
                        DeviceAbility deviceAbility = device.getDeviceAbility();
                        if (deviceAbility != null && deviceAbility.isSupportFishEyes()) {
                            return true;
                        }
                    }
                }
            }
        }

        File file = new File(filePath);
        String name = file.getName();
        String[] temp = name.split("_");
        if (temp.length >= 4 && temp[0].length() == 13 && temp[1].startsWith("cid") && temp[2].startsWith("stream")) {
            String tempCid = temp[1].replace("cid", "");
            String deviceId = findDeviceCid(tempCid);
            if (!TextUtils.isEmpty(deviceId)) {
                deviceCid = deviceId;
                Device device = DeviceList.getDevice(tempCid);
                if (device != null) {
                    DeviceAbility deviceAbility = device.getDeviceAbility();
                    if (deviceAbility != null && deviceAbility.isSupportFishEyes()) {
                        isFishEye = true;
                    }
                }

                // Once the hash matches a device, this check decides the result even if no
                // fish-eye ability is found.
                return isFishEye;
            }
        }

        return isFishEye;
    }

    public void setFileList(List<String> list) {
        // A null or empty list is ignored and the previous list kept. A non-empty one also calls
        // onStreamEnd on the view.
        if (list != null && !list.isEmpty()) {
            getView().onStreamEnd();
            fileList = list;
        }
    }

    // maps the hashed cid found in a file name back to the device's cid
    private String findDeviceCid(String tempCid) {
        // Returns null when there are no devices or none hashes to tempCid. The first matching
        // device wins.
        if (DeviceList.mList.size() < 1) {
            return null;
        }
        for (Device device : DeviceList.mList) {
            if (HashUtil.md5Compact(device.getCid()).equals(tempCid)) {
                return device.getCid();
            }
        }
        return null;
    }

    public void setFishEyeFixType(int fixType) {
        // Forwarded only when playState exists.
        if (playState != null) {
            getModel().setFishEyeFixType(fixType);
        }
    }

    public void seekToPercent(int percent) {
        int totalTime = duration;
        // For example, duration 200 and percent 25 give 50 seconds. With startTime 1000 the target
        // is (1000 + 50) * 1000 ms, which is formatted in the default time zone and handed to the
        // model as a QvDateTime.
        long percentTime = percent * totalTime / 100;
        long playTime = (startTime + percentTime) * 1000L;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = dateFormat.format(new Date(playTime));
        QvDateTime time = new QvDateTime(timeStr);

        // Playing flags are set and the ended mark cleared before the seek, so togglePlayback then
        // pauses instead of replaying.
        PlayerState state = playState;
        state.muted = true;
        state.recording = false;

        if (ended) {
            ended = false;
        }

        getModel().setPlayTime(time);
    }

}
