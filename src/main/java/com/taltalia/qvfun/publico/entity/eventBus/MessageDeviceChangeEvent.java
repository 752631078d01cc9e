package com.taltalia.qvfun.publico.entity.eventBus;

/**
 * A device's data changed (name, settings); screens showing it reload it.
 */
public class MessageDeviceChangeEvent {
    /**
     * Carries only the device id. The changed values are not in it.
     */
    private final String uid;

    public MessageDeviceChangeEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
