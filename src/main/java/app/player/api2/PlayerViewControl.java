package app.player.api2;

import app.player.session.PlayerSession;
import app.mvp.BasePresenter2;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.widget.SurfaceController;

import java.io.File;
import java.util.List;

/**
 * The presenter contract for the preview screen. It covers window layout, session lifecycle and
 * user actions.
 */
public interface PlayerViewControl extends BasePresenter2 {
    int getMode();
    void setWindowMode(int mode);
    void setPlayMode(PlayerSession session, int mode);
    boolean isReady();
    boolean isPlaying();
    void reset();

    /**
     * This ties a surface controller to a session. Call it before attaching or starting the
     * session.
     */
    void bindSurface(SurfaceController controller, PlayerSession session);
    void attachSession(PlayerSession session);
    void detachSession(PlayerSession session);
    void selectSession(PlayerSession session);

    /**
     * The per-session lifecycle steps: start, stop and release. They are kept apart from pause,
     * which covers the whole screen.
     */
    void onStart(PlayerSession session);
    void onStop(PlayerSession session);
    void onRelease(PlayerSession session);
    void pause();
    void pausePlayer(PlayerSession session);

    void refresh(PlayerSession session);
    void clearView();
    void hideControls();
    void showControls(PlayerSession session);
    /**
     * This stops every session, while onStop acts on just one.
     */
    void stopAll();
    void setVisible(boolean visible);

    void setFullScreen(boolean fullScreen);
    void setAudio(PlayerSession session, boolean audio);
    void setSpeed(PlayerSession session, int speed);
    void setQuality(int quality);
    void setStreamType(int stream);
    void setFishEyeType(PlayerSession session, EapilSingleFishPlayerType type);
    void selectPreset(PlayerSession session, PTZPresetBean preset);
    void editPreset(PlayerSession session, PTZPresetBean preset);
    void setTitle(String text);

    void logEvent(int code, String extra);
    /**
     * This builds the file that a snapshot of the session is written to.
     */
    File createSnapshotFile(PlayerSession session);
    void applyPresets(PlayerSession session, List<PTZPresetBean> presets);
    void applyPreset(PlayerSession session, PTZPresetBean preset);
}
