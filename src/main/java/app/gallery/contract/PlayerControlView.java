package app.gallery.contract;

import app.mvp.BaseListView;

/**
 * Contract to show or hide the player controls and set mute.
 */
public interface PlayerControlView extends BaseListView {
    void showControls();

    void setMuted(boolean muted);

    void hideControls();

    /**
     * Tells whether the items were saved to the phone's gallery.
     */
    void showSaveResult(boolean saved);
}
