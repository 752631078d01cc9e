/*
 * Extends DeviceAddPresenter with one parameterless showTitle call.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

public interface TitleView extends DeviceAddPresenter {
    void showTitle();
}
