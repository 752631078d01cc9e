/*
 * Presenter contract that passes an int state and signals completion.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface StateView extends BasePresenter2 {
    void setState(int state);
    void onStateDone();
}
