// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): a condition
// of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public interface SQLOperator {

    /**
     * Appends this condition's text, its values as bind arguments.
     */
    void appendConditionToQuery(QueryBuilder queryBuilder);
}
