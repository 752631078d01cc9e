// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): a part of a
// statement that has SQL text.
package com.raizlabs.android.dbflow.sql;

public interface Query {
    String getQuery();
}
