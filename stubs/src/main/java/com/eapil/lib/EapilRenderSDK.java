/*
 * Stand-in for the fish-eye renderer's entry point (com.eapil.lib.EapilRenderSDK), not the
 * renderer's code. The renderer is licensed by an app key checked by its maker; no such check can be
 * made here, so the stand-in never grants the licence: initialisation reports onAuthFailed and the
 * renderer stays unlicensed (the stand-in player shows the plain, unwarped frame).
 */
package com.eapil.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class EapilRenderSDK {
    private static final EapilRenderSDK INSTANCE = new EapilRenderSDK();

    private volatile String appKey;
    private volatile boolean authorized;

    public static EapilRenderSDK getInstace() {
        return INSTANCE;
    }

    public void initEapilRenderSDK(Context context, String appKey, EapilSDKCallback callback) {
        this.appKey = appKey;
        this.authorized = false;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onAuthFailed);
        }
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getAppKey() {
        return appKey;
    }
}
