package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddPresenter;

/**
 * Pairing: code display, connection check and permission denial.
 */
public interface PairingView extends DeviceAddPresenter {
    void setPairVisible(boolean visible);

    /**
     * Shows the pairing code together with a time string.
     */
    void showPairCode(String code, String time);

    boolean isConnected();

    void showPermissionDenied();
}
