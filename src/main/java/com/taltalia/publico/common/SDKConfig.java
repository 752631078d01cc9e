package com.taltalia.publico.common;

/**
 * SDK-wide switches, set by App and SdkManager at start-up and read across the device, share and P2P code.
 */
public class SDKConfig {
    /**
     * Values of loginMode. No mode 2 is defined, so a 2 matches none of them.
     */
    public static final int LOGIN_MODE_LOGIN = 0;
    public static final int LOGIN_MODE_NO_LOGIN = 1;
    public static final int LOGIN_MODE_LAN = 3;

    /**
     * User/device store of the V2 authorization (UserServiceV2, FriendShareManager) instead of the V1 one.
     */
    public static boolean AUTH_MANAGER_V2 = false;

    /**
     * Connect LAN devices directly when they are seen on the local network.
     */
    public static boolean SUPPORT_AUTO_LAN_CONNECT = false;

    /**
     * Devices shared to a friend are added to the friend's list at once, without an accept step.
     */
    public static boolean DIRECT_SHARE_DEVICE = false;

    /**
     * Devices shared on by a user that was itself shared the device are accepted.
     */
    public static boolean ACCEPT_SUB_SHARE = false;

    /**
     * Every sub-device of a device is kept, not only those the device reports as attachments.
     */
    public static boolean SUB_DEVICE_ALL = false;

    /**
     * P2P runs on the local network only: the core is not started in local mode.
     */
    public static boolean P2P_LOCAL_MODE = false;

    public static boolean DEV_MODE = false;

    public static boolean DEBUG_HTTP = false;

    /**
     * Seconds a device connection may take.
     */
    public static int CONNECT_DEVICE_TIMEOUT = 10;

    /**
     * 0 = account login, 1 = no-login, 3 = LAN.
     */
    public static int loginMode = LOGIN_MODE_LOGIN;

    public static int getLoginMode() {
        return loginMode;
    }

    /**
     * True only for mode 1; LAN mode (3) and account login (0) both give false.
     */
    public static boolean isNoLoginMode() {
        return loginMode == LOGIN_MODE_NO_LOGIN;
    }
}
