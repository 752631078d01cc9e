package com.taltalia.qvfun.publico.entity;

/**
 * A device's first-version QR code: four space-separated fields, hotspot name, device id, verification
 * code and model.
 */
public class DeviceQrCodeInfo {
    private final String apName;
    private final String uid;
    private final String authCode;
    private final String model;

    /**
     * Values are kept as given, in QR order. None is checked for null or empty, and none can
     * change later.
     */
    public DeviceQrCodeInfo(String apName, String uid, String authCode, String model) {
        this.apName = apName;
        this.uid = uid;
        this.authCode = authCode;
        this.model = model;
    }

    public String getApName() {
        return apName;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getModel() {
        return model;
    }
}
