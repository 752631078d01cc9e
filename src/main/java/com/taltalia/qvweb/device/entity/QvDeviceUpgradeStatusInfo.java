package com.taltalia.qvweb.device.entity;

/**
 * Upgrade state of the device firmware: 1 up to date, 2 downloading, 4 new version ready,
 * 5 failed, 7 upgrading.
 */
public class QvDeviceUpgradeStatusInfo {
    /**
     * Only the listed codes have a meaning given here. 0, the unset default, is not among them.
     */
    private int status;
    /**
     * null until set.
     */
    private String latestVersion;

    public QvDeviceUpgradeStatusInfo() {
    }

    public QvDeviceUpgradeStatusInfo(int status, String latestVersion) {
        this.status = status;
        this.latestVersion = latestVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
