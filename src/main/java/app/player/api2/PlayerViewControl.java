package app.player.api2;

import app.player.session.PlayerSession;
import app.mvp.BasePresenter2;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.widget.SurfaceController;

import java.io.File;
import java.util.List;

/**
 * What the multi-window preview screen asks of its presenter. The methods that take a session act
 * on that window; the others act on the window in focus.
 */
public interface PlayerViewControl extends BasePresenter2 {

    /** Preview of a window on or off. */
    void switchPreview(PlayerSession session, boolean on);

    void togglePreview(PlayerSession session);

    /** Stops a window but keeps it meant to play, so resumePreview plays it again. */
    void pausePreview(PlayerSession session);

    void resumePreview(PlayerSession session);

    /** Moves the focus to a window. */
    void setCurrentFocus(PlayerSession session);

    void attachView(SurfaceController controller, PlayerSession session);

    void detachView(PlayerSession session);

    void updateDeviceInfo(PlayerSession session);

    void showControls(PlayerSession session);

    /** false stops every window; true only refreshes the screen. */
    void switchAllPreviews(boolean on);

    void restartAllPreviews();

    boolean isPlaying();

    void stopAll();

    /** Snapshot of the window in focus. */
    void snapshot();

    /** Local recording of the window in focus on or off. */
    void toggleRecord();

    /** Sound of the window in focus on or off. */
    void toggleAudio();

    /** Push to talk pressed or released. */
    void switchTalk(boolean talking);

    /** Whether the phone is talking. */
    boolean isTalking();

    void setFps(int fps);

    void switchStream(PlayerSession session);

    int getMode();

    void setWindowMode(int mode);

    /** Lists the channels not shown yet, for the window at this position. */
    void loadOtherChannels(int position);

    void sendPtz(PlayerSession session, int command);

    void setFishEyeFixType(PlayerSession session, int fixType);

    void setFishEyeType(PlayerSession session, EapilSingleFishPlayerType type);

    File createSnapshotFile(PlayerSession session);

    void addPreset(PlayerSession session, PTZPresetBean preset);

    void updatePresetThumbnail(PlayerSession session, PTZPresetBean preset);

    void applyPreset(PlayerSession session, PTZPresetBean preset);

    void deletePresets(PlayerSession session, List<PTZPresetBean> presets);

    /** Loads the presets of a window. */
    void loadPresets(PlayerSession session);

    /** Opens a door lock of the window in focus with a password. */
    void unlock(int lock, String password);

    void setTitle(String password);
}
