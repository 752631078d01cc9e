// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): a select or
// delete with its conditions (AND), run on the table's database; condition values are bind arguments.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> implements Query {

    private final From<T> from;
    private final OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause();

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        operatorGroup.andAll(conditions);
    }

    public Where<T> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    private QueryBuilder buildQuery(boolean single) {
        QueryBuilder queryBuilder = new QueryBuilder(from.getQuery());
        QueryBuilder conditions = new QueryBuilder();
        operatorGroup.appendConditionToQuery(conditions);
        if (!conditions.isEmpty()) {
            queryBuilder.append(" WHERE ").append(conditions);
        }
        if (single) {
            queryBuilder.append(" LIMIT 1");
        }
        return queryBuilder;
    }

    @Override
    public String getQuery() {
        return buildQuery(false).getQuery();
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getWritableDatabaseForTable(from.getTable());
    }

    private List<T> load(QueryBuilder queryBuilder) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.getTable());
        List<T> list = new ArrayList<>();
        // DBFlow writes the values into the SQL and runs its raw query with no selection
        // arguments; here the kept values are bound as strings to the "?" marks. SQLite converts
        // such a string by the column's numeric affinity when it is compared with an INTEGER
        // column.
        FlowCursor cursor = getDatabase().rawQuery(queryBuilder.getQuery(), queryBuilder.getArgumentStrings());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Every matching row; the list may be changed by the caller.
     */
    public List<T> queryList() {
        return load(buildQuery(false));
    }

    /**
     * The first matching row, or null.
     */
    public T querySingle() {
        List<T> list = load(buildQuery(true));
        return list.isEmpty() ? null : list.get(0);
    }

    public void execute() {
        execute(getDatabase());
    }

    public void execute(DatabaseWrapper databaseWrapper) {
        QueryBuilder queryBuilder = buildQuery(false);
        DatabaseStatement statement = databaseWrapper.compileStatement(queryBuilder.getQuery());
        try {
            queryBuilder.bindArguments(statement);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public boolean hasData() {
        return hasData(getDatabase());
    }

    /**
     * For a count, whether the count is above 0; otherwise whether a row matches.
     */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        Query base = from.getQueryBuilderBase();
        if (base instanceof Select && ((Select) base).isCount()) {
            QueryBuilder queryBuilder = buildQuery(false);
            DatabaseStatement statement = databaseWrapper.compileStatement(queryBuilder.getQuery());
            try {
                queryBuilder.bindArguments(statement);
                return statement.simpleQueryForLong() > 0;
            } finally {
                statement.close();
            }
        }
        QueryBuilder queryBuilder = buildQuery(true);
        FlowCursor cursor = databaseWrapper.rawQuery(queryBuilder.getQuery(), queryBuilder.getArgumentStrings());
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
