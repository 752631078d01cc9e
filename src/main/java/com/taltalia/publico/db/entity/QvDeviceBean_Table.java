/*
 * Maps QvDeviceBean rows to and from the SQLite table QvDeviceBean through DBFlow's ModelAdapter,
 * and adds static lookups: rows by cloud type, one row by umid, and a read-modify-write of one row
 * through a listener. Each Property names one column. The creation SQL, the insert and update SQL,
 * the bind methods and loadFromCursor all use the same thirteen columns in the same order, so
 * adding or moving a column means changing every one of them together. umid is the primary key,
 * and every update, delete and exists check matches on it alone.
 */
package com.taltalia.publico.db.entity;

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
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Table adapter for QvDeviceBean, keyed by umid, and the lookups the device code makes on it. Column
 * order in ALL_COLUMN_PROPERTIES, the SQL strings and the bind methods is the same.
 */
public final class QvDeviceBean_Table extends ModelAdapter<QvDeviceBean> {

    /**
     * Told the stored row of a device, to change it before it is written back.
     */
    public interface OnModifyListener {
        /**
         * Called with the loaded row; whatever fields are set on it here are what the following
         * update writes.
         */
        void onQuery(QvDeviceBean device);
    }

    /**
     * Primary key column: query, getPrimaryConditionClause and the update and delete SQL all match
     * on it.
     */
    public static final Property<String> umid = new Property<>(QvDeviceBean.class, "umid");
    public static final Property<String> name = new Property<>(QvDeviceBean.class, "name");
    public static final Property<String> ip = new Property<>(QvDeviceBean.class, "ip");
    public static final Property<Integer> port = new Property<>(QvDeviceBean.class, "port");
    public static final Property<Integer> cgiPort = new Property<>(QvDeviceBean.class, "cgiPort");
    public static final Property<String> username = new Property<>(QvDeviceBean.class, "username");
    public static final Property<String> password = new Property<>(QvDeviceBean.class, "password");
    public static final Property<Integer> passwordSHA256 = new Property<>(QvDeviceBean.class, "passwordSHA256");
    public static final Property<String> authCode = new Property<>(QvDeviceBean.class, "authCode");
    public static final Property<String> abilityInfo = new Property<>(QvDeviceBean.class, "abilityInfo");
    public static final Property<Integer> channelNum = new Property<>(QvDeviceBean.class, "channelNum");
    public static final Property<Integer> cloudType = new Property<>(QvDeviceBean.class, "cloudType");
    public static final Property<Boolean> localMode = new Property<>(QvDeviceBean.class, "localMode");

    /**
     * Returned by getAllColumnProperties; its order matches bind positions 1 to 13.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {umid, name, ip, port, cgiPort, username, password,
            passwordSHA256, authCode, abilityInfo, channelNum, cloudType, localMode};

    /**
     * Stored rows whose cloudType is one of the given ones.
     */
    public static List<QvDeviceBean> queryList(int... cloudTypes) {
        // Boxes the varargs into a list for the IN condition; for example, queryList(1, 2) selects
        // rows whose cloudType is 1 or 2.
        List<Integer> types = new ArrayList<>(cloudTypes.length);
        for (int type : cloudTypes) {
            types.add(type);
        }
        // Each returned bean is filled through loadFromCursor.
        return SQLite.select().from(QvDeviceBean.class)
                .where(cloudType.in(types))
                .queryList();
    }

    /**
     * The stored row of the device, or null.
     */
    public static QvDeviceBean query(QvDevice device) {
        // Because umid is the primary key, at most one row matches; querySingle gives null when
        // none does.
        return SQLite.select().from(QvDeviceBean.class)
                .where(umid.eq(device.getUmid()))
                .querySingle();
    }

    /**
     * Lets the listener change the device's stored row and writes it back; a device with no row is
     * left alone.
     */
    public static void updateDeviceBeanInfo(QvDevice device, OnModifyListener listener) {
        // Only an existing row is changed; this never inserts one, so a device must already be
        // saved for its changes to be kept.
        QvDeviceBean bean = query(device);
        if (bean == null) {
            return;
        }
        // The listener runs synchronously before the write.
        listener.onQuery(bean);
        // update() uses the UPDATE SQL below and rewrites all thirteen columns, not only those the
        // listener changed.
        bean.update();
    }

