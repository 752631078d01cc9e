/*
 * Keeps a random AES key on the device, wrapped with an RSA pair held in the Android keystore
 * under alias "key2", and uses it to encrypt and decrypt strings. initKeyStore must run first. It
 * loads the keystore and creates the pair if absent, and below API 28 it caches the private key
 * entry. It then moves a value stored under the older alias "key" into the AES key slot of
 * KeyConfig, unwraps the AES key and builds three static ciphers. The aes methods share those
 * ciphers and are synchronized, while encryptWithBuiltInKey uses an embedded public key and needs
 * no setup.
 */
package app.util;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;

import app.device.util.ActivityTracker;
import app.config.DebugFlags;
import app.report.KeyConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {
    /**
     * Null if loading failed or initKeyStore has not run; the RSA methods check it on API 28 and
     * above.
     */
    private static KeyStore keyStore;
    /**
     * Filled only below API 28, where RSA operations go through this cached entry for "key2".
     */
    private static KeyStore.PrivateKeyEntry privateKeyEntry;
    /**
     * aesCipher serves aesEncrypt (BitUtil hex output), aesHexCipher serves aesEncryptHex
     * (Base64Util output), and aesDecryptCipher reverses aesEncrypt. All three stay null until
     * initAesKey succeeds.
     */
    private static Cipher aesCipher;
    private static Cipher aesHexCipher;
    private static Cipher aesDecryptCipher;
    private static byte[] aesKey;
    private static IvParameterSpec ivSpec;
    /**
     * PKCS7 padding makes ciphertext a multiple of 16 bytes, i.e. 32 hex chars, which aesDecrypt
     * checks.
     */
    private static String transformation = "AES/ECB/PKCS7Padding";

    /**
     * Chooses how RSA keys are reached: directly from keyStore on API 28 and above, through
     * privateKeyEntry below.
     */
    private static boolean isApi28Plus = android.os.Build.VERSION.SDK_INT >= 28;

    /**
     * The X.509-encoded public key is fixed in code. The input is UTF-8, PKCS#1 padded and
     * returned through Base64Util. Unlike the other methods here, failures propagate to the
     * caller.
     */
    public static String encryptWithBuiltInKey(String data) throws Exception {

        byte[] publicKeyData = Base64Util.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCaEp8bdq/s2BAQv7nK" +
                "41a8E9ALeirPAKa2en8X60qtQRWFeiDYWhURRlyxoU8VHGuZSvAvT/CH" +
                "fnE8jKsMJkVrkcjV1ayT34iTW8RAXjoGKXWCv4cevGlUB0D2rskgeSkO" +
                "JMZVksCyNAO12apDfcg0xbFlLb+Su3n0zYKLsNt2EwIDAQAB");
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyData));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptedData = cipher.doFinal(data.getBytes("utf-8"));
        return Base64Util.encode(encryptedData);
    }

    public KeyStoreCipher() {
    }

    /**
     * Creates an RSA pair in AndroidKeyStore, valid for 30 years from now with serial 1. An empty
     * alias or one already present is left alone. The spec is built only on API 18 and above, and
     * errors are only logged.
     */
    private static void createKeyPairIfAbsent(String alias) {
        if ("".equals(alias)) {
            return;
        }

        try {
            if (!keyStore.containsAlias(alias)) {
                DebugLog.info("create key store");
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 30);
                KeyPairGeneratorSpec spec = null;
                if (Build.VERSION.SDK_INT >= 18) {
                    spec = new KeyPairGeneratorSpec.Builder(ActivityTracker.getInstance())
                            .setAlias(alias)
                            .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();
                }
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

                if (Build.VERSION.SDK_INT >= 18) {
                    generator.initialize(spec);
                }
                generator.generateKeyPair();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Expects the hex produced by aesEncrypt. Empty input gives "", and a length not divisible by
     * 32 (e.g. 48) comes back untouched, while 64 chars become 32 bytes, two AES blocks. Any
     * failure, including ciphers not yet built, returns the input unchanged.
     */
    public static synchronized String aesDecrypt(final String cipherTxt)
            throws NullPointerException {
        if (TextUtils.isEmpty(cipherTxt)) {
            return "";
        }
        if (cipherTxt.length() % 32 != 0) {
            DebugLog.info("string size error : " + cipherTxt.length());
            return cipherTxt;
        }

        String decryptTxt;
        try {
            byte[] cipherBytes = BitUtil.hexToBytes(cipherTxt);
            byte[] decryptBytes = aesDecryptCipher.doFinal(cipherBytes);
            decryptTxt = new String(decryptBytes, "utf-8");
        } catch (Exception e) {
            DebugLog.logException(e);
            decryptTxt = cipherTxt;
        }

        return decryptTxt;
    }

    public static String getTransformation() {
        return transformation;
    }

    /**
     * Encrypts the UTF-8 bytes after PKCS7 padding, e.g. "abc" (3 bytes) pads to 16 bytes and
     * gives 32 hex chars, while 16 input bytes give 64. On failure the plaintext comes back as is.
     */
    public static synchronized String aesEncrypt(final String plainTxt)
            throws NullPointerException {

        if (TextUtils.isEmpty(plainTxt)) {
            return "";
        }

        String cipherTxt;
        try {
            byte[] plainBytes = plainTxt.getBytes("utf-8");
            cipherTxt = BitUtil.toHexString(aesCipher.doFinal(plainBytes));
        } catch (Exception e) {
            DebugLog.logException(e);
            cipherTxt = plainTxt;
        }

        return cipherTxt;

    }

    /**
     * Works like aesEncrypt but with its own cipher and Base64Util output; aesDecrypt expects hex,
     * not this form.
     */
    public static synchronized String aesEncryptHex(final String plainTxt)
            throws NullPointerException {

        if (TextUtils.isEmpty(plainTxt)) {
            return "";
        }

        String cipherTxt;
        try {
            byte[] plainBytes = plainTxt.getBytes("utf-8");
            cipherTxt = Base64Util.encode(aesHexCipher.doFinal(plainBytes));
        } catch (Exception e) {
            DebugLog.logException(e);
            cipherTxt = plainTxt;
        }

        return cipherTxt;

    }

    /**
     * Load failures are only logged and leave keyStore null, which the RSA methods then turn into
     * pass-through results.
     */
    public static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Below API 18 nothing else is set up, so the AES ciphers stay null.
        if (Build.VERSION.SDK_INT >= 18) {
            String keyRSAAlias = "key2";
            createKeyPairIfAbsent(keyRSAAlias);
            if (Build.VERSION.SDK_INT < 28) {
                try {
                    privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyRSAAlias, null);
                    if (DebugFlags.debugEnabled) {
                        DebugLog.info("init aes key" + privateKeyEntry.toString());
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            // Migration runs before initAesKey, so a moved value fills the AES key slot and no
            // fresh key is generated over it.
            migrateOldKey();
            initAesKeySafely();
        }
    }

    /**
     * Reverses rsaEncrypt: it decodes with Base64Util, decrypts with the private key of "key2" and
     * reads the bytes as UTF-8. Empty input, a missing key or any failure returns the input
     * unchanged.
     */
    public static String rsaDecrypt(String cipherMessage) {
        if (TextUtils.isEmpty(cipherMessage)) {
            return cipherMessage;
        }
        String message = cipherMessage;
        if (!isApi28Plus && privateKeyEntry == null) {
            return cipherMessage;
        }
        if (isApi28Plus && keyStore == null) {
            return cipherMessage;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            if (isApi28Plus) {
                cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey("key2", null));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            }
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64Util.decode(cipherMessage)), cipher);
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }
            byte[] bytes = new byte[values.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i);
            }

            message = new String(bytes, 0, bytes.length, "utf-8");
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return message;
    }

    /**
     * 迁移旧版本key，用过新版本密钥进行加解密
     */
    private static void migrateOldKey() {
        String cipherMessage = KeyConfig.getInstance().getAccessKey();

        // A stored access key of "" or "0" means there is nothing to migrate.
        if (TextUtils.isEmpty(cipherMessage) || cipherMessage.equals("0")) {
            return;
        }

        DebugLog.info("checkNewKey start");

        if (keyStore == null) {
            DebugLog.error("keyStore is null");
            return;
        }

        KeyStore.PrivateKeyEntry oldPrivateKeyEntry = null;
        // Below API 28 the old alias is read as an entry, while on API 28 and above its private
        // key is fetched directly in the try below.
        if (!isApi28Plus) {
            try {
                oldPrivateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("key", null);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }

        if (!isApi28Plus && oldPrivateKeyEntry == null) {
            DebugLog.error("oldPrivateKeyEntry is null");
            return;
        }

        String decryptStr = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            if (isApi28Plus) {
                cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey("key", null));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, oldPrivateKeyEntry.getPrivateKey());
            }
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64Util.decode(cipherMessage)), cipher);
            ArrayList<Byte> values = new ArrayList<Byte>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }
            byte[] bytes = new byte[values.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i);
            }

            decryptStr = new String(bytes, 0, bytes.length, "utf-8");
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // A failed decrypt leaves the access key in place, so migration is tried again on the next
        // initKeyStore.
        if (decryptStr == null) {
            DebugLog.error("decryptStr is null");
            return;
        }
        // Re-wraps the recovered value under "key2" into the AES key slot, where initAesKey then
        // decodes it as the AES key. Clearing the access key stops a second migration.
        KeyConfig.getInstance().setAesKey(rsaEncrypt(decryptStr));
        //清空Access key
        KeyConfig.getInstance().setAccessKey("");
        DebugLog.info("checkNewKey end");
    }


    /**
     * Keeps exceptions from initAesKey from escaping initKeyStore; they are only logged.
     */
    private static void initAesKeySafely() {
        try {
            initAesKey();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    private static void initAesKey() {
        DebugLog.info("init aes key");
        // An empty or "0" slot gets a new 128-bit key, which is Base64Util encoded and then
        // RSA-wrapped before it is stored.
        if (KeyConfig.getInstance().getAesKey().equals("0")
                || TextUtils.isEmpty(KeyConfig.getInstance().getAesKey())) {
            byte[] rawAesKey = generateAesKey();
            if (DebugFlags.debugEnabled) {
                DebugLog.info("set aes key");
            }

            //use public encrypt
            KeyConfig.getInstance().setAesKey(rsaEncrypt(Base64Util.encode(rawAesKey)));
        }

        // The key is always read back through rsaDecrypt, so a freshly generated key and a stored
        // one take the same path.
        aesKey = Base64Util.decode(rsaDecrypt(KeyConfig.getInstance().getAesKey()));
        if (DebugFlags.debugEnabled) {
            DebugLog.info("get aes key");
        }
        SecretKeySpec originalKey = new SecretKeySpec(aesKey, "AES");
        // CBC with an IV is used only when ivSpec is set and transformation names CBC; otherwise
        // the ciphers are initialised without an IV.
        if (ivSpec != null && transformation.contains("CBC")) {
            if (DebugFlags.debugEnabled) {
                DebugLog.info("init aes key cbc");
            }
            try {
                // Each role gets its own instance, since every Cipher holds its own mode and
                // buffered state.
                aesCipher = Cipher.getInstance(transformation);
                aesCipher.init(Cipher.ENCRYPT_MODE, originalKey, ivSpec);

                aesHexCipher = Cipher.getInstance(transformation);
                aesHexCipher.init(Cipher.ENCRYPT_MODE, originalKey, ivSpec);

                aesDecryptCipher = Cipher.getInstance(transformation);
                aesDecryptCipher.init(Cipher.DECRYPT_MODE, originalKey, ivSpec);
            } catch (Exception e) {
                DebugLog.logException(e);
            }

        } else {
            if (DebugFlags.debugEnabled) {
                DebugLog.info("init aes key no cbc");
            }
            try {
                aesCipher = Cipher.getInstance(transformation);
                aesCipher.init(Cipher.ENCRYPT_MODE, originalKey);

                aesHexCipher = Cipher.getInstance(transformation);
                aesHexCipher.init(Cipher.ENCRYPT_MODE, originalKey);

                aesDecryptCipher = Cipher.getInstance(transformation);
                aesDecryptCipher.init(Cipher.DECRYPT_MODE, originalKey);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Null until initAesKey has run.
     */
    public static byte[] getAesKey() {
        return aesKey;
    }

    /**
     * Wraps the input with the public key from the "key2" certificate and returns it through
     * Base64Util. Empty input, a missing key or any failure returns the input unchanged.
     */
    public static String rsaEncrypt(String messageString) {
        if (TextUtils.isEmpty(messageString)) {
            DebugLog.info("content is empty");
            return messageString;
        }
        if (!isApi28Plus && privateKeyEntry == null) {
            DebugLog.info("encrypt null");
            return messageString;
        }

        if (isApi28Plus && keyStore == null) {
            DebugLog.info("encrypt null");
            return messageString;
        }

        byte[] bytes = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            if (isApi28Plus) {
                cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate("key2").getPublicKey());
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            cipherOutputStream.write(messageString.getBytes("UTF-8"));
            // close() runs the final cipher step, so the output array is complete only after it.
            cipherOutputStream.close();
            bytes = outputStream.toByteArray();
        } catch (Exception e) {
            DebugLog.logException(e);
            return messageString;
        }

        return Base64Util.encode(bytes);
    }

    /**
     * Returns a 16-byte key, or null if generation fails. The SHA1PRNG source depends on the SDK.
     * It is the default provider on 28 and above and below 17, the inline CryptoProvider on 24 to
     * 27, and the provider named "Crypto" on 17 to 23.
     */
    private static byte[] generateAesKey() {
        byte[] rawAesKey = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk >= 28) {
                kgen.init(128 /* bits */, SecureRandom.getInstance("SHA1PRNG"));
            } else if (sdk > 23) {
                kgen.init(128 /* bits */, SecureRandom.getInstance("SHA1PRNG", new CryptoProvider()));
            } else if (sdk >= 17) {
                kgen.init(128 /* bits */, SecureRandom.getInstance("SHA1PRNG", "Crypto"));
            } else {
                kgen.init(128 /* bits */, SecureRandom.getInstance("SHA1PRNG"));
            }
            rawAesKey = kgen.generateKey().getEncoded();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        return rawAesKey;
    }

    /**
     * Registers one SecureRandom service, SHA1PRNG, by class name; the class is looked up when
     * getInstance asks for it.
     */
    public static class CryptoProvider extends Provider {
        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
