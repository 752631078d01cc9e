package app.gallery.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;

import java.util.List;

import app.mvp.BaseView;

/**
 * Local video player: play, pause, replay, times, sound, saving to the gallery and the fish-eye
 * player and fix types.
 */
public interface PlayerView extends BaseView {
    void resumePlayback();

    int getTotalTime();

    QvDateTime getPlayTime();

    /**
     * Saves the files to the gallery and emits whether that worked.
     */
    Observable<Boolean> saveToGallery(List<String> paths);

    void setFishEyeFixType(int fixType);

    void setPlayerType(EapilSingleFishPlayerType type);

    void setPlayTime(QvDateTime time);

    void replayFile(String path);

    /**
     * Starts playback of a path on the given surface; progress arrives through the callback.
     */
    void startPlay(String path,
                   String resourceId,
                   QvDeviceOsdInfo info,
                   MyGLSurfaceView view,
                   boolean audio,
                   QvPlayerCore.PlayStatusListener listener,
                   PlayStatusCallback callback);

    int getFishEyeFixType();

    EapilSingleFishPlayerType getPlayerType();

    int getPlayerState();

    void setAudioEnabled(boolean enabled);

    void stop();

    void pausePlayback();
}
