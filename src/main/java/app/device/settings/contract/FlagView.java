/*
 * Model contract with a single boolean setter and no completion listener.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface FlagView extends BaseDeviceModel {
    void setFlag(boolean flag);
}
