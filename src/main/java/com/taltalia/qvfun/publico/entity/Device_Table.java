/*
 * Maps Device objects to rows of the SQLite table tb_device_2 through DBFlow's ModelAdapter,
 * covering 25 columns. Each column has a static Property. ALL_COLUMN_PROPERTIES, the CREATE,
 * INSERT and UPDATE SQL strings and the numbered bind methods all list the columns in one shared
 * order, so adding, removing or reordering a column means changing every one of them together.
 * Writes fill "?" placeholders by position. loadFromCursor reads by column name. The text column
 * key is the primary key and is the only column that update, delete and exists match on.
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

public final class Device_Table extends ModelAdapter<Device> {

    /**
     * Each Property holds the plain, unquoted column name. getProperty and the SQL strings use the
     * back-quoted form of the same name, so a rename must be made in all of those places.
     */
    public static final Property<String> key = new Property(Device.class, "key");
    public static final Property<String> deviceName = new Property(Device.class, "deviceName");
    public static final Property<String> cid = new Property(Device.class, "cid");
    public static final Property<String> authCode = new Property(Device.class, "authCode");
    public static final Property<String> unlockPassword = new Property(Device.class, "unlockPassword");
    public static final Property<String> permission = new Property(Device.class, "permission");
    public static final Property<String> defaultOutAuthCode = new Property(Device.class, "defaultOutAuthCode");
    public static final Property<String> transparentBasedata = new Property(Device.class, "transparentBasedata");
    /**
     * The Integer and Long properties match the INTEGER columns in getCreationQuery; the String
     * properties match the TEXT columns.
     */
    public static final Property<Integer> deviceModel = new Property(Device.class, "deviceModel");
    public static final Property<Long> alarmState = new Property(Device.class, "alarmState");
    public static final Property<String> channelsInfo = new Property(Device.class, "channelsInfo");
    public static final Property<Long> deviceSwitchState = new Property(Device.class, "deviceSwitchState");
    public static final Property<Long> deviceConfigState = new Property(Device.class, "deviceConfigState");
    public static final Property<Long> devicePropertyStatus = new Property(Device.class, "devicePropertyStatus");
    public static final Property<String> screenInfo = new Property(Device.class, "screenInfo");
    public static final Property<String> screenPlaybackInfo = new Property(Device.class, "screenPlaybackInfo");
    public static final Property<String> accountId = new Property(Device.class, "accountId");
    public static final Property<String> memoName = new Property(Device.class, "memoName");
    public static final Property<String> weekdays = new Property(Device.class, "weekdays");
    public static final Property<String> periods = new Property(Device.class, "periods");
    public static final Property<Integer> addType = new Property(Device.class, "addType");
    public static final Property<String> userId = new Property(Device.class, "userId");
    public static final Property<String> deviceType = new Property(Device.class, "deviceType");
    public static final Property<Integer> deviceCategory = new Property(Device.class, "deviceCategory");
    public static final Property<String> attachmentShowInfo = new Property(Device.class, "attachmentShowInfo");

    /**
     * The order here is the column order of getCreationQuery and getCompiledStatementQuery, from
     * key first to attachmentShowInfo last.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {key, deviceName, cid, authCode, unlockPassword, permission, defaultOutAuthCode, transparentBasedata, deviceModel, alarmState, channelsInfo, deviceSwitchState, deviceConfigState, devicePropertyStatus, screenInfo, screenPlaybackInfo, accountId, memoName, weekdays, periods, addType, userId, deviceType, deviceCategory, attachmentShowInfo};

    public Device_Table(DatabaseDefinition databaseDefinition){
        super(databaseDefinition);
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Returns the shared static Property for a column name, so callers compare against these exact
     * instances. Quoting turns deviceName into `deviceName`, which hits that case. The switch uses
     * String equality, so matching is case-sensitive.
     */
    @Override
    public final Property getProperty(String columnName) {
        // Column names are matched in their back-quoted form
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
        case "`key`":
            return key;
        case "`deviceName`":
            return deviceName;
        case "`cid`":
            return cid;
        case "`authCode`":
            return authCode;
        case "`unlockPassword`":
            return unlockPassword;
        case "`permission`":
            return permission;
        case "`defaultOutAuthCode`":
            return defaultOutAuthCode;
        case "`transparentBasedata`":
            return transparentBasedata;
        case "`deviceModel`":
            return deviceModel;
        case "`alarmState`":
            return alarmState;
        case "`channelsInfo`":
            return channelsInfo;
        case "`deviceSwitchState`":
            return deviceSwitchState;
        case "`deviceConfigState`":
            return deviceConfigState;
        case "`devicePropertyStatus`":
            return devicePropertyStatus;
        case "`screenInfo`":
            return screenInfo;
        case "`screenPlaybackInfo`":
            return screenPlaybackInfo;
        case "`accountId`":
            return accountId;
        case "`memoName`":
            return memoName;
        case "`weekdays`":
            return weekdays;
        case "`periods`":
            return periods;
        case "`addType`":
            return addType;
        case "`userId`":
            return userId;
        case "`deviceType`":
            return deviceType;
        case "`deviceCategory`":
            return deviceCategory;
        case "`attachmentShowInfo`":
            return attachmentShowInfo;
        }
        // Reached for any name outside the 25 cases, including a name that differs only in letter
        // case.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
    }

    @Override
    public final String getTableName() {
        // The back-quoted table name is used as-is in every SQL string below and does not follow
        // the class name.
        return "`tb_device_2`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op when the table already exists, so a column added here
        // never reaches an existing table through this query alone. Column types follow the
        // Property types: String becomes TEXT, and Integer or Long becomes INTEGER.
        return "CREATE TABLE IF NOT EXISTS `tb_device_2`(`key` TEXT, `deviceName` TEXT, `cid` TEXT, `authCode` TEXT, `unlockPassword` TEXT, `permission` TEXT, `defaultOutAuthCode` TEXT, `transparentBasedata` TEXT, `deviceModel` INTEGER, `alarmState` INTEGER, `channelsInfo` TEXT, `deviceSwitchState` INTEGER, `deviceConfigState` INTEGER, `devicePropertyStatus` INTEGER, `screenInfo` TEXT, `screenPlaybackInfo` TEXT, `accountId` TEXT, `memoName` TEXT, `weekdays` TEXT, `periods` TEXT, `addType` INTEGER, `userId` TEXT, `deviceType` TEXT, `deviceCategory` INTEGER, `attachmentShowInfo` TEXT, PRIMARY KEY(`key`))";
    }

    /**
     * Fills positions start+1 to start+25 in the column order of getCompiledStatementQuery; with
     * start 0, key goes to 1 and attachmentShowInfo to 25. String columns bind NULL when the value
     * is null. deviceSwitchState, devicePropertyStatus and deviceCategory use bindNumberOrNull, so
     * they can be stored as NULL, while deviceModel, alarmState, deviceConfigState and addType
     * always bind a number through bindLong.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement video, Device model, int start) {
        video.bindStringOrNull(start + 1, model.getKey());
        video.bindStringOrNull(start + 2, model.getDeviceName());
        video.bindStringOrNull(start + 3, model.getCid());
        video.bindStringOrNull(start + 4, model.getAuthCode());
        video.bindStringOrNull(start + 5, model.getUnlockPassword());
        video.bindStringOrNull(start + 6, model.getPermission());
        video.bindStringOrNull(start + 7, model.getDefaultOutAuthCode());
        video.bindStringOrNull(start + 8, model.getTransparentBasedata());
        // bindLong widens the int value to long; SQLite keeps it in the INTEGER column either way.
        video.bindLong(start + 9, model.getDeviceModel());
        video.bindLong(start + 10, model.getAlarmState());
        video.bindStringOrNull(start + 11, model.getChannelsInfo());
        video.bindNumberOrNull(start + 12, model.getDeviceSwitchState());
        video.bindLong(start + 13, model.getDeviceConfigState());
        video.bindNumberOrNull(start + 14, model.getDevicePropertyStatus());
        video.bindStringOrNull(start + 15, model.getScreenInfo());
        video.bindStringOrNull(start + 16, model.getScreenPlaybackInfo());
        video.bindStringOrNull(start + 17, model.getAccountId());
        video.bindStringOrNull(start + 18, model.getMemoName());
        video.bindStringOrNull(start + 19, model.getWeekdays());
        video.bindStringOrNull(start + 20, model.getPeriods());
        video.bindLong(start + 21, model.getAddType());
        video.bindStringOrNull(start + 22, model.getUserId());
        video.bindStringOrNull(start + 23, model.getDeviceType());
        video.bindNumberOrNull(start + 24, model.getDeviceCategory());
        video.bindStringOrNull(start + 25, model.getAttachmentShowInfo());
    }

    /**
     * Builds the same 25 columns as a ContentValues map keyed by the back-quoted column names; put
     * picks its overload from each getter's return type, so the stored type follows the Device
     * getters.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, Device model) {
        values.put("`key`", model.getKey());
        values.put("`deviceName`", model.getDeviceName());
        values.put("`cid`", model.getCid());
        values.put("`authCode`", model.getAuthCode());
        values.put("`unlockPassword`", model.getUnlockPassword());
        values.put("`permission`", model.getPermission());
        values.put("`defaultOutAuthCode`", model.getDefaultOutAuthCode());
        values.put("`transparentBasedata`", model.getTransparentBasedata());
        values.put("`deviceModel`", model.getDeviceModel());
        values.put("`alarmState`", model.getAlarmState());
        values.put("`channelsInfo`", model.getChannelsInfo());
        values.put("`deviceSwitchState`", model.getDeviceSwitchState());
        values.put("`deviceConfigState`", model.getDeviceConfigState());
        values.put("`devicePropertyStatus`", model.getDevicePropertyStatus());
        values.put("`screenInfo`", model.getScreenInfo());
        values.put("`screenPlaybackInfo`", model.getScreenPlaybackInfo());
        values.put("`accountId`", model.getAccountId());
        values.put("`memoName`", model.getMemoName());
        values.put("`weekdays`", model.getWeekdays());
        values.put("`periods`", model.getPeriods());
        values.put("`addType`", model.getAddType());
        values.put("`userId`", model.getUserId());
        values.put("`deviceType`", model.getDeviceType());
        values.put("`deviceCategory`", model.getDeviceCategory());
        values.put("`attachmentShowInfo`", model.getAttachmentShowInfo());
    }

    /**
     * Positions 1 to 25 follow the SET list of getUpdateStatementQuery, and position 26 fills its
     * WHERE. key is also bound at 1, so the SET rewrites key with the same value it is matched on.
     * A row is only found if the model's key is unchanged since the row was saved.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement video, Device model) {
        video.bindStringOrNull(1, model.getKey());
        video.bindStringOrNull(2, model.getDeviceName());
        video.bindStringOrNull(3, model.getCid());
        video.bindStringOrNull(4, model.getAuthCode());
        video.bindStringOrNull(5, model.getUnlockPassword());
        video.bindStringOrNull(6, model.getPermission());
        video.bindStringOrNull(7, model.getDefaultOutAuthCode());
        video.bindStringOrNull(8, model.getTransparentBasedata());
        video.bindLong(9, model.getDeviceModel());
        video.bindLong(10, model.getAlarmState());
        video.bindStringOrNull(11, model.getChannelsInfo());
        video.bindNumberOrNull(12, model.getDeviceSwitchState());
        video.bindLong(13, model.getDeviceConfigState());
        video.bindNumberOrNull(14, model.getDevicePropertyStatus());
        video.bindStringOrNull(15, model.getScreenInfo());
        video.bindStringOrNull(16, model.getScreenPlaybackInfo());
        video.bindStringOrNull(17, model.getAccountId());
        video.bindStringOrNull(18, model.getMemoName());
        video.bindStringOrNull(19, model.getWeekdays());
        video.bindStringOrNull(20, model.getPeriods());
        video.bindLong(21, model.getAddType());
        video.bindStringOrNull(22, model.getUserId());
        video.bindStringOrNull(23, model.getDeviceType());
        video.bindNumberOrNull(24, model.getDeviceCategory());
        video.bindStringOrNull(25, model.getAttachmentShowInfo());
        // Primary key for the WHERE clause
        video.bindStringOrNull(26, model.getKey());
    }

    /**
     * Binds the key to the only placeholder in getDeleteStatementQuery; all other fields of the
     * model are ignored.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement video, Device model) {
        video.bindStringOrNull(1, model.getKey());
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Holds exactly 25 placeholders, one per listed column. That count and order must match
        // bindToInsertStatement, or values land in the wrong columns.
        return "INSERT INTO `tb_device_2`(`key`,`deviceName`,`cid`,`authCode`,`unlockPassword`,`permission`,`defaultOutAuthCode`,`transparentBasedata`,`deviceModel`,`alarmState`,`channelsInfo`,`deviceSwitchState`,`deviceConfigState`,`devicePropertyStatus`,`screenInfo`,`screenPlaybackInfo`,`accountId`,`memoName`,`weekdays`,`periods`,`addType`,`userId`,`deviceType`,`deviceCategory`,`attachmentShowInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Reads each column by name, so the cursor's column order does not matter. The one-argument
     * getters fall back to null for strings and 0 for numbers when a column is absent or NULL. The
     * three columns with an explicit null default stay null instead of becoming 0, which mirrors
     * the NULL that bindNumberOrNull can write for them.
     */
    @Override
    public final void loadFromCursor(FlowCursor source, Device video) {
        video.setKey(source.getStringOrDefault("key"));
        video.setDeviceName(source.getStringOrDefault("deviceName"));
        video.setCid(source.getStringOrDefault("cid"));
        video.setAuthCode(source.getStringOrDefault("authCode"));
        video.setUnlockPassword(source.getStringOrDefault("unlockPassword"));
        video.setPermission(source.getStringOrDefault("permission"));
        video.setDefaultOutAuthCode(source.getStringOrDefault("defaultOutAuthCode"));
        video.setTransparentBasedata(source.getStringOrDefault("transparentBasedata"));
        video.setDeviceModel(source.getIntOrDefault("deviceModel"));
        video.setAlarmState(source.getLongOrDefault("alarmState"));
        video.setChannelsInfo(source.getStringOrDefault("channelsInfo"));
        // The (Long) cast selects the overload that takes a boxed default, so null can be passed
        // as that default.
        video.setDeviceSwitchState(source.getLongOrDefault("deviceSwitchState", (Long) null));
        video.setDeviceConfigState(source.getLongOrDefault("deviceConfigState"));
        video.setDevicePropertyStatus(source.getLongOrDefault("devicePropertyStatus", (Long) null));
        video.setScreenInfo(source.getStringOrDefault("screenInfo"));
        video.setScreenPlaybackInfo(source.getStringOrDefault("screenPlaybackInfo"));
        video.setAccountId(source.getStringOrDefault("accountId"));
        video.setMemoName(source.getStringOrDefault("memoName"));
        video.setWeekdays(source.getStringOrDefault("weekdays"));
        video.setPeriods(source.getStringOrDefault("periods"));
        video.setAddType(source.getIntOrDefault("addType"));
        video.setUserId(source.getStringOrDefault("userId"));
        video.setDeviceType(source.getStringOrDefault("deviceType"));
        // deviceCategory is the only Integer column with a null default; deviceModel and addType
        // fall back to 0.
        video.setDeviceCategory(source.getIntOrDefault("deviceCategory", (Integer) null));
        video.setAttachmentShowInfo(source.getStringOrDefault("attachmentShowInfo"));
    }

    /**
     * Runs a count query restricted by getPrimaryConditionClause, so the answer depends only on
     * the model's key. A model whose other fields differ from the stored row still counts as
     * existing.
     */
    @Override
    public final boolean exists(Device model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(Device.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds a one-term condition, key equals the model's key. It is shared by exists, so the key
     * is the single identity rule for this table.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Device model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(Device_Table.key.eq(model.getKey()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Sets all 25 columns in the order of bindToUpdateStatement's positions 1 to 25; the
        // trailing WHERE placeholder is position 26.
        return "UPDATE `tb_device_2` SET `key`=?,`deviceName`=?,`cid`=?,`authCode`=?,`unlockPassword`=?,`permission`=?,`defaultOutAuthCode`=?,`transparentBasedata`=?,`deviceModel`=?,`alarmState`=?,`channelsInfo`=?,`deviceSwitchState`=?,`deviceConfigState`=?,`devicePropertyStatus`=?,`screenInfo`=?,`screenPlaybackInfo`=?,`accountId`=?,`memoName`=?,`weekdays`=?,`periods`=?,`addType`=?,`userId`=?,`deviceType`=?,`deviceCategory`=?,`attachmentShowInfo`=? WHERE `key`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes at most the row whose key matches, since key is the primary key.
        return "DELETE FROM `tb_device_2` WHERE `key`=?";
    }

    @Override
    public final Device newInstance() {
        // Creates the empty Device that loadFromCursor then fills, so every field it sets comes
        // from the cursor and not from this constructor.
        return new Device();
    }
}
