/*
 * Extends BasePresenter2 to add a Device from a name, password and saving flag, and to clear the
 * form.
 */
package app.gallery.contract;

import com.taltalia.qvfun.publico.entity.Device;

import app.mvp.BasePresenter2;

public interface DeviceConfigView extends BasePresenter2 {
    void addDevice(String name, String password, Device device, boolean saving);

    void clearForm();
}
