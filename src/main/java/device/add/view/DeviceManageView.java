package device.add.view;

import com.taltalia.qvfun.device.manage.common.DeviceManageBaseView;

/**
 * Empty state and no-network state for device management.
 */
public interface DeviceManageView extends DeviceManageBaseView {
    void showEmptyState();

    void showNoNetwork();
}
