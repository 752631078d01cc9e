/*
 * Nests an info element with an SSID and a password under content.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetWifiInfoContent extends Content {
    /**
     * A null info leaves content with no children; the strings inside are written as given, with
     * no encoding done by this class.
     */
    @Element(name = "info", required = false)
    private Info info;

    public SetWifiInfoContent() {
    }

    public SetWifiInfoContent(Info info) {
        this.info = info;
    }

    /**
     * SSID and key, both Base64 as the callers pass them.
     */
    @Root(name = "info", strict = false)
    public static class Info {
        @Element(name = "ssid", required = false)
        private String ssid;
        @Element(name = "password", required = false)
        private String password;

        public Info() {
        }

        public Info(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }
    }
}
