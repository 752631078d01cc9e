// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): the table of
// a select or delete; runs it without conditions or goes on to where().
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class From<T> implements Query {

    private final Query queryBase;
    private final Class<T> table;

    From(Query queryBase, Class<T> table) {
        this.queryBase = queryBase;
        this.table = table;
    }

    public Query getQueryBuilderBase() {
        return queryBase;
    }

    public Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    public void execute() {
        where().execute();
    }

    public void execute(DatabaseWrapper databaseWrapper) {
        where().execute(databaseWrapper);
    }

    public boolean hasData() {
        return where().hasData();
    }

    public boolean hasData(DatabaseWrapper databaseWrapper) {
        return where().hasData(databaseWrapper);
    }

    @Override
    public String getQuery() {
        return queryBase.getQuery() + " FROM " + FlowManager.getTableName(table);
    }
}
