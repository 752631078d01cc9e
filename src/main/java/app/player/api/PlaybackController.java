/*
 * Defines the playback operations a screen needs for one device channel: starting and stopping
 * playback, seeking, listening, recording, snapshots, record search, fish-eye and ratio settings,
 * and picture download. In PlayerControllerImpl, initPlayer creates the player that every other
 * method uses, so it must be called first.
 */
package app.player.api;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import app.mvp.BaseView;

import java.io.File;

public interface PlaybackController extends BaseView {

    void initPlayer(Channel channel, MyGLSurfaceView playView,
                    QvPlayerCore.PlayStatusListener playStatusListener,
                    QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener,
                    QvPlayerCore.DeviceCallBackImp deviceCallBack);

    /**
     * PlayerControllerImpl always returns 0, also when playback was already running.
     */
    int startPlay(long time);

    EapilSingleFishPlayerType getFishEyePlayerType();

    void setFixType(int fixType);

    void setListening(boolean listen);

    boolean isRecording();

    void stopPlay();

    void clearScreen();

    int getPlayerState();

    void pause();

    boolean isPlaying();

    void release();

    boolean isListening();

    int getFixType();

    void queryRecordList(QvSearchParam param, LoadListener<QvSearchMedia> listener);

    /**
     * Hands a record search result to the player.
     */
    void setPlaybackList(QvSearchMedia result);

    void toggleRecord(boolean isVideoRecord, QvDeviceOsdInfo osdInfo);

    void snapShot(QvDeviceOsdInfo osdInfo);

    void seekTime(long time);

    QvDateTime getPlayTime(); // 设置回放时，若未初始化播放，调用此方法会崩溃

    void downloadPicture(QvMediaFile media, LoadListener<File> listener);

    /**
     * In PlayerControllerImpl a ratioSize of 1 turns the channel's playback ratio flag on, and any
     * other value turns it off.
     */
    void setRatioSize(Channel channel, int ratioSize);

    /**
     * PlayerControllerImpl returns 1 when the album already has a file of that name, 0 after a
     * successful copy, and -1 when the copy fails.
     */
    int copyToAlbum(File file);

    void setFishEyeType(EapilSingleFishPlayerType type);
}
