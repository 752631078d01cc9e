/*
 * Adds no members; all behaviour comes from BaseDeviceAddModel, typed as AddDeviceEmptyView.
 */
package app.device.add.model;

import device.add.view.AddDeviceEmptyView;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;

public class DeviceAddHelper extends BaseDeviceAddModel implements AddDeviceEmptyView {
}
