/*
 * Extends DeviceAddView and declares no members of its own.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddView;

public interface ResetStepView extends DeviceAddView {
}
