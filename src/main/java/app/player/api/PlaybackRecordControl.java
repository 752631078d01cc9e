/*
 * Actions a playback screen can ask for: binding a channel and view, choosing a date range and
 * record type, toggling play, audio and recording, seeking, snapshots, and fish-eye and ratio
 * settings. It extends BasePresenter2, so it adds these calls to that base type.
 */
package app.player.api;

import app.mvp.BasePresenter2;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.Date;

public interface PlaybackRecordControl extends BasePresenter2 {
    void bindChannel(Channel channel, MyGLSurfaceView playView);
    /**
     * Binds a channel and view together with a search result that has already been fetched.
     */
    void bindPlaybackList(Channel channel, MyGLSurfaceView playView, QvSearchMedia media);
    void setStartDate(Date date);
    void setFishEyeType(EapilSingleFishPlayerType type);
    void onBatteryChanged(String fileName);
    void setRatioMode(int mode);
    /**
     * 1 searches pictures, any other type videos; with refresh set, the same type is not searched
     * again.
     */
    void setRecordFileType(int type, boolean refresh);
    void toggleAudio();
    void setEndDate(Date date);
    void setFixType(int fixType);
    boolean isPlaying();
    void switchPlay(boolean on);
    int getRatioMode();
    void setFlag(boolean showFlag);
    void selectFile(int status);
    void saveSnapshot();
    void toggleRecord();
    /**
     * Seeks by position in the list, not by time.
     */
    void seekTo(int index);
    void setDescription(String title);
    void checkPlaybackPermission();
    void togglePlay();
    void pausePlayback();
    void resetPlayback();
}
