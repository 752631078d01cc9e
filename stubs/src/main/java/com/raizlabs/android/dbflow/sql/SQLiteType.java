// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): the SQLite
// column types a migration adds columns with.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
