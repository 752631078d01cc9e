package app.ui.contract;

import com.taltalia.qvfun.publico.entity.Device;

import app.mvp.BaseListView;

import java.util.List;

/**
 * The device list: its rows, the pull-to-refresh spinner and error codes.
 */
public interface DeviceSettingsView extends BaseListView {
    void stopRefreshing();
    void setLoading(boolean progress);
    void askUnlockPassword(Device device, int level, int channelProducerId);
    void showError(int errorCode);
    void removeDevice(Device device);
    void askShareAnswer(Device device);
    void showDevices(List<Device> deviceList);
}
