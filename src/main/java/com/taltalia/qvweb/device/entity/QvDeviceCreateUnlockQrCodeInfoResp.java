package com.taltalia.qvweb.device.entity;

/**
 * The device's answer to a new unlock QR code: the code's content and the link to show.
 */
public class QvDeviceCreateUnlockQrCodeInfoResp {
    /**
     * The content identifies the code. QvDeviceModifyUnlockQrCodeName finds the code to rename by
     * this same value.
     */
    private String qrCodeInfo;
    private String url;

    /**
     * Both fields stay null until set.
     */
    public QvDeviceCreateUnlockQrCodeInfoResp() {
    }

    public QvDeviceCreateUnlockQrCodeInfoResp(String qrCodeInfo, String url) {
        this.qrCodeInfo = qrCodeInfo;
        this.url = url;
    }

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
