/*
 * Receives a loaded device and the user once checks pass.
 */
package app.common.callback;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;

public interface DeviceUserCallback {
    void onDeviceUser(QvDevice device, QvUser user);
}
