/*
 * Model contract for sub-devices: rename takes the existing SubDevice and the new name, enable
 * takes a SubDevice and a flag, and both complete through a SimpleLoadListener.
 */
package app.device.settings.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

public interface SubDeviceView extends BaseDeviceModel {
    void renameSubDevice(SubDevice oldName, String newName, SimpleLoadListener listener);
    void setSubDeviceEnabled(SubDevice info, boolean enabled, SimpleLoadListener listener);
}
