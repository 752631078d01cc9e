/*
 * Two public static fields form process-wide state that any class may read or assign.
 */
package app.share.impl;

import app.share.model.DeviceUser;

public class ShareState {
    public static boolean enabled;
    public static DeviceUser manager;
}
