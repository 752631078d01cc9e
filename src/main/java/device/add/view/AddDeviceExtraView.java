/*
 * Extends DeviceAddModel without adding any methods, so it carries only the parent's contract.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddModel;

public interface AddDeviceExtraView extends DeviceAddModel {

}
