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

/**
 * Maps DeviceBatterInfo rows to `tb_device_batter`. Column order in the SQL strings, the bind
 * methods and ALL_COLUMN_PROPERTIES must stay in step.
 */
public final class DeviceBatterInfo_Table extends g<DeviceBatterInfo> {
    public static final b_2<Integer> id = new b_2<>(DeviceBatterInfo.class, "id");
    public static final b_2<String> uid = new b_2<>(DeviceBatterInfo.class, "uid");
    public static final b_2<Integer> power = new b_2<>(DeviceBatterInfo.class, "power");
    public static final b_2<Integer> chargeSource = new b_2<>(DeviceBatterInfo.class, "chargeSource");
    public static final b_2<Integer> chargeStatus = new b_2<>(DeviceBatterInfo.class, "chargeStatus");
    public static final b_2<Double> voltmeterTemp = new b_2<>(DeviceBatterInfo.class, "voltmeterTemp");
    public static final a_2[] ALL_COLUMN_PROPERTIES = {
            id, uid, power, chargeSource, chargeStatus, voltmeterTemp};

    public DeviceBatterInfo_Table(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DeviceBatterInfo> getModelClass() {
        return DeviceBatterInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`tb_device_batter`";
    }

    @Override
    public final b_2 getProperty(String columnName) {
        // The name is normalised to its backtick-quoted form before matching against the case
        // labels.
        switch (b.f.a.a.e.c_2.d(columnName)) {
            case "`id`":
                return id;
            case "`uid`":
                return uid;
            case "`power`":
                return power;
            case "`chargeSource`":
                return chargeSource;
            case "`chargeStatus`":
                return chargeStatus;
            case "`voltmeterTemp`":
                return voltmeterTemp;
            // Any name outside these six columns throws.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(DeviceBatterInfo model, Number id) {
        // The generated row id is narrowed to int because the model's id is an Integer. Ids above
        // Integer.MAX_VALUE would wrap around.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(DeviceBatterInfo model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(b.f.a.a.g.l.g statement, DeviceBatterInfo model, int start) {
        // Binds in insert-query order with id left out: with start 0 uid binds to 1 and
        // voltmeterTemp to 5, and with start 1 they bind to 2 through 6.
        statement.b(1 + start, model.getUid());
        statement.a(2 + start, model.getPower());
        statement.a(3 + start, model.getChargeSource());
        statement.a(4 + start, model.getChargeStatus());
        statement.a(5 + start, model.getVoltmeterTemp());
    }

    @Override
    public final void bindToUpdateStatement(b.f.a.a.g.l.g statement, DeviceBatterInfo model) {
        // Parameter 1 rewrites `id` and parameter 7 fills the WHERE clause, both from the same id.
        statement.a(1, model.getId());
        statement.b(2, model.getUid());
        statement.a(3, model.getPower());
        statement.a(4, model.getChargeSource());
        statement.a(5, model.getChargeStatus());
        statement.a(6, model.getVoltmeterTemp());
        statement.a(7, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(b.f.a.a.g.l.g statement, DeviceBatterInfo model) {
        statement.a(1, model.getId());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DeviceBatterInfo model) {
        // Adds id ahead of the insert columns to give a full row.
        contentValues.put("`id`", model.getId());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, DeviceBatterInfo model) {
        contentValues.put("`uid`", model.getUid());
        contentValues.put("`power`", model.getPower());
        contentValues.put("`chargeSource`", model.getChargeSource());
        contentValues.put("`chargeStatus`", model.getChargeStatus());
        contentValues.put("`voltmeterTemp`", model.getVoltmeterTemp());
    }

    @Override
    public final void bindToStatement(b.f.a.a.g.l.g statement, DeviceBatterInfo model) {
        // id takes slot 1 so the insert columns bind to slots 2 through 6 of the compiled query.
        statement.a(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final boolean exists(DeviceBatterInfo model, i wrapper) {
        // A null id still queries the table, while a zero or negative id counts as absent without
        // a query.
        return ((model.getId() != null && model.getId() > 0)
                || (model.getId() == null)) && p.b().a(DeviceBatterInfo.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper);
    }

    @Override
    public final n getPrimaryConditionClause(DeviceBatterInfo model) {
        n clause = n.k();
        clause.a(id.a(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_device_batter`(`uid`,`power`,`chargeSource`,`chargeStatus`,`voltmeterTemp`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_device_batter`(`id`,`uid`,`power`,`chargeSource`,`chargeStatus`,`voltmeterTemp`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_device_batter` SET `id`=?,`uid`=?,`power`=?,`chargeSource`=?,`chargeStatus`=?,`voltmeterTemp`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_device_batter` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_device_batter`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `power` INTEGER, `chargeSource` INTEGER, `chargeStatus` INTEGER, `voltmeterTemp` REAL)";
    }

    @Override
    public final void loadFromCursor(j cursor, DeviceBatterInfo model) {
        // id stays null when the column is NULL, so isAvailable stays false for such rows. The
        // other int columns are read as plain ints.
        model.setId(cursor.a("id", (Integer) null));
        model.setUid(cursor.e("uid"));
        model.setPower(cursor.c("power"));
        model.setChargeSource(cursor.c("chargeSource"));
        model.setChargeStatus(cursor.c("chargeStatus"));
        // voltmeterTemp is stored as REAL and read back as a double.
        model.setVoltmeterTemp(cursor.b("voltmeterTemp"));
    }

    @Override
    public final DeviceBatterInfo newInstance() {
        return new DeviceBatterInfo();
    }

    @Override
    public final b.f.a.a.e.i.c_2<DeviceBatterInfo> createSingleModelSaver() {
        return new b.f.a.a.e.i.a_2<>();
    }
}
