package com.taltalia.publico.entity;

/**
 * Online state of a device: status -1 = unknown, 0 = offline, 1/2 = reachable on the LAN only,
 * 3 = online over P2P, 4 = online over P2P and on the LAN.
 */
public class QvDeviceOnlineStatus {
    private String uid;
    private int status;
    private String localIp;
    private int localPort;
    private int directMode;

    /**
     * Sets only uid and status; localIp stays null and localPort and directMode stay 0 until set.
     */
    public QvDeviceOnlineStatus(String uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only 3 and 4 count; LAN-only (1, 2), unknown (-1) and offline (0) give false.
     */
    public boolean isP2pOnline() {
        return status == 3 || status == 4;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    /**
     * Above 0 when the device takes direct (LAN) connections.
     */
    public int getDirectMode() {
        return directMode;
    }

    public void setDirectMode(int directMode) {
        this.directMode = directMode;
    }

    @Override
    public String toString() {
        return "QvDeviceOnlineStatus{uid=" + uid + ", status=" + status + ", localIp=" + localIp
                + ", localPort=" + localPort + ", directMode=" + directMode + "}";
    }
}
