package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddView;

/**
 * The add screen shows success, error, loading and device details.
 */
public interface AddDeviceView extends DeviceAddView {
    void showSuccess();

    void showError();

    void setLoading(boolean isShow);

    /**
     * Shows the CID together with a tag string.
     */
    void showDeviceInfo(String cid, String tag);

    void hideKeyboard();
}
