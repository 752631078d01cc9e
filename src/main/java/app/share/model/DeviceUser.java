/*
 * Pairs one device with one user so share lists can show both together. Only getters exist, so the
 * pair is fixed at construction.
 */
package app.share.model;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;

/**
 * 设备及被分享用户
 */

public class DeviceUser {
    private Device device;
    private User user;

    public DeviceUser(Device device, User user) {
        this.device = device;
        this.user = user;
    }

    public Device getDevice() {
        return device;
    }

    public User getUser() {
        return user;
    }
}
