package app.ui.contract;

import com.taltalia.qvfun.publico.entity.Device;

import app.mvp.BaseListView;

import java.util.List;

/**
 * List view for device settings, save results and error codes.
 */
public interface DeviceSettingsView extends BaseListView {
    void onSaveSuccess();
    void setLoading(boolean progress);
    void setChannelConfig(Device device, int level, int channelProducerId);
    void showError(int errorCode);
    void removeDevice(Device device);
    void editDevice(Device device);
    void showDevices(List<Device> deviceList);
}
