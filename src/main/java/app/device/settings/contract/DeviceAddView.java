/*
 * View contract for adding a Device with a password, with the outcome reported through a
 * SimpleLoadListener.
 */
package app.device.settings.contract;

import app.mvp.BaseView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

public interface DeviceAddView extends BaseView {
    void addDevice(Device device, String password, SimpleLoadListener listener);
}
