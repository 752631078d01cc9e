/*
 * Implements PlaybackController on top of a QvPlayerCore created by SdkManager for the channel's
 * device cid. initPlayer must run before anything else: it sets channel, cid and player, and it
 * loads fishEyeConfig only for devices that support fish-eye. The volatile playing flag makes
 * repeated startPlay or stopPlay calls do nothing. Fish-eye and ratio setters save the value to
 * the stored config or channel and then apply it to the player. Pictures are downloaded into a
 * cache folder and reused when already present. copyToAlbum then copies them into the SDK album
 * path.
 */
package app.player.impl;

import android.text.TextUtils;

import app.device.control.DeviceManager;
import app.device.control.SdkManager;
import app.device.protocol.MediaDownloadTask;
import app.device.store.DeviceStore;
import app.player.api.PlaybackController;
import app.util.DebugLog;
import app.util.FileUtils;

import app.mvp.BaseController;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;

public class PlayerControllerImpl extends BaseController implements PlaybackController {

    private Channel channel;
    private QvPlayerCore player;
    private String cid;
    /**
     * When non-null, it replaces the osdInfo argument passed to toggleRecord and snapShot.
     */
    QvDeviceOsdInfo osdInfo = null;

    @Override
    public void initPlayer(Channel channel, MyGLSurfaceView playView,
                           QvPlayerCore.PlayStatusListener playStatusListener,
                           QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener,
                           QvPlayerCore.DeviceCallBackImp deviceCallBack) {
        this.channel = channel;
        cid = channel.getDevice().getCid();
        player = SdkManager.getInstance().createPlayer(channel.getDevice().getCid());
        player.setPlayMode(1); // 播放器播放模式配置 回放
        player.setPlayStatusListener(playStatusListener, false); // 播放状态监听设置
        player.setDeviceInfoChangeListener(deviceInfoChangeListener);// 设备OSD信息变化回调
        player.setDeviceCallBack(deviceCallBack);// 设备参数变化回调
        DeviceAbility ability = channel.getDevice().getDeviceAbility();
        // The second argument is 1 for fish-eye devices and 0 otherwise.
        player.setPlayView(playView, ability.isSupportFishEyes() ? 1 : 0); // 播放窗口绑定 支持鱼眼
        boolean isWindowShownMode = channel.isPlaybackRationSize();
        // Uses the same flag-to-mode mapping as setRatioSize, 1 when the channel's playback ratio
        // flag is set.
        player.setWindowShownMode(isWindowShownMode ? 1 : 0);
        if (ability.isSupportFishEyes()) {  // 是否支持鱼眼  初始化
            // Stays null for devices without fish-eye support, so setFixType and setFishEyeType
            // then change only the player.
            fishEyeConfig = DeviceStore.getFishEyeConfig(channel);
            player.setFishEyesPlayerType(fishEyeConfig.getplaybackEapilSingleFishPlayerType());
            player.setFishEyesFixType(fishEyeConfig.getPlaybackFixType());
        }
    }

    private volatile boolean playing = false;
    private FishEyeConfigInfo fishEyeConfig;

    @Override
    public int startPlay(long startTime) {
        // Returns without restarting if playback is already running, so a second call keeps the
        // first start time.
        if (playing) {
            return 0;
        }

        playing = true;
        player.startPlay(new QvDateTime(startTime));
        return 0;
    }

    @Override
    public EapilSingleFishPlayerType getFishEyePlayerType() {
        return player.getFishEyesPlayerType();
    }

    @Override
    public void setFixType(int fixType) {
        if (fishEyeConfig != null) {
            fishEyeConfig.setPlaybackFixType(fixType);
            fishEyeConfig.update();
        }
        player.setFishEyesFixType(fixType);
    }

    @Override
    public void setListening(boolean listen) {
        if (listen) {
            player.startListen();
        } else {
            player.stopListen();
        }
    }

    @Override
    public boolean isRecording() {
        return player.isRecording();
    }

    @Override
    public void stopPlay() {
        // Returns when playing is not set, so the player is only stopped once per start.
        if (!playing) {
            return;
        }

        playing = false;
        player.stop();
    }

    @Override
    public void clearScreen() {
        player.clearScreen();
    }


