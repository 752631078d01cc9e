/*
 * Maps DeviceBatterInfo objects to rows of the SQLite table tb_device_batter for DBFlow, which
 * calls these overrides to create the table and to save, update, delete or read rows. Each bind
 * method fills the ? slots of one of the SQL strings below, so its order must follow that string's
 * column list. The integer id is the auto-increment key: inserts leave it out, updateAutoIncrement
 * stores the generated value, and update, delete and exists match rows by it.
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

public final class DeviceBatterInfo_Table extends ModelAdapter<DeviceBatterInfo> {
    public static final Property<Integer> id = new Property<>(DeviceBatterInfo.class, "id");
    public static final Property<String> uid = new Property<>(DeviceBatterInfo.class, "uid");
    public static final Property<Integer> power = new Property<>(DeviceBatterInfo.class, "power");
    public static final Property<Integer> chargeSource = new Property<>(DeviceBatterInfo.class, "chargeSource");
    public static final Property<Integer> chargeStatus = new Property<>(DeviceBatterInfo.class, "chargeStatus");
    public static final Property<Double> voltmeterTemp = new Property<>(DeviceBatterInfo.class, "voltmeterTemp");
    /**
     * Same order as the columns in getCreationQuery. Every SQL string and bind method must change
     * together with this list.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {
            id, uid, power, chargeSource, chargeStatus, voltmeterTemp};

    public DeviceBatterInfo_Table(DatabaseDefinition databaseDefinition) {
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
    public final Property getProperty(String columnName) {
        // Accepts a bare or backticked column name; an unknown name throws instead of returning
        // null.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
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
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(DeviceBatterInfo model, Number id) {
        // The key arrives as a Number and is narrowed with intValue, so a value above
        // Integer.MAX_VALUE would wrap.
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
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DeviceBatterInfo model, int start) {
        // With start 0 these five values fill getInsertStatementQuery; with start 1 they move to
        // slots 2–6, behind the id. voltmeterTemp is bound as a double to match its REAL column.
        statement.bindStringOrNull(1 + start, model.getUid());
        statement.bindLong(2 + start, model.getPower());
        statement.bindLong(3 + start, model.getChargeSource());
        statement.bindLong(4 + start, model.getChargeStatus());
        statement.bindDouble(5 + start, model.getVoltmeterTemp());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DeviceBatterInfo model) {
        // Slots 1–6 follow the SET list of getUpdateStatementQuery and slot 7 is its WHERE id, so
        // the id is written back unchanged.
        statement.bindNumberOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getUid());
        statement.bindLong(3, model.getPower());
        statement.bindLong(4, model.getChargeSource());
        statement.bindLong(5, model.getChargeStatus());
        statement.bindDouble(6, model.getVoltmeterTemp());
        statement.bindNumberOrNull(7, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DeviceBatterInfo model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, DeviceBatterInfo model) {
        // Puts the id first, then the id-less values shared with bindToInsertValues.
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
    public final void bindToStatement(DatabaseStatement statement, DeviceBatterInfo model) {
        // Binds id at slot 1 and shifts the five other values by one, filling the six slots of
        // getCompiledStatementQuery.
        statement.bindNumberOrNull(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final boolean exists(DeviceBatterInfo model, DatabaseWrapper wrapper) {
        // An id of 0 or below short-circuits to false with no query; a positive or null id runs a
        // COUNT on id. Example: id 3 is true only if a row with id 3 is stored.
        return ((model.getId() != null && model.getId() > 0)
                || (model.getId() == null)) && SQLite.selectCountOf().from(DeviceBatterInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DeviceBatterInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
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
        // power, chargeSource and chargeStatus are INTEGER columns and voltmeterTemp is REAL.
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `tb_device_batter`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `power` INTEGER, `chargeSource` INTEGER, `chargeStatus` INTEGER, `voltmeterTemp` REAL)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DeviceBatterInfo model) {
        // A NULL or missing id becomes null, leaving the object not available. The other columns
        // use the cursor's defaults, so loading always replaces the -1 starting values of power
        // and chargeSource.
        model.setId(cursor.getIntOrDefault("id", (Integer) null));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setPower(cursor.getIntOrDefault("power"));
        model.setChargeSource(cursor.getIntOrDefault("chargeSource"));
        model.setChargeStatus(cursor.getIntOrDefault("chargeStatus"));
        model.setVoltmeterTemp(cursor.getDoubleOrDefault("voltmeterTemp"));
    }

    @Override
    public final DeviceBatterInfo newInstance() {
        return new DeviceBatterInfo();
    }

    @Override
    public final ModelSaver<DeviceBatterInfo> createSingleModelSaver() {
        // Pairs with getAutoIncrementingId and updateAutoIncrement, so saving a model without a
        // key inserts it and records the new id.
        return new AutoIncrementModelSaver<>();
    }
}
