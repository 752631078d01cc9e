// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): SELECT of
// some columns (all when none are named), or of their count.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select implements Query {

    private final boolean count;
    private final IProperty[] properties;

    Select(boolean count, IProperty... properties) {
        this.count = count;
        this.properties = properties;
    }

    public boolean isCount() {
        return count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    @Override
    public String getQuery() {
        StringBuilder columns = new StringBuilder();
        if (properties.length == 0) {
            columns.append('*');
        } else {
            for (int i = 0; i < properties.length; i++) {
                if (i > 0) {
                    columns.append(',');
                }
                columns.append(properties[i].getQuery());
            }
        }
        return count ? "SELECT COUNT(" + columns + ")" : "SELECT " + columns;
    }
}
