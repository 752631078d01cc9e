/*
 * Reads a set.wifi.info reply: the inherited CommonResp fields give the command and any error, and
 * the content element carries the reset code as a string.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to set.wifi.info: the reset code the device hands out, when it has one.
 */
@Root(name = "envelope", strict = false)
public class SetWifiInfoResp extends CommonResp {
    /**
     * Null when the envelope lacks content; resetCode in turn is null when content has no
     * resetcode element.
     */
    @Element(name = "content", required = false)
    private Content content;

    public SetWifiInfoResp() {
    }

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "resetcode", required = false)
        private String resetCode;

        public Content() {
        }

        public String getResetCode() {
            return resetCode;
        }
    }
}
