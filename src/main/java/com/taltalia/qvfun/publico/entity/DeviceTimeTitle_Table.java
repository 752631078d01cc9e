/*
 * A DBFlow ModelAdapter that maps DeviceTimeTitle objects to the `DeviceTimeTitle` SQLite table.
 * It provides typed column Property constants for building queries, binds model values into the
 * insert, update and delete statements, fills models from cursor rows, and supplies the table's
 * creation SQL. In every statement the bind positions must match the order of the ? placeholders
 * in the matching SQL string. Update, delete and exists all locate a row by the composite key of
 * cid and stream.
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

public final class DeviceTimeTitle_Table extends ModelAdapter<DeviceTimeTitle> {
    public static final Property<String> cid = new Property(DeviceTimeTitle.class, "cid");
    public static final Property<Integer> stream = new Property(DeviceTimeTitle.class, "stream");
    public static final Property<Integer> videoWidth = new Property(DeviceTimeTitle.class, "videoWidth");
    public static final Property<Integer> videoHeight = new Property(DeviceTimeTitle.class, "videoHeight");
    public static final Property<Integer> titleWidth = new Property(DeviceTimeTitle.class, "titleWidth");
    public static final Property<Integer> titleHeight = new Property(DeviceTimeTitle.class, "titleHeight");
    public static final Property<Integer> locationX = new Property(DeviceTimeTitle.class, "locationX");
    public static final Property<Integer> locationY = new Property(DeviceTimeTitle.class, "locationY");
    /**
     * Listed in the same order as the INSERT and CREATE column lists.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{cid, stream, videoWidth, videoHeight, titleWidth, titleHeight, locationX, locationY};

    public DeviceTimeTitle_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Keys are backquoted to match the quoted column names used in the generated SQL.
     */
    public final void bindToInsertValues(ContentValues values, DeviceTimeTitle title) {
        values.put("`cid`", title.getCid());
        values.put("`stream`", Integer.valueOf(title.getStream()));
        values.put("`videoWidth`", Integer.valueOf(title.getVideoWidth()));
        values.put("`videoHeight`", Integer.valueOf(title.getVideoHeight()));
        values.put("`titleWidth`", Integer.valueOf(title.getTitleWidth()));
        values.put("`titleHeight`", Integer.valueOf(title.getTitleHeight()));
        values.put("`locationX`", Integer.valueOf(title.getLocationX()));
        values.put("`locationY`", Integer.valueOf(title.getLocationY()));
    }

    /**
     * Binds indices start+1 through start+8 in INSERT column order; with start = 0 that is
     * positions 1 to 8.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, DeviceTimeTitle title, int start) {
        statement.bindStringOrNull(start + 1, title.getCid());
        statement.bindLong(start + 2, title.getStream());
        statement.bindLong(start + 3, title.getVideoWidth());
        statement.bindLong(start + 4, title.getVideoHeight());
        statement.bindLong(start + 5, title.getTitleWidth());
        statement.bindLong(start + 6, title.getTitleHeight());
        statement.bindLong(start + 7, title.getLocationX());
        statement.bindLong(start + 8, title.getLocationY());
    }

    /**
     * Positions 1 to 8 fill the SET list and 9 to 10 fill the WHERE key, both taken from the
     * current model. If cid or stream was changed on the object, the update therefore targets the
     * row with the new key, not the old one.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, DeviceTimeTitle title) {
        statement.bindStringOrNull(1, title.getCid());
        statement.bindLong(2, title.getStream());
        statement.bindLong(3, title.getVideoWidth());
        statement.bindLong(4, title.getVideoHeight());
        statement.bindLong(5, title.getTitleWidth());
        statement.bindLong(6, title.getTitleHeight());
        statement.bindLong(7, title.getLocationX());
        statement.bindLong(8, title.getLocationY());
        statement.bindStringOrNull(9, title.getCid());
        statement.bindLong(10, title.getStream());
    }

    /**
     * Binds only the two key parameters of the DELETE's WHERE clause.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, DeviceTimeTitle title) {
        statement.bindStringOrNull(1, title.getCid());
        statement.bindLong(2, title.getStream());
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `DeviceTimeTitle` SET `cid`=?,`stream`=?,`videoWidth`=?,`videoHeight`=?,`titleWidth`=?,`titleHeight`=?,`locationX`=?,`locationY`=? WHERE `cid`=? AND `stream`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DeviceTimeTitle` WHERE `cid`=? AND `stream`=?";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DeviceTimeTitle`(`cid`,`stream`,`videoWidth`,`videoHeight`,`titleWidth`,`titleHeight`,`locationX`,`locationY`) VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * A count query restricted to this model's cid and stream; it reports true when a row with
     * that key is stored.
     */
    public final boolean exists(DeviceTimeTitle title, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(DeviceTimeTitle.class).where(this.getPrimaryConditionClause(title)).hasData(wrapper);
    }

    /**
     * Both key conditions are joined with AND, so a row must match cid and stream together.
     */
    public final OperatorGroup getPrimaryConditionClause(DeviceTimeTitle title) {
        OperatorGroup group = OperatorGroup.clause();
        group.and(cid.eq(title.getCid()));
        group.and(stream.eq(Integer.valueOf(title.getStream())));
        return group;
    }

    /**
     * quoteIfNeeded normalises the name, so "cid" and "`cid`" both match; any other name throws
     * IllegalArgumentException.
     */
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
        case "`cid`":
            return cid;
        case "`stream`":
            return stream;
        case "`videoWidth`":
            return videoWidth;
        case "`videoHeight`":
            return videoHeight;
        case "`titleWidth`":
            return titleWidth;
        case "`titleHeight`":
            return titleHeight;
        case "`locationX`":
            return locationX;
        case "`locationY`":
            return locationY;
        default:
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final String getTableName() {
        return "`DeviceTimeTitle`";
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final DeviceTimeTitle newInstance() {
        return new DeviceTimeTitle();
    }

    /**
     * Reads by column name, and the OrDefault getters fall back to null or 0 when a column is
     * absent or null.
     */
    public final void loadFromCursor(FlowCursor cursor, DeviceTimeTitle title) {
        title.setCid(cursor.getStringOrDefault("cid"));
        title.setStream(cursor.getIntOrDefault("stream"));
        title.setVideoWidth(cursor.getIntOrDefault("videoWidth"));
        title.setVideoHeight(cursor.getIntOrDefault("videoHeight"));
        title.setTitleWidth(cursor.getIntOrDefault("titleWidth"));
        title.setTitleHeight(cursor.getIntOrDefault("titleHeight"));
        title.setLocationX(cursor.getIntOrDefault("locationX"));
        title.setLocationY(cursor.getIntOrDefault("locationY"));
    }

    /**
     * The composite primary key (cid, stream) means a second plain insert with the same pair
     * violates the key constraint.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `DeviceTimeTitle`(`cid` TEXT, `stream` INTEGER, `videoWidth` INTEGER, `videoHeight` INTEGER, `titleWidth` INTEGER, `titleHeight` INTEGER, `locationX` INTEGER, `locationY` INTEGER, PRIMARY KEY(`cid`, `stream`))";
    }

    public final Class<DeviceTimeTitle> getModelClass() {
        return DeviceTimeTitle.class;
    }
}
