/*
 * A singleton opens one private preference file the first time a method needs it, and stores every
 * entry as Gson JSON. The device cache array has one key, fish-eye titles get one key per device
 * umid, and all LAN data sits in one JSON map under a single key. Readers turn empty or unparsable
 * JSON into an empty array or map instead of throwing. Writers use apply, so saves finish
 * asynchronously.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device data the SDK caches between runs, as JSON in its own preferences: the device cache of the
 * app, the OSD titles of fish-eye devices, and the LAN address data of local devices.
 */
public class QvCacheSpUtil {
    private static final String SP_NAME = "qv_sdk_cache";
    private static final String KEY_APP_DEVICE_CACHE = "app_device_cache";
    private static final String KEY_FISH_EYE_OSD = "fish_eye_osd_";
    /**
     * All local devices share this key. Inside the stored map each entry is keyed by ip, "|" and
     * password.
     */
    private static final String KEY_APP_DEVICE_IP_DATA = "app_device_ip_data";

    private final Gson gson = new Gson();
    private SharedPreferences sharedPreferences;

    private QvCacheSpUtil() {
    }

    public static QvCacheSpUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Synchronized so that two threads opening the file at once end up with one instance. The
     * context comes from SpUtil.getContext.
     */
    private synchronized SharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = SpUtil.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * An empty array when nothing is cached or the cache cannot be read.
     */
    public QvDeviceCache[] getAppDeviceCache() {
        String json = getPreferences().getString(KEY_APP_DEVICE_CACHE, "");
        if (json.isEmpty()) {
            return new QvDeviceCache[0];
        }
        try {
            QvDeviceCache[] caches = gson.fromJson(json, QvDeviceCache[].class);
            // Gson yields null for JSON text "null". That case and a parse failure both come back
            // as an empty array, so callers never get null.
            return caches == null ? new QvDeviceCache[0] : caches;
        } catch (Exception e) {
            LogUtil.e("device cache unreadable: " + e);
            return new QvDeviceCache[0];
        }
    }

    public void setAppDeviceCache(QvDeviceCache[] caches) {
        // A null array is stored as "", which getAppDeviceCache reads back as an empty array. Null
        // and empty therefore round-trip the same.
        getPreferences().edit().putString(KEY_APP_DEVICE_CACHE, caches == null ? "" : gson.toJson(caches)).apply();
    }

    public void setFishEyeOsd(String umid, List<QvDeviceTimeTitleInfo> titles) {
        // Each device gets its own key; for example, umid "ab12" becomes "fish_eye_osd_ab12". A
        // null list is written as the JSON text "null".
        getPreferences().edit().putString(KEY_FISH_EYE_OSD + umid, gson.toJson(titles)).apply();
    }

    public void removeFishEyeOsd(String umid) {
        getPreferences().edit().remove(KEY_FISH_EYE_OSD + umid).apply();
    }

    /**
     * Drops the LAN data kept for a local device under this address and password.
     */
    public void removeAppDeviceIpDataCache(String ip, String password) {
        Map<String, String> map = getIpData();
        // For example, ip "A" and password "p" form the key "A|p". The whole map is written back
        // only when an entry was actually removed, so a miss costs no write.
        if (map.remove(ip + "|" + password) != null) {
            getPreferences().edit().putString(KEY_APP_DEVICE_IP_DATA, gson.toJson(map)).apply();
        }
    }

    private Map<String, String> getIpData() {
        String json = getPreferences().getString(KEY_APP_DEVICE_IP_DATA, "");
        if (json.isEmpty()) {
            return new HashMap<>();
        }
        try {
            Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            return map == null ? new HashMap<>() : map;
        } catch (Exception e) {
            // An unreadable map is dropped silently here, unlike the logged failure in
            // getAppDeviceCache. A later removal then finds nothing and writes nothing.
            return new HashMap<>();
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and class initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final QvCacheSpUtil instance = new QvCacheSpUtil();
    }
}
