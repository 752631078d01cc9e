package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the cloud is: the address of each cloud service (0 the user-auth service, 1 the alarm
 * service) and the region the account was placed in. The SDK sets the addresses it was
 * initialised with; the server setting (setServerUrl, or the system property qvweb.server.url)
 * points every cloud service at one base URL instead, as a test does with a stand-in on
 * 127.0.0.1.
 */
public class QvLocationManager {
    public static final int URL_TYPE_USER_AUTH = 0;
    public static final int URL_TYPE_ALARM = 1;
    public static final String SERVER_URL_PROPERTY = "qvweb.server.url";

    /**
     * Concurrent map, because addresses can be set while the down-channel thread reads them.
     */
    private final Map<Integer, String> urls = new ConcurrentHashMap<>();
    /**
     * The system property is read once, when the instance is created; a later change to it takes
     * effect only through setServerUrl.
     */
    private volatile String serverUrl = normalize(System.getProperty(SERVER_URL_PROPERTY));
    private volatile int currentRegionId;

    private QvLocationManager() {
    }

    public static QvLocationManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The server setting: a base URL such as "http://127.0.0.1:8080/" for all cloud services, or
     * null to use the addresses the SDK was given.
     */
    public void setServerUrl(String url) {
        // Null or blank clears the server setting, and each service's own address is used again.
        serverUrl = normalize(url);
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setCurrentUrl(int type, String url) {
        String normalized = normalize(url);
        // A null or blank address removes the entry, so getCurrentUrl then returns "".
        if (normalized == null) {
            urls.remove(type);
        } else {
            urls.put(type, normalized);
        }
    }

    /**
     * Base URL ("scheme://host:port/") of the service, or "" when none is known.
     */
    public String getCurrentUrl(int type) {
        // The server setting overrides every service type alike.
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        String url = urls.get(type);
        return url == null ? "" : url;
    }

    public int getCurrentRegionId() {
        return currentRegionId;
    }

    public void setCurrentRegionId(int regionId) {
        currentRegionId = regionId;
    }

    private static String normalize(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    private static class InstanceHolder {
        private static final QvLocationManager instance = new QvLocationManager();
    }
}
