package com.raizlabs.android.dbflow.config;

import lib.base.feature.db.AppDatabase_Database;

/**
 * The app's database holder, which FlowManager.init loads by this name. Written by hand in place of
 * the class DBFlow's annotation processor generates in the app.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        // The instance is not kept. It is given this holder, so any registering is done by its
        // constructor.
        new AppDatabase_Database(this);
    }
}
