package app.util;

import android.util.Base64;

/**
 * Standard Base64 ('+' and '/', padded, no line breaks) for the log keys of KeyStoreCipher. The
 * built-in public key it decodes uses '/', which Base64Codec's file-name alphabet does not know.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the text on one line, with no newline every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Throws IllegalArgumentException when the text is not valid Base64, for example because
        // of bad padding.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
