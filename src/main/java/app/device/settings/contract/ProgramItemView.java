package app.device.settings.contract;

import app.device.model.LightPlan;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Edits the plan day held at the given index.
 */
public interface ProgramItemView extends BaseDevicePresenter {
    void setProgramItemAt(LightPlan.PlanDay item, int index);
    void removeProgramItem(int index);
}
