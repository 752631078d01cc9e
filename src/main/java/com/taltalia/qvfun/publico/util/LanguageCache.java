/*
 * Keeps one string per device and channel in the 'lan_cache' preference file, written and read
 * through PreferenceStore's encrypted string methods on a lazily created singleton. put and get
 * both build the key as 'ai_' plus HashUtil.sha256Hex of deviceId followed by channelName, so a
 * lookup hits only with the same pair.
 */
package com.taltalia.qvfun.publico.util;

import app.util.HashUtil;
import app.util.PreferenceStore;

public class LanguageCache extends PreferenceStore {

    public static LanguageCache getInstance() {
        return LanguageCache.InstanceHolder.INSTANCE;
    }

    public void put(String deviceId, String channelName, String value) {
        String hash = HashUtil.sha256Hex(deviceId + channelName);
        String key = "ai_" + hash;
        putEncryptedString(key, value);
    }

    public String get(String deviceId, String channelName) {
        String hash = HashUtil.sha256Hex(deviceId + channelName);
        String key = "ai_" + hash;
        return getDecryptedString(key);
    }

    private LanguageCache() {
    }

    @Override
    protected String getPreferenceName() {
        return "lan_cache";
    }

    private static class InstanceHolder {
        private static final LanguageCache INSTANCE = new LanguageCache();
    }
}
