package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

/**
 * Presenter contract for the sub-device list and renames.
 */
public interface SubDeviceListView extends BaseDevicePresenter {
    void addSubDevice(SubDevice name);
    /**
     * The first argument is the sub-device entity; the new name follows it.
     */
    void updateSubDevice(SubDevice oldName, String newName);
    void onSubDeviceDone();
}
