package com.taltalia.publico.entity;

/**
 * The abilities a channel reports (0 = main stream, 1 = sub stream, 2 = third stream, ...), in the same
 * hexadecimal flag string as {@link QvDeviceAbility}.
 */
public class QvChannelAbility {
    private final String data;

    public QvChannelAbility(String data) {
        this.data = data;
    }

    /**
     * index is a flag position in data, read by the same rule as the device ability string.
     */
    public boolean getSupportStatus(int index) {
        return QvDeviceAbility.isFlagSet(data, index);
    }

    public String getStringData() {
        return data;
    }
}
