package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;

/**
 * The abilities a device reports, read from its ability string (transparentBasedata).
 * The string is hexadecimal; ability n is bit (n % 4) of hex digit (n / 4), digits counted from the left,
 * so "1" is ability 0 alone and "02" is ability 5 alone. A missing digit means the ability is not supported.
 */
public class QvDeviceAbility {
    /**
     * Ability 47 is bit 3 of hex digit 11 (the 12th from the left), so the string needs at least
     * 12 digits to report it.
     */
    public static final int ABILITY_ATTACHMENT_INFO = 47;
    /**
     * 79 is bit 3 of digit 19 and 80 is bit 0 of digit 20; a string shorter than 20 or 21 digits
     * reports them as unsupported.
     */
    public static final int ABILITY_DATA_RATE = 79;
    public static final int ABILITY_OPEN_HTTPS = 80;

    private final String uid;
    private final String data;

    public QvDeviceAbility(String uid, String data) {
        this.uid = uid;
        this.data = data;
    }

    public boolean getSupportStatus(int index) {
        return isFlagSet(data, index);
    }

    public boolean isSupportDataRate() {
        return getSupportStatus(ABILITY_DATA_RATE);
    }

    public boolean isSupportAttachmentInfo() {
        return getSupportStatus(ABILITY_ATTACHMENT_INFO);
    }

    public boolean isOpenHttpsEnable() {
        return getSupportStatus(ABILITY_OPEN_HTTPS);
    }

    public void showInfo() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data)) {
            // Tries every bit of every digit: 3 digits check abilities 0 to 11.
            for (int i = 0; i < data.length() * 4; i++) {
                if (getSupportStatus(i)) {
                    sb.append(i).append(' ');
                }
            }
        }
        LogUtil.i("device " + uid + " ability " + data + ", supported: " + sb.toString().trim());
    }

    static boolean isFlagSet(String data, int index) {
        // Empty data, a negative index or one past the last digit answers false instead of
        // throwing.
        if (TextUtils.isEmpty(data) || index < 0 || index / 4 >= data.length()) {
            return false;
        }
        int digit = Character.digit(data.charAt(index / 4), 16);
        // Character.digit gives -1 for a non-hex character; -1 has every bit set, so digit > 0
        // keeps such a character from reporting all four abilities.
        return digit > 0 && (digit & (1 << (index % 4))) != 0;
    }
}
