// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): an open
// database that queries and statements run on.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseWrapper {

    void execSQL(String query);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    int getVersion();

    DatabaseStatement compileStatement(String rawQuery);

    /**
     * Runs a query whose values are given as bind arguments.
     */
    FlowCursor rawQuery(String query, String[] selectionArgs);
}
