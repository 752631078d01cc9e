/*
 * Extends BasePresenter2 to show or hide the player and report play start and stop.
 */
package app.gallery.contract;

import app.mvp.BasePresenter2;

public interface PlaybackView extends BasePresenter2 {
    void showPlayer();

    void hidePlayer();

    void onPlayStarted();

    void onPlayStopped();
}
