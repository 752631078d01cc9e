package com.taltalia.qvfun.publico.manager;

import app.device.util.ActivityTracker;

import com.taltalia.qvfun.publico.helper.InitHelper;

/**
 * Called by every screen as it is created: makes sure the app's start (InitHelper) has run once.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init() {
        // If ActivityTracker has no application yet (null), nothing runs and the next screen tries
        // again.
        InitHelper.getInstance().init(ActivityTracker.getInstance());
    }
}
