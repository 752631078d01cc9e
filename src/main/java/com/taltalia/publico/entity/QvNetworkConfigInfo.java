/*
 * A mutable bean whose fields start false and null. The setters take any value, and nothing here
 * checks that ip, gatWay and subMask are filled in when DHCPMode is false.
 */
package com.taltalia.publico.entity;

/**
 * Network setting of a device: DHCP, or a static address with mask and gateway.
 */
public class QvNetworkConfigInfo {
    private boolean DHCPMode;
    private String ip;
    private String gatWay;
    private String subMask;

    public boolean isDHCPMode() {
        return DHCPMode;
    }

    public void setDHCPMode(boolean DHCPMode) {
        this.DHCPMode = DHCPMode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGatWay() {
        return gatWay;
    }

    public void setGatWay(String gatWay) {
        this.gatWay = gatWay;
    }

    public String getSubMask() {
        return subMask;
    }

    public void setSubMask(String subMask) {
        this.subMask = subMask;
    }

    @Override
    public String toString() {
        // Prints all four fields, nulls as "null".
        return "QvNetworkConfigInfo{DHCPMode=" + DHCPMode + ", ip=" + ip + ", gatWay=" + gatWay + ", subMask=" + subMask + "}";
    }
}
