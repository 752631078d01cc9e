// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): a column of
// a table, as the tables' ALL_COLUMN_PROPERTIES list them and select() takes them.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.Query;

public interface IProperty extends Query {

    Class<?> getTable();

    /**
     * The column's name as a cursor is read by.
     */
    String getCursorKey();
}
