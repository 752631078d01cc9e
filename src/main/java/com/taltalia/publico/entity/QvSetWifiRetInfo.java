package com.taltalia.publico.entity;

import com.taltalia.publico.QvResetInfo;

/**
 * Reply of a device to a Wi-Fi setting: the reset code, when the device gives one.
 */
public class QvSetWifiRetInfo {
    /**
     * Null when the device gives no reset code; the no-arg constructor leaves it null.
     */
    private QvResetInfo resetCode;

    public QvSetWifiRetInfo() {
    }

    public QvSetWifiRetInfo(QvResetInfo resetCode) {
        this.resetCode = resetCode;
    }

    public QvResetInfo getResetCode() {
        return resetCode;
    }

    public void setResetCode(QvResetInfo resetCode) {
        this.resetCode = resetCode;
    }
}
