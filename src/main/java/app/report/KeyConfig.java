/*
 * Singleton preference store named "config" that holds two strings. It reads and writes them
 * through the parent's getString2 and putString2 under fixed keys.
 */
package app.report;

import app.config.DebugFlags;
import app.util.DebugLog;
import app.util.PreferenceStore;

public class KeyConfig extends PreferenceStore {
    private KeyConfig() {
    }

    private static class KeyConfigHolder {
        private static final KeyConfig instance = new KeyConfig();
    }

    public static KeyConfig getInstance() {
        return KeyConfigHolder.instance;
    }

    @Override
    protected String getPreferenceName() {
        return "config";
    }

    public String getAesKey() {
        // When DebugFlags is on, only the fact of access is logged, never the key value itself.
        if (DebugFlags.debugEnabled) {
            DebugLog.info("get aes key");
        }

        return getString2("LAKN");
    }

    public void setAesKey(String aesKey) {
        if (DebugFlags.debugEnabled) {
            DebugLog.info("set aes key");
        }

        putString2("LAKN", aesKey);
    }

    public String getAccessKey() {
        return getString2("LAK");
    }

    public void setAccessKey(String key) {
        putString2("LAK", key);
    }
}
