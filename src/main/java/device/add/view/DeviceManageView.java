/*
 * Extends BaseDeviceView with two parameterless calls, one for an empty state and one for no
 * network.
 */
package device.add.view;

import com.taltalia.qvfun.device.manage.common.BaseDeviceView;

public interface DeviceManageView extends BaseDeviceView {
    void showEmptyState();

    void showNoNetwork();
}
