/*
 * Turns strings into hex digests. md5Hex and sha256Hex give full lowercase hex. md5Compact passes
 * the MD5 hex through hexToIntArray and hexToAlnumBytes to fold it into 8 alphanumeric characters,
 * then writes their ASCII codes as hex. Failures are logged and yield an empty or unchanged string
 * instead of an exception.
 */
package app.util;

import java.security.MessageDigest;

public class HashUtil {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 把16进制字符串转换成8个字母数字字节
     */
    private static byte[] hexToAlnumBytes(String hexString) {
        int[] values = hexToIntArray(hexString);
        byte[] alnumBytes = new byte[8];
        for (int i = 0; i <= 7; i++) {
            // Each output char sums two byte values (0..510) and keeps the remainder mod 62, so 32
            // hex chars give exactly 8 chars; e.g. 0xff + 0x01 = 256, and 256 % 62 = 8.
            alnumBytes[i] = (byte) ((values[i * 2] + values[i * 2 + 1]) % 62);
            // Maps 0..9 to '0'..'9' (+48), 10..35 to 'A'..'Z' (+55) and 36..61 to 'a'..'z' (+61);
            // e.g. 8 becomes '8' and 48 becomes 'm'.
            if (alnumBytes[i] >= 0 && alnumBytes[i] <= 9) {
                alnumBytes[i] = (byte) (alnumBytes[i] + 48);
            } else if (alnumBytes[i] >= 10 && alnumBytes[i] <= 35) {
                alnumBytes[i] = (byte) (alnumBytes[i] + 55);
            } else {
                alnumBytes[i] = (byte) (alnumBytes[i] + 61);
            }
        }
        return alnumBytes;
    }

    /**
     * Null or empty input yields an empty string, and an exception returns the input unchanged.
     * The 8 chars come out as 16 hex digits, e.g. '8' appears as "38".
     */
    public static String md5Compact(String str) {
        String strTemp = str;
        try {
            strTemp = bytesToHexDigits(md5AlnumBytes(str));
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        return strTemp;
    }

    /**
     * 获取string md5加密后的hash 值
     */
    private static byte[] md5AlnumBytes(String str) {
        byte[] alnumBytes = new byte[0];
        if (str == null || str.equals("")) {
            return alnumBytes;
        }

        return hexToAlnumBytes(md5Hex(str));
    }

    /**
     * 获取字符串的md5 hex 字符串
     */
    public static String md5Hex(String origin) {
        String resultString = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, unlike sha256Hex, which fixes UTF-8. A
            // null origin ends in the catch and returns "".
            resultString = bytesToHexDigits(md.digest(origin.getBytes()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    /**
     * 把16进制字符串转换成整数数组
     */
    private static int[] hexToIntArray(String hexString) {
        int len = hexString.length();
        if (len % 2 == 1) {
            return null;
        }

        char[] chars = new char[len];
        int[] values = new int[len / 2];
        hexString.getChars(0, len, chars, 0);
        // Each pair of chars is parsed as one base-16 value from 0 to 255.
        for (int i = 0; i < len / 2; i++) {
            values[i] = Integer
                    .parseInt(String.valueOf(chars[i * 2])
                            + String.valueOf(chars[i * 2 + 1]), 16);
        }
        return values;
    }

    public static String sha256Hex(String str) {

        String resultString = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("utf-8"));
            resultString = bytesToHex(messageDigest.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultString;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] cs = new char[bytes.length * 2];
        int k = 0;
        for (byte b : bytes) {
            // b is sign-extended to int, but masking after the shift still isolates the high
            // nibble; e.g. -1 gives 'f','f'.
            cs[k++] = HEX_DIGITS[b >>> 4 & 0xf];
            cs[k++] = HEX_DIGITS[b & 0xf];
        }

        return new String(cs);
    }

    /**
     * 把字节数组转换16进制字符
     */
    private static String bytesToHexDigits(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            int temp = aByte;
            // Lifts negative bytes into 0..255 and pads values under 16 with a zero, so every byte
            // is two chars; e.g. -1 gives "ff" and 10 gives "0a".
            if (temp < 0) {
                temp += 256;
            }
            if (temp < 16) {
                hexString.append("0");
            }
            String shex = Integer.toHexString(temp);
            hexString.append(shex);
        }
        return hexString.toString();
    }
}
