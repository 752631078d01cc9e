/*
 * Presenter contract with setters for two separate int positions.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface PositionView extends BasePresenter2 {
    void setPositionOne(int value);
    void setPositionTwo(int value);
}
