package app.ui.contract;

import mvp.base.BasePresenter2;

/**
 * Presenter contract for starting playback and muting it.
 */
public interface PlayerView extends BasePresenter2 {
    void start();
    void setMuted(boolean quiet);
}
