/*
 * Drives one local-video player. startPlay creates a player core, binds it to the GL view,
 * optionally applies fish-eye settings from DeviceStore, starts playback and reports the start and
 * total time. Almost every other method forwards to that player, so startPlay must run first. The
 * fish-eye setters also write their change back into the stored config. saveToGallery does not
 * depend on playback.
 */
package app.media;

import app.mvp.BaseController;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import app.gallery.contract.PlayStatusCallback;
import app.gallery.contract.PlayerView;
import app.device.store.DeviceStore;
import app.device.util.ActivityTracker;
import app.util.MediaSaver;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class PlayerController extends BaseController implements PlayerView {
    /**
     * Created in startPlay and released in onDestroy. The forwarding methods use it directly, so
     * they need startPlay to have run already.
     */
    private QvPlayerCore player;
    private String uid;
    /**
     * Fish-eye config loaded for channel 1 of uid. It stays null unless startPlay ran with
     * fish-eye enabled, which is why the two setters check it.
     */
    private FishEyeConfigInfo fishEyeConfigInfo;

    @Override
    public void resumePlayback() {
        player.resumePlaybackVideo();
    }

    @Override
    public int getTotalTime() {
        return player.getLocalVideoTotalTime();
    }

    @Override
    public void startPlay(String url, String uid,
                          QvDeviceOsdInfo osdCfgInfo,
                          MyGLSurfaceView myGLSurfaceView,
                          boolean isFishEye,
                          QvPlayerCore.PlayStatusListener playStatusListener,
                          PlayStatusCallback playStatusCallback) {
        // Each call creates a fresh player and replaces the field.
        player = new QvPlayerCore();
        // The second argument selects the view mode: 1 for fish-eye, 0 otherwise.
        player.setPlayView(myGLSurfaceView, isFishEye ? 1 : 0);
        this.uid = uid;
        if (isFishEye) {
            player.setLocalVideoFOSD(osdCfgInfo);
            // The config lookup is keyed by a channel built from uid with channel number 1.
            Channel channel = new Channel();
            channel.setUid(this.uid);
            channel.setChannelNum(1);
            fishEyeConfigInfo = DeviceStore.getFishEyeConfig(channel);
            player.setFishEyesPlayerType(fishEyeConfigInfo.getlocalPlayEapilSingleFishPlayerType());
            player.setFishEyesFixType(fishEyeConfigInfo.getLocalPlayFixType());
        }
        player.setPlayStatusListener(playStatusListener, false);
        player.startPlayLocalVideo(url);
        // The start time and total time are read right after playback begins and sent to the
        // callback once, synchronously.
        int totalTime = player.getLocalVideoTotalTime();
        playStatusCallback.onPlayProgress(player.getLocalVideoStartTime(), totalTime);
    }

    @Override
    public int getFishEyeFixType() {
        return player.getFishEyesFixType();
    }

    @Override
    public EapilSingleFishPlayerType getPlayerType() {
        return player.getFishEyesPlayerType();
    }

    @Override
    public int getPlayerState() {
        return player.getPlayerState();
    }

    @Override
    public void setAudioEnabled(boolean enable) {
        if (enable) {
            player.startListen();
        } else {
            player.stopListen();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers an onDestroy that runs before startPlay ever created a player.
        // stop is called before release.
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pausePlayback() {
        player.pausePlaybackVideo();
    }

    @Override
    public void replayFile(String filePath) {
        player.startPlayLocalVideo(filePath);
    }

    @Override
    public QvDateTime getPlayTime() {
        return player.getCurrentPlayTime();
    }

    @Override
    public void setPlayTime(QvDateTime qvDateTime) {
        // Seeks with a new QvDateTime rebuilt from the argument's XML form, not with the caller's
        // own instance.
        QvDateTime dateTime = new QvDateTime(qvDateTime.parseXml());
        player.seekPlayTime(dateTime);
    }

    @Override
    public void setPlayerType(EapilSingleFishPlayerType type) {
        // The choice is saved through update only when a fish-eye config was loaded. The player is
        // updated in either case.
        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setlocalPlayEapilSingleFishPlayerType(type);
            fishEyeConfigInfo.update();
        }
        player.setFishEyesPlayerType(type);
    }

    @Override
    public void setFishEyeFixType(int fixType) {
        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setLocalPlayFixType(fixType);
            fishEyeConfigInfo.update();
        }
        player.setFishEyesFixType(fixType);
    }

    @Override
    public Observable<Boolean> saveToGallery(List<String> albumItemList) {
        // Returns false if any single file fails to save, but every file is still attempted.
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            boolean saveResult = true;
            for (int i = 0; i < albumItemList.size(); i++) {
                File file = new File(albumItemList.get(i));
                if (!MediaSaver.saveFile(ActivityTracker.getInstance(), file)) {
                    saveResult = false;
                }
            }
            e.onNext(saveResult);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
