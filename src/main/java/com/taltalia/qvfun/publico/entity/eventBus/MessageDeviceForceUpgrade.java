package com.taltalia.qvfun.publico.entity.eventBus;

/**
 * A device must be upgraded before it can be used.
 */
public class MessageDeviceForceUpgrade {
    /**
     * Carries only the device id, with no target version.
     */
    private final String uid;

    public MessageDeviceForceUpgrade(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
