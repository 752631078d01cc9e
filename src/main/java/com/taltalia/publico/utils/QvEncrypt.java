package com.taltalia.publico.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the cloud and the devices compare: account and device passwords travel as SHA-256 hex.
 */
public class QvEncrypt {

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes of text; null for null.
     */
    public static String sha256(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Two hex digits per byte, high nibble first; masking with 0xf undoes sign
                // extension of negative bytes, so 0xA3 gives "a3" and the result is always 64
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A device password (auth code, unlock password) as devices with the SHA-256 ability take it.
     */
    public static String EncodeDevicePassword(String password) {
        return sha256(password);
    }
}
