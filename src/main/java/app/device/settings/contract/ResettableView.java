/*
 * Empty extension of BaseDeviceModel that declares no methods of its own.
 */
package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public interface ResettableView extends BaseDeviceModel {
}
