// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): a compiled
// statement that the table adapters bind their values to. Only the members the app calls.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    void bindStringOrNull(int index, String value);

    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindNumberOrNull(int index, Number value);

    void bindDoubleOrNull(int index, Double value);

    void bindNull(int index);

    void clearBindings();

    long executeInsert();

    long executeUpdateDelete();

    long simpleQueryForLong();

    void execute();

    void close();
}