    public QvDeviceBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<QvDeviceBean> getModelClass() {
        return QvDeviceBean.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted, as in the SQL strings below.
        return "`QvDeviceBean`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so both port and `port` give the port
        // property; any other name throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`umid`":
                return umid;
            case "`name`":
                return name;
            case "`ip`":
                return ip;
            case "`port`":
                return port;
            case "`cgiPort`":
                return cgiPort;
            case "`username`":
                return username;
            case "`password`":
                return password;
            case "`passwordSHA256`":
                return passwordSHA256;
            case "`authCode`":
                return authCode;
            case "`abilityInfo`":
                return abilityInfo;
            case "`channelNum`":
                return channelNum;
            case "`cloudType`":
                return cloudType;
            case "`localMode`":
                return localMode;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        // Ints and the localMode boolean are stored as INTEGER. IF NOT EXISTS makes this a no-op
        // when the table already exists.
        return "CREATE TABLE IF NOT EXISTS `QvDeviceBean`(`umid` TEXT, `name` TEXT, `ip` TEXT, `port` INTEGER, `cgiPort` INTEGER, `username` TEXT, `password` TEXT, `passwordSHA256` INTEGER, `authCode` TEXT, `abilityInfo` TEXT, `channelNum` INTEGER, `cloudType` INTEGER, `localMode` INTEGER, PRIMARY KEY(`umid`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Positions 1 to 13 are filled by bindToInsertStatement in this column order.
        return "INSERT INTO `QvDeviceBean`(`umid`,`name`,`ip`,`port`,`cgiPort`,`username`,`password`,`passwordSHA256`,`authCode`,`abilityInfo`,`channelNum`,`cloudType`,`localMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Positions 1 to 13 set every column, umid included, and position 14 is the umid of the
        // WHERE clause; bindToUpdateStatement fills all fourteen.
        return "UPDATE `QvDeviceBean` SET `umid`=?,`name`=?,`ip`=?,`port`=?,`cgiPort`=?,`username`=?,`password`=?,`passwordSHA256`=?,`authCode`=?,`abilityInfo`=?,`channelNum`=?,`cloudType`=?,`localMode`=? WHERE `umid`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The single placeholder is the umid bound by bindToDeleteStatement.
        return "DELETE FROM `QvDeviceBean` WHERE `umid`=?";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, QvDeviceBean model, int start) {
        // start shifts every position. bindToUpdateStatement passes 0, so umid goes to position 1
        // and localMode to 13. A null string binds SQL NULL, and ints are bound as longs.
        statement.bindStringOrNull(start + 1, model.getUmid());
        statement.bindStringOrNull(start + 2, model.getName());
        statement.bindStringOrNull(start + 3, model.getIp());
        statement.bindLong(start + 4, model.getPort());
        statement.bindLong(start + 5, model.getCgiPort());
        statement.bindStringOrNull(start + 6, model.getUsername());
        statement.bindStringOrNull(start + 7, model.getPassword());
        statement.bindLong(start + 8, model.getPasswordSHA256());
        statement.bindStringOrNull(start + 9, model.getAuthCode());
        statement.bindStringOrNull(start + 10, model.getAbilityInfo());
        statement.bindLong(start + 11, model.getChannelNum());
        statement.bindLong(start + 12, model.getCloudType());
        // true is stored as 1 and false as 0; loadFromCursor reads it back with
        // getBooleanOrDefault.
        statement.bindLong(start + 13, model.isLocalMode() ? 1L : 0L);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, QvDeviceBean model) {
        bindToInsertStatement(statement, model, 0);
        // The WHERE key is the bean's current umid, the same value bound as the first SET value,
        // so an update never changes a row's key.
        statement.bindStringOrNull(14, model.getUmid());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, QvDeviceBean model) {
        statement.bindStringOrNull(1, model.getUmid());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, QvDeviceBean model) {
        // Same thirteen columns as the insert statement, keyed by quoted name; localMode again
        // goes in as 1 or 0.
        values.put("`umid`", model.getUmid());
        values.put("`name`", model.getName());
        values.put("`ip`", model.getIp());
        values.put("`port`", model.getPort());
        values.put("`cgiPort`", model.getCgiPort());
        values.put("`username`", model.getUsername());
        values.put("`password`", model.getPassword());
        values.put("`passwordSHA256`", model.getPasswordSHA256());
        values.put("`authCode`", model.getAuthCode());
        values.put("`abilityInfo`", model.getAbilityInfo());
        values.put("`channelNum`", model.getChannelNum());
        values.put("`cloudType`", model.getCloudType());
        values.put("`localMode`", model.isLocalMode() ? 1 : 0);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, QvDeviceBean model) {
        // Columns are read by unquoted name. A NULL or absent column gives null for strings and 0
        // for ints, so an unset port comes back as 0.
        model.setUmid(cursor.getStringOrDefault("umid"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setIp(cursor.getStringOrDefault("ip"));
        model.setPort(cursor.getIntOrDefault("port"));
        model.setCgiPort(cursor.getIntOrDefault("cgiPort"));
        model.setUsername(cursor.getStringOrDefault("username"));
        model.setPassword(cursor.getStringOrDefault("password"));
        model.setPasswordSHA256(cursor.getIntOrDefault("passwordSHA256"));
        model.setAuthCode(cursor.getStringOrDefault("authCode"));
        model.setAbilityInfo(cursor.getStringOrDefault("abilityInfo"));
        model.setChannelNum(cursor.getIntOrDefault("channelNum"));
        model.setCloudType(cursor.getIntOrDefault("cloudType"));
        // A stored 1 gives true; 0 or NULL gives false.
        model.setLocalMode(cursor.getBooleanOrDefault("localMode"));
    }

    @Override
    public final boolean exists(QvDeviceBean model, DatabaseWrapper wrapper) {
        // True when a row with the bean's umid exists; DBFlow's save uses this to choose between
        // update and insert.
        return SQLite.selectCountOf().from(QvDeviceBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(QvDeviceBean model) {
        // A single condition, umid equal to the bean's umid, shared by exists and by DBFlow's own
        // lookups of this model.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(umid.eq(model.getUmid()));
        return clause;
    }

    @Override
    public final QvDeviceBean newInstance() {
        // Blank bean that DBFlow fills through loadFromCursor when it loads rows.
        return new QvDeviceBean();
    }
}
