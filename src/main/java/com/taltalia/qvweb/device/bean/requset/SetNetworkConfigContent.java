/*
 * Sets addressing through a network element with a DHCP flag plus IP, subnet mask and gateway
 * strings.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetNetworkConfigContent extends Content {
    @Element(name = "network", required = false)
    private Network network;

    public SetNetworkConfigContent() {
    }

    public SetNetworkConfigContent(Network network) {
        this.network = network;
    }

    @Root(name = "network", strict = false)
    public static class Network {
        /**
         * The dhcp flag is primitive and always written, while each of the three address strings
         * is omitted when null.
         */
        @Element(name = "dhcp", required = false)
        private boolean dhcp;
        @Element(name = "ip", required = false)
        private String ip;
        @Element(name = "submask", required = false)
        private String submask;
        @Element(name = "gateway", required = false)
        private String gateway;

        public Network() {
        }

        public Network(boolean dhcp, String ip, String submask, String gateway) {
            this.dhcp = dhcp;
            this.ip = ip;
            this.submask = submask;
            this.gateway = gateway;
        }
    }
}
