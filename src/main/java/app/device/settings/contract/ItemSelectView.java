/*
 * View contract for a list: select takes a LightPlan.PlanDay item, removal goes by int index, and
 * clear empties it.
 */
package app.device.settings.contract;

import app.device.model.LightPlan;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface ItemSelectView extends BaseDeviceView {
    void selectItemAt(LightPlan.PlanDay item);
    void clearItems();
    void removeItemAt(int index);
}
