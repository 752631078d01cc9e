/*
 * Presenter contract to place a LightPlan.PlanDay at an index or to remove one by index.
 */
package app.device.settings.contract;

import app.device.model.LightPlan;

import app.mvp.BasePresenter2;

public interface ProgramItemView extends BasePresenter2 {
    void setProgramItemAt(LightPlan.PlanDay item, int index);
    void removeProgramItem(int index);
}
