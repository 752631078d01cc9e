/*
 * Maps AppInfo to the tb_app_info table for DBFlow. It declares typed column properties and the
 * SQL for create, insert, update and delete, binds model fields to statement parameters, and reads
 * them back from a cursor. The parameter order in each bind method must match the column order in
 * the matching SQL string. The id-based clause from getPrimaryConditionClause drives exists, and
 * bindToUpdateStatement and bindToDeleteStatement bind id for the WHERE parts.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AppInfo_Table extends ModelAdapter<AppInfo> {

    /**
     * Column properties used for query building (for example id.eq) and returned by getProperty;
     * their names match the SQL column names.
     */
    public static final Property<Long> id = new Property<>(AppInfo.class, "id");
    public static final Property<String> username = new Property<>(AppInfo.class, "username");
    public static final Property<String> password = new Property<>(AppInfo.class, "password");
    public static final Property<String> accountId = new Property<>(AppInfo.class, "accountId");

    /**
     * Same order as the columns in the create and insert statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {
            id, username, password, accountId
    };

    public AppInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AppInfo> getModelClass() {
        return AppInfo.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        // Backquoted so the name can be placed straight into SQL text.
        return "`tb_app_info`";
    }

    @Override
    public final AppInfo newInstance() {
        return new AppInfo();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // All four columns, id included, are inserted; bindNumberOrNull writes NULL for a null id,
        // and AppInfo.getInstance sets id to 1 before saving.
        return "INSERT INTO `tb_app_info`(`id`,`username`,`password`,`accountId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is the single-column primary key; the other three columns are nullable text.
        return "CREATE TABLE IF NOT EXISTS `tb_app_info`(`id` INTEGER, `username` TEXT, `password` TEXT, `accountId` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AppInfo model, int start) {
        // start shifts every parameter index so this binding can follow other parameters; with
        // start 0 the fields fill ?1 to ?4 in column order.
        statement.bindNumberOrNull(1 + start, model.getId());
        statement.bindStringOrNull(2 + start, model.getUsername());
        statement.bindStringOrNull(3 + start, model.getPassword());
        statement.bindStringOrNull(4 + start, model.getAccountId());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AppInfo model) {
        // Parameters 1 to 4 fill the SET list and parameter 5 the WHERE clause, both with the same
        // id, so the key is rewritten to its own value.
        statement.bindNumberOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getUsername());
        statement.bindStringOrNull(3, model.getPassword());
        statement.bindStringOrNull(4, model.getAccountId());
        statement.bindNumberOrNull(5, model.getId());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_app_info` SET `id`=?,`username`=?,`password`=?,`accountId`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_app_info` WHERE `id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor,
            AppInfo model) {
        // The null default keeps a NULL id as null instead of turning it into 0.
        model.setId(cursor.getLongOrDefault("id", (Long) null));
        model.setUsername(cursor.getStringOrDefault("username"));
        model.setPassword(cursor.getStringOrDefault("password"));
        model.setAccountId(cursor.getStringOrDefault("accountId"));
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            AppInfo model) {
        // Condition id = model id, used by exists to find the row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(AppInfo_Table.id.eq((Long) model.getId()));
        return clause;
    }

    @Override
    public final Property getProperty(
            String columnName) {
        // The cases compare against backquoted names, so the lookup is done on the quoted form of
        // the given name.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`": {
                return id;
            }
            case "`username`": {
                return username;
            }
            case "`password`": {
                return password;
            }
            case "`accountId`": {
                return accountId;
            }
            default: {
                // Any name outside these four columns, including a column of another table, ends
                // here.
                throw new IllegalArgumentException(
                        "Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final boolean exists(AppInfo model,
            DatabaseWrapper databaseWrapper) {
        // Counts rows matching the id clause; true when at least one row has this id.
        return SQLite.selectCountOf().from(AppInfo.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            AppInfo model) {
        // Keys keep the same backquoted column names used in the SQL strings.
        values.put("`id`", model.getId());
        values.put("`username`", model.getUsername());
        values.put("`password`", model.getPassword());
        values.put("`accountId`", model.getAccountId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            AppInfo model) {
        // The only parameter of the delete query is the row's id.
        statement.bindNumberOrNull(1, model.getId());
    }
}
