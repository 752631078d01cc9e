package app.gallery.contract;

import com.eapil.lib.EapilSingleFishPlayerType;

import app.mvp.BaseListView;

/**
 * The local video player screen: playing, paused and sound states, times, progress, the fish-eye
 * panel and the export result.
 */
public interface CameraControlView extends BaseListView {
    void setProgressPercent(int percent);

    void showConnecting();

    void showPlaying();

    void showSoundState(boolean soundOn);

    void showLoading();

    void showPaused();

    /**
     * Shows the fish-eye panel for the player type and its fix type.
     */
    void showFishEyePanel(EapilSingleFishPlayerType type, int fixType);

    void hideFishEyePanel();

    void showExportResult(boolean saved);

    void showTotalTime(String totalTime);

    void showPlayFailed();

    void showCurrentTime(String currentTime);

    void setProgress(int seconds);

    void onStreamEnd();
}
