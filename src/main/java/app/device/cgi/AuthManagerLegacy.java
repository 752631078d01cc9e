package app.device.cgi;

import app.service.ShareService;

/**
 * The first version of the share backend (chosen when SDKConfig.AUTH_MANAGER_V2 is off). Its
 * friend and share requests are the user-auth requests FriendShareManager sends, over the same
 * channel, so it hands out that service.
 */
public class AuthManagerLegacy {

    /**
     * No instances: the class only hands out FriendShareManager's.
     */
    private AuthManagerLegacy() {
    }

    public static ShareService getInstance() {
        // Keeps no state of its own; every call gives what FriendShareManager.getInstance gives.
        return FriendShareManager.getInstance();
    }
}
