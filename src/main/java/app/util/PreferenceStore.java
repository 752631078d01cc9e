/*
 * Base class for a named SharedPreferences file: the subclass supplies the name and gets typed
 * getters and setters. The SharedPreferences object and a single Editor are created on first use
 * and then reused. When no context has been set, ActivityTracker.getInstance() supplies one. Every
 * write commits synchronously right after its put.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.util.ActivityTracker;

public abstract class PreferenceStore {
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    /**
     * Read only once, on the first getPreferences call; a different name returned later has no
     * effect on the file already opened.
     */
    protected abstract String getPreferenceName();

    /**
     * Returns -1 when the key is absent.
     */
    protected int getIntDefault(String key) {
        return getIntValue(key, -1);
    }

    protected boolean getBooleanDefault(String key) {
        return getBooleanValue(key, false);
    }

    protected boolean getBooleanValue(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    protected int getIntValue(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    protected SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    protected SharedPreferences getPreferences() {
        if (preferences == null) {
            if (context == null) {
                context = ActivityTracker.getInstance();
            }
            String preferenceName = getPreferenceName();
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * The value passes through KeyStoreCipher.aesEncrypt and is stored as a plain string;
     * getDecryptedString reverses it with aesDecrypt.
     */
    protected void putEncryptedString(String key, String value) {
        putString2(key, KeyStoreCipher.aesEncrypt(value));
    }

    protected String getDecryptedString(String key) {
        return KeyStoreCipher.aesDecrypt(getString2(key));
    }

    public String getString2(String key) {
        // A missing key reads as an empty string, not null.
        return getPreferences().getString(key, "");
    }

    public void putString2(String key, String value) {
        getEditor().putString(key, value);
        getEditor().commit();
    }

    protected void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value);
        getEditor().commit();
    }

    protected void putInt2(String key, int value) {
        getEditor().putInt(key, value);
        getEditor().commit();
    }

    public void remove2(String key) {
        getEditor().remove(key);
        getEditor().commit();
    }

}
