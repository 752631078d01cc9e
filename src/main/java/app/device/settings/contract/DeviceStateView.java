package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.ManageView;

public interface DeviceStateView extends ManageView {
    /**
     * Show and refresh are separate calls, and neither takes arguments.
     */
    void showDeviceState();

    void refreshDeviceState();
}
