// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): told when
// a database is opened, created or upgraded.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseHelperListener {

    void onOpen(DatabaseWrapper database);

    void onCreate(DatabaseWrapper database);

    void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion);
}