    /**
     * stopPlay touches the player only when playing is set, and that happens after initPlayer. The
     * null check therefore covers destruction before initPlayer was called.
     */
    @Override
    public void onDestroy() {
        this.stopPlay();
        if (this.player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public int getPlayerState() {
        return player.getPlayerState();
    }

    @Override
    public void pause() {
        player.pausePlaybackVideo();
    }

    @Override
    public boolean isPlaying() {
        // True only while playing is set and the player does not report that it has stopped.
        return playing && !player.isStop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isListening() {
        return player.isListening();
    }

    @Override
    public int getFixType() {
        return player.getFishEyesFixType();
    }

    @Override
    public void queryRecordList(QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        DebugLog.info("getRecordList: " + param.toString());
        DeviceManager.getInstance().searchMedia(cid, param, listener);
    }

    @Override
    public void setPlaybackList(QvSearchMedia result) {
        player.setPlaybackList(result);
    }

    @Override
    public void toggleRecord(boolean recording, QvDeviceOsdInfo osdInfo) {
        // A stored osdInfo takes precedence over the one passed in.
        if (this.osdInfo != null) {
            osdInfo = this.osdInfo;
        }

        if (recording) {
            // The file name is built from the current play time, so a player must be initialised.
            String fileName = com.taltalia.qvfun.publico.manager.DeviceManager.buildVideoFileName(getPlayTime().parseTime(), osdInfo, channel.getDevice());
            player.startRecordVideo(fileName);
        } else {
            player.stopRecordVideo();
        }
    }

    @Override
    public void snapShot(QvDeviceOsdInfo osdInfo) {
        if (this.osdInfo != null) {
            osdInfo = this.osdInfo;
        }

        String fileName = com.taltalia.qvfun.publico.manager.DeviceManager.buildImageFileName(getPlayTime().parseTime(), osdInfo, channel.getDevice());
        player.snapShot(fileName);
    }

    @Override
    public void seekTime(long time) {
        DebugLog.info("seekTime: " + time);
        player.seekPlayTime(new QvDateTime(time));
    }

    @Override
    public QvDateTime getPlayTime() {
        return player.getCurrentPlayTime();
    }

    @Override
    public void downloadPicture(QvMediaFile media, LoadListener<File> listener) {

        // The name is the parsed file time, plus "_" and the description when the description is
        // not empty. For example, a parsed time of 123 with description door gives 123_door.jpg,
        // and with no description 123.jpg.
        String ext = TextUtils.isEmpty(media.getDescribe())
                ? String.valueOf(com.taltalia.qvfun.publico.manager.DeviceManager.parseFileTime(media.getFileName()))
                : com.taltalia.qvfun.publico.manager.DeviceManager.parseFileTime(media.getFileName()) + "_" + media.getDescribe();

        ext += ".jpg";
        DebugLog.info("file name = " + ext);
        // The existence checks below look for the file at downloadDir() plus this name.
        media.setSaveFileName(ext);
        String path = downloadDir() + ext;
        File f = new File(path);
        // 若存在这个文件，且这个文件的大小大于 1，则不需要下载
        if (f.exists()) {
            long size = f.length();
            DebugLog.info("file size : " + f.length());
            // Files of 0 or 1 byte count as missing and are downloaded again.
            if (size > 1) {
                DebugLog.info("file exist");
                listener.onResult(new QvResult<>(f));
                return;
            }
        }

        MediaDownloadTask task = new MediaDownloadTask(cid, media, downloadDir());
        task.download(code -> {
            // Even with code 0, a missing file or one of at most 1 byte is reported as -1.
            if (code == 0) {
                File result = new File(path);
                if (result.exists() && result.length() > 1)
                    listener.onResult(new QvResult<>(result));
                else
                    listener.onResult(new QvResult<>(-1));
            } else {
                File result = new File(path);
                // On failure a partial file is deleted so that a later call cannot reuse it.
                if (result.exists()) {
                    boolean delete = result.delete();
                    DebugLog.info("delete file ret = " + delete);
                }
                listener.onResult(new QvResult<>(-1));
            }
        });
    }

    /**
     * Where pictures fetched from the device are kept before they are copied to the album.
     */
    private static String downloadDir() {
        // Created on every call if absent. The returned path ends with a separator so that a file
        // name can be appended directly.
        File dir = new File(SDKVariates.applicationContext.getCacheDir(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    @Override
    public void setRatioSize(Channel channel, int ratioSize) {
        // The flag is saved on the channel before the player's window mode is switched to match
        // it.
        channel.setPlaybackRatioSize(ratioSize == 1);
        channel.update();

        player.setWindowShownMode(channel.isPlaybackRationSize() ? 1 : 0);
    }

    @Override
    public int copyToAlbum(File file) {
        // Album names are built by direct concatenation, so ALBUM_PATH must end with a separator.
        // An existing file of the same name is kept and 1 is returned.
        if (new File(SDKVariates.ALBUM_PATH + file.getName()).exists()) {
            return 1;
        }

        return FileUtils.copyFile(file.getAbsolutePath(), SDKVariates.ALBUM_PATH + file.getName()) ? 0 : -1;
    }

    @Override
    public void setFishEyeType(EapilSingleFishPlayerType type) {
        // Saves the type to the fish-eye config when one exists, then applies it to the player.
        if (fishEyeConfig != null) {
            fishEyeConfig.setplaybackEapilSingleFishPlayerType(type);
            fishEyeConfig.update();
        }
        player.setFishEyesPlayerType(type);
    }
}
