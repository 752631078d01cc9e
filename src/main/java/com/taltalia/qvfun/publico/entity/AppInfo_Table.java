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

public final class AppInfo_Table extends g<AppInfo> {

    public static final b_2<Long> id = new b_2<>(AppInfo.class, "id");
    public static final b_2<String> username = new b_2<>(AppInfo.class, "username");
    public static final b_2<String> password = new b_2<>(AppInfo.class, "password");
    public static final b_2<String> accountId = new b_2<>(AppInfo.class, "accountId");

    public static final a_2[] ALL_COLUMN_PROPERTIES = {
            id, username, password, accountId
    };

    public AppInfo_Table(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AppInfo> getModelClass() {
        return AppInfo.class;
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`tb_app_info`";
    }

    @Override
    public final AppInfo newInstance() {
        return new AppInfo();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_app_info`(`id`,`username`,`password`,`accountId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_app_info`(`id` INTEGER, `username` TEXT, `password` TEXT, `accountId` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void bindToInsertStatement(b.f.a.a.g.l.g statement, AppInfo model, int start) {
        statement.a(1 + start, model.getId());
        statement.b(2 + start, model.getUsername());
        statement.b(3 + start, model.getPassword());
        statement.b(4 + start, model.getAccountId());
    }

    @Override
    public final void bindToUpdateStatement(b.f.a.a.g.l.g statement, AppInfo model) {
        statement.a(1, model.getId());
        statement.b(2, model.getUsername());
        statement.b(3, model.getPassword());
        statement.b(4, model.getAccountId());
        statement.a(5, model.getId());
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
    public final void loadFromCursor(j cursor,
            AppInfo model) {
        model.setId(cursor.a("id", (Long) null));
        model.setUsername(cursor.e("username"));
        model.setPassword(cursor.e("password"));
        model.setAccountId(cursor.e("accountId"));
    }

    @Override
    public final n getPrimaryConditionClause(
            AppInfo model) {
        n clause = n.k();
        clause.a(AppInfo_Table.id.a((Long) model.getId()));
        return clause;
    }

    @Override
    public final b_2 getProperty(
            String columnName) {
        switch (b.f.a.a.e.c_2.d(columnName)) {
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
                throw new IllegalArgumentException(
                        "Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final boolean exists(AppInfo model,
            i databaseWrapper) {
        return p.b().a(AppInfo.class)
                .a(new o[]{getPrimaryConditionClause(model)}).c(databaseWrapper);
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            AppInfo model) {
        values.put("`id`", model.getId());
        values.put("`username`", model.getUsername());
        values.put("`password`", model.getPassword());
        values.put("`accountId`", model.getAccountId());
    }

    @Override
    public final void bindToDeleteStatement(b.f.a.a.g.l.g statement,
            AppInfo model) {
        statement.a(1, model.getId());
    }
}
