package com.taltalia.publico.entity;

/**
 * A device that answered the LAN search (filled by the P2P library).
 */
public class QvLanSearchInfo {
    private String uid;
    /**
     * Model name the device reports; the device catalogue looks it up as an alias.
     */
    private String type;
    private String ipInfo;
    private String oemId;
    /**
     * 1 when the device takes direct (LAN) connections.
     */
    private int directMode;
    private String adminPasswordSHA256;
    /**
     * Reported kind of device, 0 = not reported.
     */
    private int category;
    /**
     * 1 = the device needs no network setting.
     */
    private int wifiConfig;
    /**
     * Default network setting: 1 or 2.
     */
    private int wifiConfigDefault;
    /**
     * Network settings it takes, one bit each.
     */
    private int wifiConfigSupport;

    /**
     * Leaves every field null or 0: category 0 then reads as not reported.
     */
    public QvLanSearchInfo() {
    }

    /**
     * There are no setters, so this constructor is the only way to fill the object; arguments
     * follow field order.
     */
    public QvLanSearchInfo(String uid, String type, String ipInfo, String oemId, int directMode, String adminPasswordSHA256,
                           int category, int wifiConfig, int wifiConfigDefault, int wifiConfigSupport) {
        this.uid = uid;
        this.type = type;
        this.ipInfo = ipInfo;
        this.oemId = oemId;
        this.directMode = directMode;
        this.adminPasswordSHA256 = adminPasswordSHA256;
        this.category = category;
        this.wifiConfig = wifiConfig;
        this.wifiConfigDefault = wifiConfigDefault;
        this.wifiConfigSupport = wifiConfigSupport;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public String getOemId() {
        return oemId;
    }

    public int getDirectMode() {
        return directMode;
    }

    public String getAdminPasswordSHA256() {
        return adminPasswordSHA256;
    }

    public int getCategory() {
        return category;
    }

    public int getWifiConfig() {
        return wifiConfig;
    }

    public int getWifiConfigDefault() {
        return wifiConfigDefault;
    }

    public int getWifiConfigSupport() {
        return wifiConfigSupport;
    }
}
