// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): a typed
// column of a table, giving the conditions a query filters on.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    /**
     * The back-quoted column name.
     */
    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getCursorKey() {
        return getQuery();
    }

    /**
     * column = value
     */
    public Operator<T> eq(T value) {
        return Operator.<T>op(getQuery()).eq(value);
    }

    /**
     * column IN (values)
     */
    public Operator.In<T> in(Collection<T> values) {
        return Operator.<T>op(getQuery()).in(values);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
