/*
 * Presenter contract to add a SubDevice, rename an existing one to a new string, and finish.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

public interface SubDeviceListView extends BasePresenter2 {
    void addSubDevice(SubDevice name);
    void updateSubDevice(SubDevice oldName, String newName);
    void onSubDeviceDone();
}
