/*
 * Extends DeviceAddModel with two parameterless page calls, one for success and one for failure.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddModel;

public interface AddResultView extends DeviceAddModel {
    void showSuccessPage();

    void showFailurePage();
}
