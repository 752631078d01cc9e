/*
 * Maps Channel objects to rows of the SQLite table tb_channel for DBFlow, which calls these
 * overrides to create the table and to insert, update, delete and read rows. The static Property
 * fields name each column for typed queries and getProperty lookups. Each bind method fills the ?
 * slots of one SQL string returned below, so its binding order must follow that string's column
 * list. The id column is the auto-increment key: inserts leave it out and let SQLite assign it,
 * updateAutoIncrement stores it on the model, and update, delete and exists match rows by it.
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

public final class Channel_Table extends ModelAdapter<Channel> {
    public static final Property<Long> id = new Property<>(Channel.class, "id");
    public static final Property<String> uid = new Property<>(Channel.class, "uid");
    public static final Property<Integer> channelNum = new Property<>(Channel.class, "channelNum");
    public static final Property<String> name = new Property<>(Channel.class, "name");
    public static final Property<Integer> addType = new Property<>(Channel.class, "addType");
    public static final Property<String> ability = new Property<>(Channel.class, "ability");
    public static final Property<String> thumbnail = new Property<>(Channel.class, "thumbnail");
    public static final Property<Long> switchState = new Property<>(Channel.class, "switchState");
    public static final Property<Integer> streamMode = new Property<>(Channel.class, "streamMode");

    /**
     * Same order as the columns in getCreationQuery and getCompiledStatementQuery. A new column
     * must be added here, as a Property above, to every SQL string and to each bind and load
     * method.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {
            id, uid, channelNum, name, addType, ability, thumbnail, switchState, streamMode};

    public Channel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Channel> getModelClass() {
        return Channel.class;
    }

    @Override
    public final String getTableName() {
        return "`tb_channel`";
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded turns a bare name such as id into the backticked form `id` that the cases
        // use, so both spellings resolve to the same Property. Any name not in this table throws
        // instead of returning null.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`uid`":
                return uid;
            case "`channelNum`":
                return channelNum;
            case "`name`":
                return name;
            case "`addType`":
                return addType;
            case "`ability`":
                return ability;
            case "`thumbnail`":
                return thumbnail;
            case "`switchState`":
                return switchState;
            case "`streamMode`":
                return streamMode;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(Channel model, Number id) {
        // Receives the key SQLite generated for a fresh insert and stores it on the model, so
        // later updates and deletes find the row.
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(Channel model) {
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
    public final void bindToInsertStatement(DatabaseStatement statement, Channel model, int start) {
        // Fills eight slots after start and leaves id to the database. With start 0 they are
        // positions 1–8 of getInsertStatementQuery. With start 1, from bindToStatement, uid lands
        // at 2 and streamMode at 9, after the id at 1.
        statement.bindStringOrNull(1 + start, model.getUid());
        statement.bindLong(2 + start, model.getChannelNum());
        statement.bindStringOrNull(3 + start, model.getName());
        statement.bindLong(4 + start, model.getAddType());
        statement.bindStringOrNull(5 + start, model.getAbility());
        statement.bindStringOrNull(6 + start, model.getThumbnail());
        // switchState goes through bindNumberOrNull, so a null value is stored as SQL NULL.
        statement.bindNumberOrNull(7 + start, model.getSwitchState());
        statement.bindLong(8 + start, model.getStreamMode());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Channel model) {
        // Slots 1–9 are the SET list of getUpdateStatementQuery in column order, and slot 10 is
        // its WHERE id. Both carry the same id, so the row keeps its key.
        statement.bindNumberOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getUid());
        statement.bindLong(3, model.getChannelNum());
        statement.bindStringOrNull(4, model.getName());
        statement.bindLong(5, model.getAddType());
        statement.bindStringOrNull(6, model.getAbility());
        statement.bindStringOrNull(7, model.getThumbnail());
        statement.bindNumberOrNull(8, model.getSwitchState());
        statement.bindLong(9, model.getStreamMode());
        statement.bindNumberOrNull(10, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Channel model) {
        // This is the only slot of getDeleteStatementQuery, so a delete removes just the row whose
        // id equals the model's.
        statement.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, Channel model) {
        // Adds the id before the shared column values; bindToInsertValues on its own leaves id out
        // so the database can assign it.
        contentValues.put("`id`", model.getId());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Channel model) {
        contentValues.put("`uid`", model.getUid());
        contentValues.put("`channelNum`", model.getChannelNum());
        contentValues.put("`name`", model.getName());
        contentValues.put("`addType`", model.getAddType());
        contentValues.put("`ability`", model.getAbility());
        contentValues.put("`thumbnail`", model.getThumbnail());
        contentValues.put("`switchState`", model.getSwitchState());
        contentValues.put("`streamMode`", model.getStreamMode());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Channel model) {
        // Slot 1 takes the id, and bindToInsertStatement then shifts the other eight values by
        // one. This matches the nine placeholders of getCompiledStatementQuery.
        statement.bindNumberOrNull(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final boolean exists(Channel model, DatabaseWrapper wrapper) {
        // An id of 0 or below returns false without touching the database. A positive or null id
        // runs a COUNT filtered by getPrimaryConditionClause. Example: id 7 counts rows with id =
        // 7 and is true only if one exists.
        return ((model.getId() != null && model.getId() > 0)
                || (model.getId() == null)) && SQLite.selectCountOf().from(Channel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Channel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits id so SQLite picks the key; the eight ? slots follow bindToInsertStatement with
        // start 0.
        return "INSERT INTO `tb_channel`(`uid`,`channelNum`,`name`,`addType`,`ability`,`thumbnail`,`switchState`,`streamMode`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_channel`(`id`,`uid`,`channelNum`,`name`,`addType`,`ability`,`thumbnail`,`switchState`,`streamMode`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_channel` SET `id`=?,`uid`=?,`channelNum`=?,`name`=?,`addType`=?,`ability`=?,`thumbnail`=?,`switchState`=?,`streamMode`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_channel` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // With AUTOINCREMENT, SQLite never reuses the key of a deleted row. IF NOT EXISTS makes
        // the call harmless when the table already exists.
        return "CREATE TABLE IF NOT EXISTS `tb_channel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `channelNum` INTEGER, `name` TEXT, `addType` INTEGER, `ability` TEXT, `thumbnail` TEXT, `switchState` INTEGER, `streamMode` INTEGER)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Channel model) {
        // id and switchState become null when their column is NULL or absent. The getters without
        // a default argument fall back to the cursor's own default instead.
        model.setId(cursor.getLongOrDefault("id", (Long) null));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setChannelNum(cursor.getIntOrDefault("channelNum"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setAddType(cursor.getIntOrDefault("addType"));
        model.setAbility(cursor.getStringOrDefault("ability"));
        model.setThumbnail(cursor.getStringOrDefault("thumbnail"));
        model.setSwitchState(cursor.getLongOrDefault("switchState", (Long) null));
        model.setStreamMode(cursor.getIntOrDefault("streamMode"));
    }

    @Override
    public final Channel newInstance() {
        return new Channel();
    }

    @Override
    public final ModelSaver<Channel> createSingleModelSaver() {
        // AutoIncrementModelSaver relies on getAutoIncrementingId and updateAutoIncrement above to
        // tell keyless models from stored ones and to record generated keys.
        return new AutoIncrementModelSaver<>();
    }
}
