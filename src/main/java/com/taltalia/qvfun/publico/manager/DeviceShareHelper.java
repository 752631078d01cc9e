package com.taltalia.qvfun.publico.manager;

import app.device.control.DeviceUserFacade;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.thomson.athomesecurity.R;

/**
 * Friend-share (login mode) helpers: answering a share made to this account, whether a device can
 * be shared on, and the texts and colours of the share states (0 waiting, 1 accepted, 2 ignored).
 */
public class DeviceShareHelper {

    private DeviceShareHelper() {
    }

    /**
     * Accepts (1) or ignores (2) the pending share of a device; the device keeps its name as the
     * memo.
     */
    public static void loadDeviceInfo(Device device, int accept, SimpleLoadListener listener) {
        // device must not be null. accept is passed on unchecked.
        DeviceUserFacade.getInstance().configDeviceUser(device.getCid(), device.getDeviceName(), accept, listener);
    }

    /**
     * Only the owner of a device bound to the cloud can share it.
     */
    public static boolean isShareable(Device device) {
        // Null, shared-in devices and devices not bound to the server give false.
        return device != null && !device.isShareDevice() && device.isBingToSever();
    }

    /**
     * The state of a share as its owner sees it: has the friend accepted it?
     */
    public static int getAcceptStateText(int state) {
        switch (state) {
            case 1:
                return R.string.key_share_state_accepted;
            case 2:
                return R.string.key_share_state_ignored;
            // Any state other than 1 or 2, including 0, shows as waiting.
            default:
                return R.string.key_share_state_waiting;
        }
    }

    public static int getAcceptStateColor(int state) {
        // Only accepted shows grey. Waiting, ignored and unknown states use the accent colour.
        return state == 1 ? R.color.textColorGray : R.color.colorAccent;
    }

    /**
     * The state of a device shared to this account: waiting for an answer, accepted or ignored.
     */
    public static int getIgnoreStateText(int state) {
        switch (state) {
            case 0:
                return R.string.key_share_state_to_answer;
            case 2:
                return R.string.key_share_state_ignored;
            // Any state other than 0 and 2 shows as accepted, unknown values included.
            default:
                return R.string.key_share_state_accepted;
        }
    }

    public static int getIgnoreStateColor(int state) {
        // Both states that still need the user's attention use the accent colour.
        return state == 0 || state == 2 ? R.color.colorAccent : R.color.textColorGray;
    }
}
