/*
 * A singleton opens one private preference file lazily and offers plain string and int access,
 * plus an encrypted string pair built on EncryptUtil. The no-login password picks between plain
 * and encrypted storage according to whether EncryptUtil has a key at the moment of each call.
 * Storing and reading must therefore both happen on the same side of the key being set.
 */
package com.taltalia.qvweb.publico.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.publico.utils.LogUtil;

/**
 * The SDK's own preferences: the no-login account it registered, server addresses the P2P clients
 * keep, and values stored encrypted with EncryptUtil.
 */
public class SpUtil {
    private static final String SP_NAME = "qv_sdk_config";
    private static final String KEY_NO_LOGIN_USER_NAME = "no_login_user_name";
    private static final String KEY_NO_LOGIN_PASSWORD = "no_login_password";

    private SharedPreferences sharedPreferences;

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The application context, taken from the running process when the SDK was not handed one.
     */
    @SuppressLint("PrivateApi")
    static Context getContext() {
        try {
            // Any exception from this lookup becomes an IllegalStateException, so the first
            // preference access fails loudly instead of running on without a context.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    private synchronized SharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public String getValue(String key) {
        // A missing key reads as "", so an absent value and an empty one look the same.
        return getPreferences().getString(key, "");
    }

    public void setValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public int getIntValue(String key) {
        // A missing int key reads as -1, so a stored -1 cannot be told from no value.
        return getPreferences().getInt(key, -1);
    }

    public void setIntValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    /**
     * Empty when nothing is stored or the stored value cannot be decrypted with the current key.
     */
    public String getEncryptValue(String key) {
        String value = getPreferences().getString(key, "");
        // Returning early here means "" is never handed to decrypt.
        if (value.isEmpty()) {
            return "";
        }
        try {
            return EncryptUtil.decrypt(value);
        } catch (Exception e) {
            LogUtil.e("decrypt " + key + " failed: " + e);
            return "";
        }
    }

    public void setEncryptValue(String key, String value) {
        // Null or empty input is stored as plain "", which getEncryptValue returns as "" without
        // trying to decrypt.
        if (value == null || value.isEmpty()) {
            setValue(key, "");
            return;
        }
        try {
            setValue(key, EncryptUtil.encrypt(value));
        } catch (Exception e) {
            LogUtil.e("encrypt " + key + " failed: " + e);
        }
    }

    public String getNoLoginUserName() {
        return getValue(KEY_NO_LOGIN_USER_NAME);
    }

    public void setNoLoginUserName(String userName) {
        setValue(KEY_NO_LOGIN_USER_NAME, userName);
    }

    /**
     * The password is kept encrypted once the key is set, else as given.
     */
    public String getNoLoginPassword() {
        // Two mismatches can occur. A password saved before the key was set is then read with
        // decrypt, which fails and returns "". A password saved encrypted but read before the key
        // is set comes back as its Base64 cipher text.
        return EncryptUtil.isIsInit() ? getEncryptValue(KEY_NO_LOGIN_PASSWORD) : getValue(KEY_NO_LOGIN_PASSWORD);
    }

    public void setNoLoginPassword(String password) {
        if (EncryptUtil.isIsInit()) {
            setEncryptValue(KEY_NO_LOGIN_PASSWORD, password);
        } else {
            setValue(KEY_NO_LOGIN_PASSWORD, password);
        }
    }

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final SpUtil instance = new SpUtil();
    }
}
