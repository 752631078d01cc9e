package player.callback;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;

import java.io.File;
import java.util.List;

import app.mvp.BasePresenter2;
import player.state.PlayerState;

/**
 * Presenter层方法
 */

public interface PlayerViewActions extends BasePresenter2 {
    /**
     * Presenter methods. The ones that take a PlayerState report results for that specific window.
     */
    void setFullScreen(boolean isFullScreen);

    void onProgress(int value);

    void setLoadingVisible(boolean visible);

    void setActive(boolean active);

    void refreshView();

    void onPlayerStarted();

    void onFishEyeTypeChanged(PlayerState playerState, EapilSingleFishPlayerType eapilSingleFishPlayerType);

    void onPresetsLoaded(PlayerState playerState, List<PTZPresetBean> presets);

    void onSubChannelChanged(SubChannel subChannel);

    void hideControls();

    void showControls();

    void setSoundState(PlayerState state, boolean soundOn);

    /**
     * portraitGravity gives the placement used in portrait mode. toast chooses between a toast and
     * an in-view message.
     */
    void showMessage(int portraitGravity, String message, boolean toast);

    void onPresetSelected(PlayerState playerState, PTZPresetBean presetBean);

    void showLoading(int stringRes);

    void hideLoading();

    int getStreamType();

    void onPlayerStopped(PlayerState playerState);

    void updatePlayer(PlayerState playerState);

    boolean isTalking();

    void onRecordStarted(PlayerState playerState);

    void onRecordSaved(PlayerState playerState);

    void onTalkStarted(PlayerState playerState);

    void onTalkStopped(PlayerState playerState);

    void onPresetSaved(PlayerState playerState, PTZPresetBean presetBean);

    void onSnapshotTaken(PlayerState playerState);

    boolean isFullScreen();

    void showError(String errorMsg, int errorCode);

    /**
     * The onBufferChanged and updateBuffer methods both carry a bufferSize.
     * PlayerState.setBufferSize is how that value gets stored.
     */
    void onBufferChanged(PlayerState playerState, int bufferSize);

    void onPlayerReleased(PlayerState playerState);

    void onPlayerStateChanged(PlayerState playerState);

    void onFullScreenChanged(PlayerState playerState);

    void onZoomChanged(PlayerState playerState);

    void setRotationAngle(int angle);

    void onLiveClosed(PlayerState playerState);

    void onRecordStopped(PlayerState playerState);

    void setTalkVisible(boolean show);

    void onPresetDeleted(PlayerState playerState, PTZPresetBean presetBean);

    void updateBuffer(PlayerState playerState, int bufferSize);

    /**
     * mProgressSize is passed along with the new width and height so the loading view can be sized
     * to match the video.
     */
    void updateSize(PlayerState playerState, int mProgressSize, int width, int height);

    void onMuteChanged(PlayerState playerState);

    /**
     * This takes no path, unlike PlayerOperations.getSnapshotFile, so the presenter has to supply
     * the snapshot location itself.
     */
    File getSnapshotFile(PlayerState playerState);

    void showToast(String message);
}
