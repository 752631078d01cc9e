/*
 * XML content for an unlock command, filled through its setters with the channel, the lock number
 * and the password.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class DeviceUnlockContent extends Content {
    /**
     * Both ints are primitives, so Simple XML always writes them, and an unset channel or lock
     * goes out as 0.
     */
    @Element(name = "channel", required = false)
    private int channelNum;
    @Element(name = "locknum", required = false)
    private int lockNum;
    @Element(name = "password", required = false)
    private String password;

    public DeviceUnlockContent() {
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
