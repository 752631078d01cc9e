// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): where the
// app's queries start (select, count, delete).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(false, properties);
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select(true, properties);
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }
}
