package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddView;

/**
 * Search screen with lifecycle, retry and several visibility flags.
 */
public interface DeviceSearchView extends DeviceAddView {
    void onStart();

    void onStop();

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
