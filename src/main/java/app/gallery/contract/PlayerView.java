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
 * Player contract: playback state, position, volume, speed and fisheye player type.
 */
public interface PlayerView extends BaseView {
    void resumePlayback();

    int getPlaybackState();

    QvDateTime getPlayTime();

    /**
     * Emits whether the given file paths exist.
     */
    Observable<Boolean> checkFilesExist(List<String> paths);

    void seekTo(int time);

    void setPlayerType(EapilSingleFishPlayerType type);

    void setPlayTime(QvDateTime time);

    void setFilePath(String path);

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

    int getVolume();

    EapilSingleFishPlayerType getPlayerType();

    int getSpeed();

    void setAudioEnabled(boolean enabled);

    void stop();

    void releasePlayer();
}
