/*
 * Adds no members; all behaviour comes from BaseDeviceAddModel, typed as AddDeviceBaseView.
 */
package app.device.add.model;

import device.add.view.AddDeviceBaseView;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;

public class DeviceAddBase extends BaseDeviceAddModel implements AddDeviceBaseView {
}
