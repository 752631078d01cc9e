/*
 * Extends DeviceAddPresenter with a paired showLoading and hideLoading call and no other members.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

public interface AddDeviceLoadingView extends DeviceAddPresenter {
    void showLoading();

    void hideLoading();
}
