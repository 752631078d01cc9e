/*
 * Describes one scanned network by its SSID, its signal reading and whether it is encrypted. It is
 * filled through the constructor or the setters.
 */
package com.taltalia.qvweb.device.entity;

/**
 * A Wi-Fi network the device sees.
 */
public class QvDeviceWifiInfo {
    private String ssid;
    /**
     * Stored as the raw integer given; no scale conversion or clamping happens here.
     */
    private int rssi;
    private boolean encrypt;

    public QvDeviceWifiInfo() {
    }

    public QvDeviceWifiInfo(String ssid, int rssi, boolean encrypt) {
        this.ssid = ssid;
        this.rssi = rssi;
        this.encrypt = encrypt;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
