package com.taltalia.publico.entity;

/**
 * Alarm push setting of a device (or one channel) in the cloud: on/off, and one bit per alarm type in
 * detail (bit 0 motion, 1 call, 2 zone, 3 cry, 4 human, 5 PIR, 6 tamper; a set bit pushes that type).
 */
public class QvAlarmStatus {
    private boolean enable;
    /**
     * A long of type bits. Motion plus human is bit 0 plus bit 4, 1 + 16 = 17; tamper alone is 64.
     */
    private long detail;
    private boolean ifShare;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public long getDetail() {
        return detail;
    }

    public void setDetail(long detail) {
        this.detail = detail;
    }

    /**
     * True when the device is shared to the account that sets it.
     */
    public boolean isIfShare() {
        return ifShare;
    }

    public void setIfShare(boolean ifShare) {
        this.ifShare = ifShare;
    }

    @Override
    public String toString() {
        return "QvAlarmStatus{enable=" + enable + ", detail=" + detail + ", ifShare=" + ifShare + "}";
    }
}
