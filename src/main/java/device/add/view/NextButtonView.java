/*
 * Extends DeviceAddPresenter with a next-click handler and a setter for the button's enabled
 * state.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

public interface NextButtonView extends DeviceAddPresenter {
    void onNextClick();

    void setButtonEnabled(boolean enabled);
}
