/*
 * Extends DeviceAddPresenter with a parameterless next call and a step error call.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

public interface StepView extends DeviceAddPresenter {

    void next();

    void showStepError();
}
