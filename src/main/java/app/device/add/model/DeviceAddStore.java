/*
 * Adds no members; all behaviour comes from BaseDeviceAddModel, typed as AddDeviceExtraView.
 */
package app.device.add.model;

import device.add.view.AddDeviceExtraView;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;

public class DeviceAddStore extends BaseDeviceAddModel implements AddDeviceExtraView {
}
