package app.device.cgi;

import com.taltalia.qvweb.publico.common.UpChannelManager;

/**
 * The request channel of the V2 share calls (FriendShareManager): the user-auth up channel, one
 * for the process.
 */
public class DeviceRepository extends UpChannelManager {

    /**
     * The holder class loads on the first getInstance call, so the one instance is created lazily
     * and thread-safely.
     */
    private static class InstanceHolder {
        private static final DeviceRepository INSTANCE = new DeviceRepository();
    }

    public static DeviceRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DeviceRepository() {
    }
}
