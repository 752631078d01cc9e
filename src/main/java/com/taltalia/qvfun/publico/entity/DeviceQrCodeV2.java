package com.taltalia.qvfun.publico.entity;

/**
 * A device's second-version QR code, JSON read by Gson: a = hotspot name, u = device id,
 * c = verification code, m = model, d = kind and network-setting flags, one character each.
 */
public class DeviceQrCodeV2 {
    /**
     * Only a JSON reader fills these fields, since there are no setters. A key missing from the
     * code leaves its field null.
     */
    private String a;
    private String u;
    private String c;
    private String m;
    private String d;

    public String getA() {
        return a;
    }

    public String getU() {
        return u;
    }

    public String getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public String getD() {
        return d;
    }

    @Override
    public String toString() {
        // The verification code c is left out, so logging this object does not print it.
        return "DeviceQrCodeV2{a=" + a + ", u=" + u + ", m=" + m + ", d=" + d + "}";
    }
}
