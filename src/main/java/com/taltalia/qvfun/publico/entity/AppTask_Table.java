package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import b.f.a.a.e.f.n;
import b.f.a.a.e.f.o;
import b.f.a.a.e.f.p;
import b.f.a.a.e.f.t.a_2;
import b.f.a.a.e.f.t.b_2;
import b.f.a.a.g.g;
import b.f.a.a.g.l.i;
import b.f.a.a.g.l.j;

import com.raizlabs.android.dbflow.config.c_2;

public final class AppTask_Table
extends g<AppTask> {
    public static final b_2<Integer> id = new b_2<>(AppTask.class, "id");
    public static final b_2<Integer> type = new b_2<>(AppTask.class, "type");
    public static final b_2<String> uid = new b_2<>(AppTask.class, "uid");
    public static final b_2<Integer> channel = new b_2<>(AppTask.class, "channel");
    public static final b_2<Integer> arg1 = new b_2<>(AppTask.class, "arg1");
    public static final b_2<Integer> arg2 = new b_2<>(AppTask.class, "arg2");
    public static final b_2<Integer> arg3 = new b_2<>(AppTask.class, "arg3");
    public static final b_2<String> arg4 = new b_2<>(AppTask.class, "arg4");
    public static final b_2<String> arg5 = new b_2<>(AppTask.class, "arg5");
    public static final b_2<String> arg6 = new b_2<>(AppTask.class, "arg6");
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, type, uid, channel, arg1, arg2, arg3, arg4, arg5, arg6};

    public AppTask_Table(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AppTask> getModelClass() {
        return AppTask.class;
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`tb_app_task`";
    }

    @Override
    public final b.f.a.a.e.i.c_2<AppTask> createSingleModelSaver() {
        return new b.f.a.a.e.i.a_2<>();
    }

    @Override
    public final AppTask newInstance() {
        return new AppTask();
    }

    @Override
    public final void updateAutoIncrement(AppTask model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final Number getAutoIncrementingId(AppTask model) {
        return model.getId();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_app_task`(`id`,`type`,`uid`,`channel`,`arg1`,`arg2`,`arg3`,`arg4`,`arg5`,`arg6`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_app_task`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `uid` TEXT, `channel` INTEGER, `arg1` INTEGER, `arg2` INTEGER, `arg3` INTEGER, `arg4` TEXT, `arg5` TEXT, `arg6` TEXT)";
    }

    @Override
    public final void bindToInsertStatement(b.f.a.a.g.l.g statement, AppTask model, int start) {
        statement.a(1 + start, model.getType());
        statement.b(2 + start, model.getUid());
        statement.a(3 + start, model.getChannel());
        statement.a(4 + start, model.getArg1());
        statement.a(5 + start, model.getArg2());
        statement.a(6 + start, model.getArg3());
        statement.b(7 + start, model.getArg4());
        statement.b(8 + start, model.getArg5());
        statement.b(9 + start, model.getArg6());
    }

    @Override
    public final void bindToUpdateStatement(b.f.a.a.g.l.g statement, AppTask model) {
        statement.a(1, model.getId());
        statement.a(2, model.getType());
        statement.b(3, model.getUid());
        statement.a(4, model.getChannel());
        statement.a(5, model.getArg1());
        statement.a(6, model.getArg2());
        statement.a(7, model.getArg3());
        statement.b(8, model.getArg4());
        statement.b(9, model.getArg5());
        statement.b(10, model.getArg6());
        statement.a(11, model.getId());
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
    public final void loadFromCursor(j cursor, AppTask model) {
        model.setId(cursor.a("id", (Integer)null));
        model.setType(cursor.c("type"));
        model.setUid(cursor.e("uid"));
        model.setChannel(cursor.c("channel"));
        model.setArg1(cursor.c("arg1"));
        model.setArg2(cursor.c("arg2"));
        model.setArg3(cursor.c("arg3"));
        model.setArg4(cursor.e("arg4"));
        model.setArg5(cursor.e("arg5"));
        model.setArg6(cursor.e("arg6"));
    }

    @Override
    public final boolean exists(AppTask model, i databaseWrapper) {
        return (model.getId() != null && model.getId().intValue() > 0 || model.getId() == null)
                && p.b().a(AppTask.class).a(new o[]{this.getPrimaryConditionClause(model)}).c(databaseWrapper);
    }

    @Override
    public final n getPrimaryConditionClause(AppTask model) {
        n clause = n.k();
        clause.a(id.a((Integer)model.getId()));
        return clause;
    }

    @Override
    public final b_2 getProperty(String columnName) {
        switch (b.f.a.a.e.c_2.d(columnName)) {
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
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_app_task`(`type`,`uid`,`channel`,`arg1`,`arg2`,`arg3`,`arg4`,`arg5`,`arg6`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AppTask model) {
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
        values.put("`id`", model.getId());
        this.bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(b.f.a.a.g.l.g statement, AppTask model) {
        statement.a(1, model.getId());
        this.bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToDeleteStatement(b.f.a.a.g.l.g statement, AppTask model) {
        statement.a(1, model.getId());
    }
}
