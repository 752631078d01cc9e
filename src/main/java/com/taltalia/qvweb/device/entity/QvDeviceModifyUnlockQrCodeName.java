/*
 * Pairs a QR code's content with the new name for it; both are plain strings set through setters
 * after the no-argument constructor.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Renames the unlock QR code with this content.
 */
public class QvDeviceModifyUnlockQrCodeName {
    private String qrCodeInfo;
    private String name;

    public QvDeviceModifyUnlockQrCodeName() {
    }

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
