package app.gallery.contract;

import com.eapil.lib.EapilSingleFishPlayerType;

import app.mvp.BaseListView;

/**
 * Contract for live view: the stream, loading and error display, and snapshots.
 */
public interface CameraControlView extends BaseListView {
    void setVolume(int volume);

    void startLive();

    void stopLive();

    void setLiveMode(boolean requesting);

    void showLoading();

    void hideLoading2();

    /**
     * Sets the stream's player type together with an int slot.
     */
    void setStreamType(EapilSingleFishPlayerType type, int slot);

    void onRetry();

    void setControlsEnabled(boolean enabled);

    void showError(String errorMessage);

    void takeSnapshot();

    void saveSnapshot(String resourceId);

    void setProgress(int value);

    void onStreamEnd();
}
