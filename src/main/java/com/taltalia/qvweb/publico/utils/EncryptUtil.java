package com.taltalia.qvweb.publico.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values the SDK keeps in its preferences. The app hands the key over once
 * (QvCore.setAesKey) before the SDK is initialised; until then isIsInit() is false.
 */
public class EncryptUtil {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static volatile SecretKeySpec key;

    /**
     * A 16, 24 or 32 byte key is used as it is; any other length is hashed to a 32 byte key.
     */
    public static void init(byte[] aesKey) {
        if (aesKey == null || aesKey.length == 0) {
            throw new IllegalArgumentException("AES key is empty");
        }
        // The clone keeps later changes to the caller's array from altering the key in use.
        byte[] k = aesKey.clone();
        if (k.length != 16 && k.length != 24 && k.length != 32) {
            try {
                // For example, a 10-byte key becomes its 32-byte SHA-256 digest, which gives
                // AES-256. Changing the key makes every stored value undecryptable.
                k = MessageDigest.getInstance("SHA-256").digest(k);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        key = new SecretKeySpec(k, "AES");
    }

    public static boolean isIsInit() {
        return key != null;
    }

    /**
     * Base64 of IV followed by the cipher text.
     */
    public static String encrypt(String plain) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on every call. GCM must never reuse an IV under the same key.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, requireKey(), new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        // The layout is 12 IV bytes, then the cipher text, then the 16-byte tag. For example,
        // "abc" gives 12+3+16 = 31 bytes, or 44 Base64 characters.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) throws Exception {
        byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Input shorter than the 12-byte IV throws here. Altered data fails the tag check in
        // doFinal and throws.
        cipher.init(Cipher.DECRYPT_MODE, requireKey(), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec requireKey() {
        // The volatile field is read once, so the null check and the returned key are the same
        // value.
        SecretKeySpec k = key;
        if (k == null) {
            throw new IllegalStateException("encrypt util is not initialized");
        }
        return k;
    }
}
