package com.taltalia.qvfun.publico.entity.eventBus;

/**
 * The phone's network came up (enable true) or went down.
 */
public class MessageNetworkChange {
    /**
     * Carries only the new state, not the kind of network.
     */
    private final boolean enable;

    public MessageNetworkChange(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
