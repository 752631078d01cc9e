/*
 * Stand-in for the camera maker's type com.taltalia.qvplayer.publico.entity.QvServerInfo, not the
 * maker's code: one service address the P2P layer reports (login, relay, alarm, ...).
 */
package com.taltalia.qvplayer.publico.entity;

public class QvServerInfo {
    private int type;
    private String httpsUrl;
    private int httpsPort;
    private String httpsAddress;
    private String udpUrl;
    private int udpPort;
    private int groupId;
    private int currentIpGroupId;
    private long reSearchMinTime;
    private long reSearchMaxTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

    public void setHttpsUrl(String httpsUrl) {
        this.httpsUrl = httpsUrl;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String getHttpsAddress() {
        return httpsAddress;
    }

    public void setHttpsAddress(String httpsAddress) {
        this.httpsAddress = httpsAddress;
    }

    public String getUdpUrl() {
        return udpUrl;
    }

    public void setUdpUrl(String udpUrl) {
        this.udpUrl = udpUrl;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCurrentIpGroupId() {
        return currentIpGroupId;
    }

    public void setCurrentIpGroupId(int currentIpGroupId) {
        this.currentIpGroupId = currentIpGroupId;
    }

    public long getReSearchMinTime() {
        return reSearchMinTime;
    }

    public void setReSearchMinTime(long reSearchMinTime) {
        this.reSearchMinTime = reSearchMinTime;
    }

    public long getReSearchMaxTime() {
        return reSearchMaxTime;
    }

    public void setReSearchMaxTime(long reSearchMaxTime) {
        this.reSearchMaxTime = reSearchMaxTime;
    }

    @Override
    public String toString() {
        return "QvServerInfo{type=" + type + ", https=" + httpsUrl + ":" + httpsPort + ", address=" + httpsAddress
                + ", udp=" + udpUrl + ":" + udpPort + ", group=" + groupId + "/" + currentIpGroupId + "}";
    }
}
