// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): a condition
// on one column (= value, IN values); values become bind arguments.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Operator<T> implements SQLOperator {

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    private final String columnName;
    private String operation = "";
    private Object value;

    Operator(String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    public String columnName() {
        return columnName;
    }

    public Object value() {
        return value;
    }

    public Operator<T> eq(T value) {
        this.operation = "=";
        this.value = value;
        return this;
    }

    public In<T> in(Collection<T> values) {
        return new In<>(this, values);
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        // DBFlow writes the value into the SQL text as an escaped literal; here it goes in as a
        // "?" bind argument kept in the builder, while a null value still gives =NULL.
        queryBuilder.append(columnName).append(operation).appendArgument(value);
    }

    public static class In<T> extends Operator<T> {

        private final List<T> inArguments = new ArrayList<>();

        In(Operator<T> operator, Collection<T> values) {
            super(operator.columnName());
            inArguments.addAll(values);
        }

        @Override
        public void appendConditionToQuery(QueryBuilder queryBuilder) {
            queryBuilder.append(columnName()).append(" IN(");
            for (int i = 0; i < inArguments.size(); i++) {
                if (i > 0) {
                    queryBuilder.append(',');
                }
                queryBuilder.appendArgument(inArguments.get(i));
            }
            queryBuilder.append(')');
        }
    }
}
