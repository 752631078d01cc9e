/*
 * Maps AppTask to the auto-incrementing tb_app_task table for DBFlow. It supplies the create,
 * insert, update and delete SQL, binds the ten fields to statement parameters, reads them back
 * from a cursor, and writes a generated id back into the model. There are two insert forms:
 * getInsertStatementQuery with bindToInsertStatement and bindToInsertValues leaves id out so
 * SQLite assigns it, while getCompiledStatementQuery with bindToStatement and bindToContentValues
 * includes id. createSingleModelSaver returns DBFlow's auto-increment saver, which uses the
 * auto-increment hooks here.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AppTask_Table
extends ModelAdapter<AppTask> {
    /**
     * arg1 to arg3 are integer columns and arg4 to arg6 are text columns, matching the types in
     * the create statement.
     */
    public static final Property<Integer> id = new Property<>(AppTask.class, "id");
    public static final Property<Integer> type = new Property<>(AppTask.class, "type");
    public static final Property<String> uid = new Property<>(AppTask.class, "uid");
    public static final Property<Integer> channel = new Property<>(AppTask.class, "channel");
    public static final Property<Integer> arg1 = new Property<>(AppTask.class, "arg1");
    public static final Property<Integer> arg2 = new Property<>(AppTask.class, "arg2");
    public static final Property<Integer> arg3 = new Property<>(AppTask.class, "arg3");
    public static final Property<String> arg4 = new Property<>(AppTask.class, "arg4");
    public static final Property<String> arg5 = new Property<>(AppTask.class, "arg5");
    public static final Property<String> arg6 = new Property<>(AppTask.class, "arg6");
    /**
     * Same order as the columns in the create and compiled insert statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, uid, channel, arg1, arg2, arg3, arg4, arg5, arg6};

    public AppTask_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AppTask> getModelClass() {
        return AppTask.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`tb_app_task`";
    }

    @Override
    public final ModelSaver<AppTask> createSingleModelSaver() {
        // This saver works with updateAutoIncrement and getAutoIncrementingId to handle the id
        // that SQLite generates.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final AppTask newInstance() {
        return new AppTask();
    }

    @Override
    public final void updateAutoIncrement(AppTask model, Number id) {
        // Receives the id assigned on insert; intValue keeps only the low 32 bits of the Number.
        model.setId(id.intValue());
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Given without backquotes, unlike the table name.
        return "id";
    }

    @Override
    public final Number getAutoIncrementingId(AppTask model) {
        // Returns the boxed id, which is null for a model whose id was never set or loaded.
        return model.getId();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Full ten-column form with id first; filled by bindToStatement.
        return "INSERT INTO `tb_app_task`(`id`,`type`,`uid`,`channel`,`arg1`,`arg2`,`arg3`,`arg4`,`arg5`,`arg6`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite never reuse ids of deleted rows, so each new row gets a
        // larger id.
        return "CREATE TABLE IF NOT EXISTS `tb_app_task`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `uid` TEXT, `channel` INTEGER, `arg1` INTEGER, `arg2` INTEGER, `arg3` INTEGER, `arg4` TEXT, `arg5` TEXT, `arg6` TEXT)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AppTask model, int start) {
        // id is left out. With start 0, type fills ?1 through arg6 at ?9 for
        // getInsertStatementQuery; bindToStatement passes start 1, so these become ?2 to ?10 after
        // id at ?1.
        statement.bindLong(1 + start, model.getType());
        statement.bindStringOrNull(2 + start, model.getUid());
        statement.bindLong(3 + start, model.getChannel());
        statement.bindLong(4 + start, model.getArg1());
        statement.bindLong(5 + start, model.getArg2());
        statement.bindLong(6 + start, model.getArg3());
        statement.bindStringOrNull(7 + start, model.getArg4());
        statement.bindStringOrNull(8 + start, model.getArg5());
        statement.bindStringOrNull(9 + start, model.getArg6());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AppTask model) {
        // Eleven parameters: the ten SET values, then id again for the WHERE clause.
        statement.bindNumberOrNull(1, model.getId());
        statement.bindLong(2, model.getType());
        statement.bindStringOrNull(3, model.getUid());
        statement.bindLong(4, model.getChannel());
        statement.bindLong(5, model.getArg1());
        statement.bindLong(6, model.getArg2());
        statement.bindLong(7, model.getArg3());
        statement.bindStringOrNull(8, model.getArg4());
        statement.bindStringOrNull(9, model.getArg5());
        statement.bindStringOrNull(10, model.getArg6());
        statement.bindNumberOrNull(11, model.getId());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_app_task` SET `id`=?,`type`=?,`uid`=?,`channel`=?,`arg1`=?,`arg2`=?,`arg3`=?,`arg4`=?,`arg5`=?,`arg6`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_app_task` WHERE `id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AppTask model) {
        // id is read with a null default so a NULL id stays null; the other integer columns use
        // the single-argument form.
        model.setId(cursor.getIntOrDefault("id", (Integer) null));
        model.setType(cursor.getIntOrDefault("type"));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setChannel(cursor.getIntOrDefault("channel"));
        model.setArg1(cursor.getIntOrDefault("arg1"));
        model.setArg2(cursor.getIntOrDefault("arg2"));
        model.setArg3(cursor.getIntOrDefault("arg3"));
        model.setArg4(cursor.getStringOrDefault("arg4"));
        model.setArg5(cursor.getStringOrDefault("arg5"));
        model.setArg6(cursor.getStringOrDefault("arg6"));
    }

    @Override
    public final boolean exists(AppTask model, DatabaseWrapper databaseWrapper) {
        // The database is queried only when id is null or positive. For example, id 0 or -3
        // returns false at once, while id 5 or null runs the count query.
        return (model.getId() != null && model.getId().intValue() > 0 || model.getId() == null)
                && SQLite.selectCountOf().from(AppTask.class).where(this.getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AppTask model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Condition id = model id, used by exists to find the row.
        clause.and(id.eq((Integer)model.getId()));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Lookup is done on the backquoted form of the name, as in the case labels.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`": {
                return id;
            }
            case "`type`": {
                return type;
            }
            case "`uid`": {
                return uid;
            }
            case "`channel`": {
                return channel;
            }
            case "`arg1`": {
                return arg1;
            }
            case "`arg2`": {
                return arg2;
            }
            case "`arg3`": {
                return arg3;
            }
            case "`arg4`": {
                return arg4;
            }
            case "`arg5`": {
                return arg5;
            }
            case "`arg6`": {
                return arg6;
            }
        }
        // Reached for any name that is not one of the ten columns.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final String getInsertStatementQuery() {
        // Nine columns without id, so SQLite assigns it; bound by bindToInsertStatement with start
        // 0.
        return "INSERT INTO `tb_app_task`(`type`,`uid`,`channel`,`arg1`,`arg2`,`arg3`,`arg4`,`arg5`,`arg6`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AppTask model) {
        // id is not put here, matching the id-less insert statement.
        values.put("`type`", model.getType());
        values.put("`uid`", model.getUid());
        values.put("`channel`", model.getChannel());
        values.put("`arg1`", model.getArg1());
        values.put("`arg2`", model.getArg2());
        values.put("`arg3`", model.getArg3());
        values.put("`arg4`", model.getArg4());
        values.put("`arg5`", model.getArg5());
        values.put("`arg6`", model.getArg6());
    }

    @Override
    public final void bindToContentValues(ContentValues values, AppTask model) {
        // Puts id first and then the nine insert values, giving all ten columns.
        values.put("`id`", model.getId());
        this.bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AppTask model) {
        // id goes to ?1, and start 1 moves the other nine fields to ?2 through ?10, filling
        // getCompiledStatementQuery.
        statement.bindNumberOrNull(1, model.getId());
        this.bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AppTask model) {
        // The only parameter of the delete query is the row's id.
        statement.bindNumberOrNull(1, model.getId());
    }
}
