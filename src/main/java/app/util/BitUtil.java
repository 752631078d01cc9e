/*
 * Static helpers for hex conversion, decimal digit access and single-bit operations on int and
 * long values.
 */
package app.util;

public class BitUtil {
    private static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    static {
        "0123456789ABCDEF".toCharArray();
    }


    /**
     * Each byte becomes two lowercase hex characters, high nibble first. The masks undo the sign
     * extension of k, so byte -85 gives "ab".
     */
    public static String toHexString(byte b[]) {
        char buf[] = new char[b.length * 2];
        for (int i = 0, j = 0, k; i < b.length; i++) {
            k = b[i];
            buf[j++] = HEX_DIGITS[(k >>> 4) & 0x0F];
            buf[j++] = HEX_DIGITS[k & 0x0F];
        }
        return new String(buf);
    }

    /**
     * pos counts decimal places from the right, starting at 1. For 1234 and pos 2, base is 100 and
     * digit is 10, so (1234 % 100) / 10 = 3.
     */
    public static int getDigit(int number, int pos) {
        int base = 1;
        for (int i = 0; i < pos; i++) {
            base = base * 10;
        }

        int digit = 1;
        for (int k = 0; k < pos - 1; k++) {
            digit *= 10;
        }

        return (number % base) / digit;
    }

    /**
     * Reads two characters per byte, so an odd length drops the last character; "0aff" gives {10,
     * -1}. Non-hex pairs throw NumberFormatException from Integer.parseInt, and null or blank
     * input yields an empty array.
     */
    public static byte[] hexToBytes(String msg) {
        if (msg == null || msg.trim().equals("")) {
            DebugLog.info("hex to byte error");
            return new byte[0];
        } else {

            byte[] bytes = new byte[msg.length() / 2];
            for (int i = 0; i < (msg.length() / 2); i++) {
                bytes[i] = (byte) (Integer.parseInt(
                        msg.substring(i * 2, i * 2 + 2), 16));
            }
            return bytes;
        }
    }

    /**
     * Keeps the digits above and below pos and puts digit at pos. For 1234, pos 2 and digit 7,
     * this gives 1200 + 70 + 4 = 1274.
     */
    public static int replaceDigit(int number, int pos, int digit) {
        int base = 1;
        for (int i = 0; i < pos; i++) {
            base = base * 10;
        }

        int digitPos = 1;
        for (int k = 0; k < pos - 1; k++) {
            digitPos *= 10;
        }

        return (number / base) * base + digit * digitPos + (number % digitPos);

    }

    //set any bit (*bit* 0-30) returns the new number.
    public static int setBit(int number, int bit, boolean val) {
        if (val) {
            return (number | (1 << bit));
        } else {
            return (number & ~(1 << bit));
        }
    }

    /**
     * Uses 1L so that bit positions 32-63 reach the upper half of the long.
     */
    public static long setBit(long number, int bit, boolean val) {
        if (val) {
            return (number | (1L << bit));
        } else {
            return (number & ~(1L << bit));
        }
    }

    public static boolean isBitSet(int number, int bit) {
        return (number & (1 << bit)) > 0;
    }

    public static boolean isBitSet(long number, int bit) {
        return (number & (1L << bit)) > 0;
    }
}
