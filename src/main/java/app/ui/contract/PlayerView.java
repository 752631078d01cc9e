/*
 * Contract for a player that starts and can be muted or unmuted.
 */
package app.ui.contract;

import app.mvp.BasePresenter2;

public interface PlayerView extends BasePresenter2 {
    void start();
    void setMuted(boolean quiet);
}
