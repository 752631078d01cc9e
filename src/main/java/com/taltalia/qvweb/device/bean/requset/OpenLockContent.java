/*
 * Pairs an unlock password with a channel number, both as children of a content element.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Opens the lock of one channel with its unlock password.
 */
@Root(name = "content", strict = false)
public class OpenLockContent extends Content {
    @Element(name = "password", required = false)
    private String password;
    /**
     * Written as the channel element despite the field name; as a primitive it goes out as 0 when
     * unset.
     */
    @Element(name = "channel", required = false)
    private int channelNum;

    public OpenLockContent() {
    }

    public OpenLockContent(String password, int channelNum) {
        this.password = password;
        this.channelNum = channelNum;
    }
}
