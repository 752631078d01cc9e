/*
 * Thin wrapper over java.util.Base64. Encoding emits no line breaks, while decoding uses the MIME
 * decoder, which skips line breaks and other non-alphabet characters.
 */
package com.taltalia.publico.utils;

/**
 * Standard Base64 (RFC 4648), without line breaks.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
