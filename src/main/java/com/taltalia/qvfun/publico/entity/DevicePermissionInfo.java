package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * What an account may do with a device, read from the device's powers string: comma-separated codes,
 * 1 = preview, 3 = playback, 4 = alarm push, 1001 = unlock, 9999 = everything (the owner's).
 */
public class DevicePermissionInfo {
    private static final String VIDEO_PREVIEW = "1";
    private static final String VIDEO_PLAYBACK = "3";
    private static final String ALARM_PUSH = "4";
    private static final String UNLOCK = "1001";
    private static final String ALL = "9999";

    private final Set<String> powers = new HashSet<>();

    /**
     * Null or empty powers grant nothing. Codes are trimmed, so "1, 3" gives preview and playback.
     * Empty pieces from ",," are kept as empty strings and match no code.
     */
    public DevicePermissionInfo(String powers) {
        if (!TextUtils.isEmpty(powers)) {
            for (String p : powers.split(",")) {
                this.powers.add(p.trim());
            }
        }
    }

    public boolean allowPreview() {
        return allow(VIDEO_PREVIEW);
    }

    public boolean allowPlayback() {
        return allow(VIDEO_PLAYBACK);
    }

    public boolean allowAlarm() {
        return allow(ALARM_PUSH);
    }

    public boolean allowUnlock() {
        return allow(UNLOCK);
    }

    private boolean allow(String code) {
        // 9999 passes every check, whatever other codes come with it.
        return powers.contains(ALL) || powers.contains(code);
    }
}
