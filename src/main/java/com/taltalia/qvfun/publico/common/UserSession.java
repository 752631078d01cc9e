/*
 * Holds the current session as static fields shared through the process, plus two settings cached
 * from AppSettings. authMode and featureEnabled are read from AppSettings on first use and kept in
 * memory. Their setters update both the cache and AppSettings, so reads after a set never go back
 * to storage.
 */
package com.taltalia.qvfun.publico.common;

import app.gallery.model.GalleryItem;
import app.util.DebugLog;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class UserSession {
    public static String username;
    public static String password;
    private static User currentUser;
    public static String token;
    public static String account;
    public static Device currentDevice;
    public static boolean demoFlag;
    public static boolean remoteFlag;
    public static List<GalleryItem> callbacks = new ArrayList<>();
    public static String lastUrl = null;
    public static Boolean pendingFlag = null;

    private static Integer authMode;
    private static Boolean featureEnabled;

    public static void setCurrentUser(User user) {
        currentUser = user;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    // ====== Feature Toggle Access Methods ======

    /**
     * 判断当前是否为验证模式
     */
    public static boolean isAuthModeOn() {
        // Same lazy load as getAuthMode, so whichever is called first fills the shared cache.
        if (authMode == null) {
            authMode = AppSettings.getInstance().getDefaultMode();
        }
        // Only mode 1 counts as on; any other value is off.
        return authMode == 1;
    }

    /**
     * 判断当前功能是否启用
     */
    public static boolean isFeatureEnabled() {
        if (featureEnabled == null) {
            featureEnabled = AppSettings.getInstance().isFeatureEnabled();
        }
        return featureEnabled;
    }

    /**
     * 获取验证模式，首次调用时从本地设置读取
     */
    public static int getAuthMode() {
        if (authMode == null) {
            authMode = AppSettings.getInstance().getDefaultMode();
        }
        return authMode;
    }

    /**
     * 设置验证模式，并写入本地设置
     */
    public static void setAuthMode(int mode) {
        DebugLog.info("setAuthMode: " + mode);
        // The cache is set before storage, so getAuthMode returns the new mode at once whatever
        // setAam does.
        authMode = mode;
        AppSettings.getInstance().setAam(mode);
    }

    /**
     * 设置功能是否启用，并写入本地设置
     */
    public static void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
        AppSettings.getInstance().setFeatureEnabled(enabled);
    }

    /**
     * True while an account is logged in (remoteFlag).
     */
    public static boolean isLoggedIn() {
        // Only remoteFlag is read, and that field is public, so any code that writes it changes
        // this result.
        return remoteFlag;
    }

    public static boolean isLimitedMode() {
        // Always false as written; no state affects it.
        return false;
    }

}
