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
 * Maps Channel rows to the `tb_channel` table. Column order in the SQL strings, the bind methods
 * and ALL_COLUMN_PROPERTIES must stay in step, or values land in the wrong columns.
 */
public final class Channel_Table extends g<Channel> {
    public static final b_2<Long> id = new b_2<>(Channel.class, "id");
    public static final b_2<String> uid = new b_2<>(Channel.class, "uid");
    public static final b_2<Integer> channelNum = new b_2<>(Channel.class, "channelNum");
    public static final b_2<String> name = new b_2<>(Channel.class, "name");
    public static final b_2<Integer> addType = new b_2<>(Channel.class, "addType");
    public static final b_2<String> ability = new b_2<>(Channel.class, "ability");
    public static final b_2<String> thumbnail = new b_2<>(Channel.class, "thumbnail");
    public static final b_2<Long> switchState = new b_2<>(Channel.class, "switchState");
    public static final b_2<Integer> streamMode = new b_2<>(Channel.class, "streamMode");

    /**
     * Same column order as the creation query; id comes first.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = {
            id, uid, channelNum, name, addType, ability, thumbnail, switchState, streamMode};

    public Channel_Table(c_2 databaseDefinition) {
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
    public final b_2 getProperty(String columnName) {
        // The name is normalised before matching, so every case label carries its backticks.
        switch (b.f.a.a.e.c_2.d(columnName)) {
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
            // Any name outside this table's nine columns throws, and nothing falls back to null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(Channel model, Number id) {
        // The new row id is narrowed to long to match the Long id field.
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
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(b.f.a.a.g.l.g statement, Channel model, int start) {
        // Placeholders follow the insert query with id left out: with start 0 uid binds to 1 and
        // streamMode to 8, and with start 1 (from bindToStatement) they bind to 2 through 9.
        statement.b(1 + start, model.getUid());
        statement.a(2 + start, model.getChannelNum());
        statement.b(3 + start, model.getName());
        statement.a(4 + start, model.getAddType());
        statement.b(5 + start, model.getAbility());
        statement.b(6 + start, model.getThumbnail());
        statement.a(7 + start, model.getSwitchState());
        statement.a(8 + start, model.getStreamMode());
    }

    @Override
    public final void bindToUpdateStatement(b.f.a.a.g.l.g statement, Channel model) {
        // Parameter 1 sets `id` and parameter 10 fills the WHERE clause. Both take the current id,
        // so an update never moves a row to a new key.
        statement.a(1, model.getId());
        statement.b(2, model.getUid());
        statement.a(3, model.getChannelNum());
        statement.b(4, model.getName());
        statement.a(5, model.getAddType());
        statement.b(6, model.getAbility());
        statement.b(7, model.getThumbnail());
        statement.a(8, model.getSwitchState());
        statement.a(9, model.getStreamMode());
        statement.a(10, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(b.f.a.a.g.l.g statement, Channel model) {
        statement.a(1, model.getId());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, Channel model) {
        // id is put first, then the insert columns, giving the full column set that the insert
        // path leaves out.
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
    public final void bindToStatement(b.f.a.a.g.l.g statement, Channel model) {
        // Slot 1 takes id and the insert columns shift by one, matching the nine placeholders of
        // the compiled query.
        statement.a(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final boolean exists(Channel model, i wrapper) {
        // A null id still runs the lookup, but a zero or negative id returns false without
        // querying.
        return ((model.getId() != null && model.getId() > 0)
                || (model.getId() == null)) && p.b().a(Channel.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper);
    }

    @Override
    public final n getPrimaryConditionClause(Channel model) {
        n clause = n.k();
        clause.a(id.a(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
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
        // AUTOINCREMENT lets SQLite assign id when the insert query leaves it out.
        return "CREATE TABLE IF NOT EXISTS `tb_channel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `channelNum` INTEGER, `name` TEXT, `addType` INTEGER, `ability` TEXT, `thumbnail` TEXT, `switchState` INTEGER, `streamMode` INTEGER)";
    }

    @Override
    public final void loadFromCursor(j cursor, Channel model) {
        // id and switchState are read as nullable Longs, so a NULL column stays null instead of
        // becoming 0.
        model.setId(cursor.a("id", (Long) null));
        model.setUid(cursor.e("uid"));
        model.setChannelNum(cursor.c("channelNum"));
        model.setName(cursor.e("name"));
        model.setAddType(cursor.c("addType"));
        model.setAbility(cursor.e("ability"));
        model.setThumbnail(cursor.e("thumbnail"));
        model.setSwitchState(cursor.a("switchState", (Long) null));
        model.setStreamMode(cursor.c("streamMode"));
    }

    @Override
    public final Channel newInstance() {
        return new Channel();
    }

    @Override
    public final b.f.a.a.e.i.c_2<Channel> createSingleModelSaver() {
        return new b.f.a.a.e.i.a_2<>();
    }
}
