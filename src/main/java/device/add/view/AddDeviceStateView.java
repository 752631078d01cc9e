/*
 * Extends DeviceAddPresenter without adding any methods of its own.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

public interface AddDeviceStateView extends DeviceAddPresenter {
}
