package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddView;

/**
 * State screen of a device being added: querying, already listed, and the outcomes of the state
 * check and the bind.
 */
public interface DeviceSearchView extends DeviceAddView {
    /** The state query started. */
    void showQuerying();

    /** The device is already in the list; nothing is queried. */
    void showDeviceExists();

    void onRetry();

    void refresh();

    void showScanResult();

    void showEmpty();

    void setSearching(boolean state);

    /**
     * Scanning state is set apart from searching and refreshing.
     */
    void setScanning(boolean state);

    void setRefreshing(boolean state);

    void setRetryVisible(boolean visible);

    void setProgressVisible(boolean visible);
}
