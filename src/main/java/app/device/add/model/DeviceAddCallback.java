/*
 * Adds no members; all behaviour comes from BaseDeviceAddModel, typed as AddDeviceBaseView3.
 */
package app.device.add.model;

import device.add.view.AddDeviceBaseView3;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;

public class DeviceAddCallback extends BaseDeviceAddModel implements AddDeviceBaseView3 {
}
