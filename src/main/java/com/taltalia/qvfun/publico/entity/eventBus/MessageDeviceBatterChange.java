/*
 * Event naming, by id alone, the device whose battery level changed; the id is fixed at
 * construction.
 */
package com.taltalia.qvfun.publico.entity.eventBus;

/**
 * A device's battery level changed.
 */
public class MessageDeviceBatterChange {
    private final String uid;

    public MessageDeviceBatterChange(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
