// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): what
// opens a database's file and hands out the open database.
package com.raizlabs.android.dbflow.structure.database;

public interface OpenHelper {

    DatabaseWrapper getDatabase();

    void setDatabaseListener(DatabaseHelperListener helperListener);

    void closeDB();
}
