/*
 * Keeps the app's persistent settings as one process-wide object built on PreferenceStore, each
 * setting under a fixed key with a typed getter and setter. Most values are stored as they are;
 * API, ASI and the two coordinates go through putEncryptedString and getDecryptedString, and sound
 * items encrypt both key and value with KeyStoreCipher. Per-device Wi-Fi entries are keyed by a
 * prefix plus a hash of the device id, giving one entry per device. Each getter supplies its own
 * fallback for an absent key, and these fallbacks differ between settings.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.text.TextUtils;

import app.util.DebugLog;
import app.util.HashUtil;
import app.util.KeyStoreCipher;
import app.util.PreferenceStore;

import com.taltalia.qvfun.publico.common.AppConstants;

public class AppSettings extends PreferenceStore {
    private static final String K_AAP2 = "AAP_2";
    private static final String K_AAM = "aam";
    private static final String K_AIF = "AIF";
    private static final String K_AIS = "AIS";
    private static final String K_AISP = "aisp";
    private static final String K_AIV = "AIV";
    private static final String K_AISSH = "AISSH";
    private static final String K_AISSW = "AISSW";
    private static final String K_ACLA = "ACLA";
    private static final String K_ACLO = "ACLO";
    private static final String K_ADCPU = "adcpu";
    private static final String K_API = "API";
    private static final String K_APM = "APM";
    private static final String K_APND = "APND";
    private static final String K_APP = "APP";
    private static final String K_ASI = "ASI";
    private static final String K_ASCM = "ascm";
    private static final String K_ADCV = "adcv";
    /**
     * Prefixes joined to a hashed device id or to a caller's key, so each device or sound item
     * gets its own entry.
     */
    private static final String K_DWBC_PREFIX = "DWBC_";
    private static final String K_DWBS_PREFIX = "DWBS_";
    private static final String K_SI_PERFIX = "si_";
    private static final String K_MOBILE_NETWORK_TIP = "mobile_network_tip";
    private static final String K_NOTIFICATION_SOUND = "notificationSound";
    private static final String K_VIBRATION = "vibration";
    private static final String K_FEATURE_ENABLED = "feature_enabled";
    private static final String K_NOTIFY_CHANNEL_STATE = "notify_channel_state";
    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the single
     * instance is built lazily.
     */
    private static class SingletonHolder {
        private static final AppSettings instance = new AppSettings();
    }

    private AppSettings() {}

    public static AppSettings getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected String getPreferenceName() {
        // Supplies the name the PreferenceStore base uses for the preference file behind every key
        // in this class.
        return "config";
    }

    public int getDefaultMode() {
        // Falls back to 0 when no mode has been stored.
        return getIntValue(K_AAM, 0);
    }

    public void setAap2(boolean aap2) {
        putBoolean2(K_AAP2, aap2);
    }

    public void setAam(int aam) {
        putInt2(K_AAM, aam);
    }

    public void setAisp(boolean aisp) {
        putBoolean2(K_AISP, aisp);
    }
    public void setAis(boolean ais) {
        putBoolean2(K_AIS, ais);
    }


    public void setAissh(int sh) {
        putInt2(K_AISSH, sh);
    }

    public void setMobileNetworkTip(boolean mobileNetworkTip) {
        putBoolean2(K_MOBILE_NETWORK_TIP, mobileNetworkTip);
    }

    public void setNotificationSound(boolean notificationSound) {
        putBoolean2(K_NOTIFICATION_SOUND, notificationSound);
    }

    // both the key and the value are stored encrypted
    public void setSoundItem(String key, String value) {
        // The prefix is added before encryption, so the stored key is the ciphertext of "si_" plus
        // the key; getSoundItem and removeSoundItem rebuild it the same way.
        putString2(KeyStoreCipher.aesEncrypt(K_SI_PERFIX + key), KeyStoreCipher.aesEncrypt(value));
    }

    public String getSoundItem(String key) {
        // Finds the entry by encrypting the lookup key again, which matches the stored key only
        // when aesEncrypt gives the same output for the same input.
        return KeyStoreCipher.aesDecrypt(getString2(KeyStoreCipher.aesEncrypt(K_SI_PERFIX + key)));
    }

    public void setVibration(boolean vibration) {
        putBoolean2(K_VIBRATION, vibration);
    }

    public void removeSoundItem(String key) {
        // Reads and decrypts the value first; the entry is removed only when that value is
        // non-empty, so an entry whose value decrypts to empty stays in the store.
        String value = getSoundItem(key);
        if (!TextUtils.isEmpty(value)) {
            remove2(KeyStoreCipher.aesEncrypt(K_SI_PERFIX + key));
        }
    }

    public int getAisshValue() {
        return getIntDefault(K_AISSH);
    }

    public int getAisswValue() {
        return getIntDefault(K_AISSW);
    }


    public void setAissw(int sw) {
        putInt2(K_AISSW, sw);
    }


    public void setApp(int app) {
        putInt2(K_APP, app);
    }


    public int getApm() {
        // A stored -1 is reported as 1; every other value passes through unchanged.
        int apm = getIntDefault(K_APM);
        if (apm == -1) {
            apm = 1;
        }
        return apm;
    }

    public String getApi() {
        return getDecryptedString(K_API);
    }

    public void setApi(String api) {
        putEncryptedString(K_API, api);
    }

    public int getAscm() {
        // Reads straight from the preferences with 1 as the fallback instead of going through the
        // base class helpers.
        return getPreferences().getInt(K_ASCM, 1);
    }

    public void setAsi(String asi) {
        putEncryptedString(K_ASI, asi);
    }

    public boolean isApnd() {
        return getBooleanDefault(K_APND);
    }

    public void setApnd(boolean apnd) {
        putBoolean2(K_APND, apnd);
    }

    public boolean isFeatureEnabled() {
        return getBooleanValue(K_FEATURE_ENABLED, false);
    }

    public void setFeatureEnabled(boolean enabled) {
        putBoolean2(K_FEATURE_ENABLED, enabled);
    }

    /**
     * State of the notification channels: 2 once the old channels are cleared; absent reads 1.
     */
    public int getNotifyChannelState() {
        return getIntValue(K_NOTIFY_CHANNEL_STATE, 1);
    }

    public void setNotifyChannelState(int state) {
        putInt2(K_NOTIFY_CHANNEL_STATE, state);
    }

    public boolean isAap2() {
        return getBooleanDefault(K_AAP2);
    }

    public boolean isTestEnvironment() {
        // Comes from AppConstants.debugEnabled, not from the stored preferences, so no setter here
        // changes it.
        return AppConstants.debugEnabled;
    }

    public boolean isAisp() {
        // Absent key reads as true.
        return getPreferences().getBoolean(K_AISP, true);
    }

    public boolean isAis() {
        return getBooleanDefault(K_AIS);
    }

    public boolean isMobileNetworkTip() {
        // Absent key reads as true, so the tip shows until it is explicitly turned off.
        return getBooleanValue(K_MOBILE_NETWORK_TIP, true);
    }

    public boolean isNotificationSound() {
        // Absent key reads as true; vibration below defaults to false instead.
        return getPreferences().getBoolean(K_NOTIFICATION_SOUND, true);
    }

    public boolean isVibration() {
        return getPreferences().getBoolean(K_VIBRATION, false);
    }

    public boolean isAif() {
        return getBooleanDefault(K_AIF);
    }

    public void setAif(boolean aif) {
        putBoolean2(K_AIF, aif);
    }

    public void setAdcv(int adcv) {
        putInt2(K_ADCV, adcv);
    }

    public void setAdcpu(String adcpu) {
        putString2(K_ADCPU, adcpu);
    }

    public int getAdcv() {
        return getIntDefault(K_ADCV);
    }

    public String getAdcpu() {
        return getString2(K_ADCPU);
    }

    public void setDeviceWifiCode(String deviceId, String wifiCode) {
        // The key is "DWBC_" plus md5Compact(deviceId), and getDeviceWifiCode must hash the same
        // way; signal entries use "DWBS_" and sha256Hex, so codes and signals never share a key.
        putEncryptedString(K_DWBC_PREFIX + HashUtil.md5Compact(deviceId), wifiCode);
    }

    public String getDeviceWifiCode(String deviceId) {
        return getDecryptedString(K_DWBC_PREFIX + HashUtil.md5Compact(deviceId));
    }

    public void setDeviceWifiSignal(String deviceId, int wifiSignal) {
        putInt2(K_DWBS_PREFIX + HashUtil.sha256Hex(deviceId), wifiSignal);
    }

    public int getDeviceWifiSignal(String deviceId) {
        // Falls back to 0 for a device with no stored signal.
        return getIntValue(K_DWBS_PREFIX + HashUtil.sha256Hex(deviceId), 0);
    }

    public void setAcla(double acla) {
        // Stored as the decimal text from String.valueOf, for example 48.5 becomes "48.5", then
        // encrypted; getAcla parses it back.
        putEncryptedString(K_ACLA, String.valueOf(acla));
    }

    public void setAclo(double aclo) {
        putEncryptedString(K_ACLO, String.valueOf(aclo));
    }

    public double getAcla() {
        String acla = getDecryptedString(K_ACLA);
        // Missing or empty text and text that fails to parse both yield 0, so a stored 0 cannot be
        // told apart from no value.
        if (!TextUtils.isEmpty(acla)) {
            try {
                return Double.parseDouble(acla);
            } catch (Exception e) {
                DebugLog.error(e.toString());
            }
        }
        return 0;
    }

    public double getAclo() {
        String aclo = getDecryptedString(K_ACLO);
        if (!TextUtils.isEmpty(aclo)) {
            try {
                return Double.parseDouble(aclo);
            } catch (Exception e) {
                DebugLog.error(e.toString());
            }
        }
        return 0;
    }

    public int getAiv() {
        // Absent key reads as 1.
        return getIntValue(K_AIV, 1);
    }

    public void setAiv(int aiv) {
        putInt2(K_AIV, aiv);
    }

    public String getAsi() {
        return getDecryptedString(K_ASI);
    }
}
