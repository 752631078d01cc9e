package app.player.api;

import app.mvp.BasePresenter2;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.Date;

/**
 * Presenter for the playback screen: channel binding, play speed, the date range to search and the
 * paging of results.
 */
public interface PlaybackRecordControl extends BasePresenter2 {
    void bindChannel(Channel channel, MyGLSurfaceView playView);
    void bindPlaybackList(Channel channel, MyGLSurfaceView playView, QvSearchMedia media);
    void setStartDate(Date date);
    void setFishEyeType(EapilSingleFishPlayerType type);
    void setFileName(String fileName);
    void setSpeed(int speed);
    /**
     * The isNext flag selects which way the speed change goes; the meaning of the speed value is
     * left to the implementation.
     */
    void setSpeedMute(int speed, boolean isNext);
    void playNext();
    void setEndDate(Date date);
    void setFixType(int fixType);
    boolean isAudioOn();
    void setAudio(boolean audioOn);
    int getStatus();
    void setFlag(boolean showFlag);
    void setStatus(int status);
    void refresh();
    void pausePlay();
    void setIndex(int index);
    void setDescription(String title);
    void nextPage();
    void showControls();
    void hideControls();
    void resetPlayback();
}
