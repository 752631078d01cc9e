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
 * Maps each Device column to a column of `tb_device_2`. The column order in ALL_COLUMN_PROPERTIES,
 * the CREATE, INSERT and UPDATE strings and every bind method must stay the same. Adding or moving
 * a column means editing all of them together.
 */
public final class Device_Table extends g<Device> {

    public static final b_2<String> key = new b_2(Device.class, "key");
    public static final b_2<String> deviceName = new b_2(Device.class, "deviceName");
    public static final b_2<String> cid = new b_2(Device.class, "cid");
    public static final b_2<String> authCode = new b_2(Device.class, "authCode");
    public static final b_2<String> unlockPassword = new b_2(Device.class, "unlockPassword");
    public static final b_2<String> permission = new b_2(Device.class, "permission");
    public static final b_2<String> defaultOutAuthCode = new b_2(Device.class, "defaultOutAuthCode");
    public static final b_2<String> transparentBasedata = new b_2(Device.class, "transparentBasedata");
    public static final b_2<Integer> deviceModel = new b_2(Device.class, "deviceModel");
    public static final b_2<Long> alarmState = new b_2(Device.class, "alarmState");
    public static final b_2<String> channelsInfo = new b_2(Device.class, "channelsInfo");
    public static final b_2<Long> deviceSwitchState = new b_2(Device.class, "deviceSwitchState");
    public static final b_2<Long> deviceConfigState = new b_2(Device.class, "deviceConfigState");
    public static final b_2<Long> devicePropertyStatus = new b_2(Device.class, "devicePropertyStatus");
    public static final b_2<String> screenInfo = new b_2(Device.class, "screenInfo");
    public static final b_2<String> screenPlaybackInfo = new b_2(Device.class, "screenPlaybackInfo");
    public static final b_2<String> accountId = new b_2(Device.class, "accountId");
    public static final b_2<String> memoName = new b_2(Device.class, "memoName");
    public static final b_2<String> weekdays = new b_2(Device.class, "weekdays");
    public static final b_2<String> periods = new b_2(Device.class, "periods");
    public static final b_2<Integer> addType = new b_2(Device.class, "addType");
    public static final b_2<String> userId = new b_2(Device.class, "userId");
    public static final b_2<String> deviceType = new b_2(Device.class, "deviceType");
    public static final b_2<Integer> deviceCategory = new b_2(Device.class, "deviceCategory");
    public static final b_2<String> attachmentShowInfo = new b_2(Device.class, "attachmentShowInfo");

    /**
     * The order follows the CREATE statement. The 25 entries here match the 25 placeholders in the
     * INSERT query.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = {key, deviceName, cid, authCode, unlockPassword, permission, defaultOutAuthCode, transparentBasedata, deviceModel, alarmState, channelsInfo, deviceSwitchState, deviceConfigState, devicePropertyStatus, screenInfo, screenPlaybackInfo, accountId, memoName, weekdays, periods, addType, userId, deviceType, deviceCategory, attachmentShowInfo};

    public Device_Table(c_2 databaseDefinition){
        super(databaseDefinition);
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Resolves a column name given with or without back quotes. It throws instead of returning
     * null, so a caller passing another table's column fails at once.
     */
    @Override
    public final b_2 getProperty(String columnName) {
        // Column names are matched in their back-quoted form
        String quotedName = b.f.a.a.e.c_2.d(columnName);
        // Only exact, case-sensitive matches of the quoted form hit a case. Anything else falls
        // through to the exception below.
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
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
    }

    @Override
    public final String getTableName() {
        // The table name is quoted here and in every SQL string below. Renaming the table means
        // changing all of them.
        return "`tb_device_2`";
    }

    @Override
    public final String getCreationQuery() {
        // `key` is the only primary key, and it is TEXT. Rows with the same key collide, and
        // exists, update and delete all find rows by this value alone. Long and Integer fields are
        // stored as INTEGER columns.
        return "CREATE TABLE IF NOT EXISTS `tb_device_2`(`key` TEXT, `deviceName` TEXT, `cid` TEXT, `authCode` TEXT, `unlockPassword` TEXT, `permission` TEXT, `defaultOutAuthCode` TEXT, `transparentBasedata` TEXT, `deviceModel` INTEGER, `alarmState` INTEGER, `channelsInfo` TEXT, `deviceSwitchState` INTEGER, `deviceConfigState` INTEGER, `devicePropertyStatus` INTEGER, `screenInfo` TEXT, `screenPlaybackInfo` TEXT, `accountId` TEXT, `memoName` TEXT, `weekdays` TEXT, `periods` TEXT, `addType` INTEGER, `userId` TEXT, `deviceType` TEXT, `deviceCategory` INTEGER, `attachmentShowInfo` TEXT, PRIMARY KEY(`key`))";
    }

    /**
     * Binds the 25 columns to placeholders start+1 through start+25, in the INSERT column order.
     * With start = 0 this fills placeholders 1 to 25. A non-zero start lets the caller put its own
     * parameters before these. String fields use b and numeric fields use a. Swapping one for the
     * other binds a value of the wrong type.
     */
    @Override
    public final void bindToInsertStatement(b.f.a.a.g.l.g video, Device model, int start) {
        video.b(start + 1, model.getKey());
        video.b(start + 2, model.getDeviceName());
        video.b(start + 3, model.getCid());
        video.b(start + 4, model.getAuthCode());
        video.b(start + 5, model.getUnlockPassword());
        video.b(start + 6, model.getPermission());
        video.b(start + 7, model.getDefaultOutAuthCode());
        video.b(start + 8, model.getTransparentBasedata());
        video.a(start + 9, model.getDeviceModel());
        video.a(start + 10, model.getAlarmState());
        video.b(start + 11, model.getChannelsInfo());
        video.a(start + 12, model.getDeviceSwitchState());
        video.a(start + 13, model.getDeviceConfigState());
        video.a(start + 14, model.getDevicePropertyStatus());
        video.b(start + 15, model.getScreenInfo());
        video.b(start + 16, model.getScreenPlaybackInfo());
        video.b(start + 17, model.getAccountId());
        video.b(start + 18, model.getMemoName());
        video.b(start + 19, model.getWeekdays());
        video.b(start + 20, model.getPeriods());
        video.a(start + 21, model.getAddType());
        video.b(start + 22, model.getUserId());
        video.b(start + 23, model.getDeviceType());
        video.a(start + 24, model.getDeviceCategory());
        video.b(start + 25, model.getAttachmentShowInfo());
    }

    /**
     * The ContentValues keys carry the back quotes, so they must match the quoted column names
     * exactly. An unquoted key names a column the table does not have.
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
     * Placeholders 1 to 25 are the SET values in column order, and 26 is the WHERE value. Because
     * `key` is also in SET, it is rewritten with the same value. The row found is always the one
     * whose key the model holds now.
     */
    @Override
    public final void bindToUpdateStatement(b.f.a.a.g.l.g video, Device model) {
        video.b(1, model.getKey());
        video.b(2, model.getDeviceName());
        video.b(3, model.getCid());
        video.b(4, model.getAuthCode());
        video.b(5, model.getUnlockPassword());
        video.b(6, model.getPermission());
        video.b(7, model.getDefaultOutAuthCode());
        video.b(8, model.getTransparentBasedata());
        video.a(9, model.getDeviceModel());
        video.a(10, model.getAlarmState());
        video.b(11, model.getChannelsInfo());
        video.a(12, model.getDeviceSwitchState());
        video.a(13, model.getDeviceConfigState());
        video.a(14, model.getDevicePropertyStatus());
        video.b(15, model.getScreenInfo());
        video.b(16, model.getScreenPlaybackInfo());
        video.b(17, model.getAccountId());
        video.b(18, model.getMemoName());
        video.b(19, model.getWeekdays());
        video.b(20, model.getPeriods());
        video.a(21, model.getAddType());
        video.b(22, model.getUserId());
        video.b(23, model.getDeviceType());
        video.a(24, model.getDeviceCategory());
        video.b(25, model.getAttachmentShowInfo());
        // Primary key for the WHERE clause
        video.b(26, model.getKey());
    }

    /**
     * The only placeholder in the DELETE string is the key, so a model with a null or changed key
     * deletes no row.
     */
    @Override
    public final void bindToDeleteStatement(b.f.a.a.g.l.g video, Device model) {
        video.b(1, model.getKey());
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_device_2`(`key`,`deviceName`,`cid`,`authCode`,`unlockPassword`,`permission`,`defaultOutAuthCode`,`transparentBasedata`,`deviceModel`,`alarmState`,`channelsInfo`,`deviceSwitchState`,`deviceConfigState`,`devicePropertyStatus`,`screenInfo`,`screenPlaybackInfo`,`accountId`,`memoName`,`weekdays`,`periods`,`addType`,`userId`,`deviceType`,`deviceCategory`,`attachmentShowInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Reads columns by name, so the SELECT column order does not matter. deviceSwitchState,
     * devicePropertyStatus and deviceCategory are read with an explicit null default. Other
     * numeric columns use the plain typed getters c and d.
     */
    @Override
    public final void loadFromCursor(j source, Device video) {
        video.setKey(source.e("key"));
        video.setDeviceName(source.e("deviceName"));
        video.setCid(source.e("cid"));
        video.setAuthCode(source.e("authCode"));
        video.setUnlockPassword(source.e("unlockPassword"));
        video.setPermission(source.e("permission"));
        video.setDefaultOutAuthCode(source.e("defaultOutAuthCode"));
        video.setTransparentBasedata(source.e("transparentBasedata"));
        video.setDeviceModel(source.c("deviceModel"));
        video.setAlarmState(source.d("alarmState"));
        video.setChannelsInfo(source.e("channelsInfo"));
        video.setDeviceSwitchState(source.a("deviceSwitchState", (Long)null));
        video.setDeviceConfigState(source.d("deviceConfigState"));
        video.setDevicePropertyStatus(source.a("devicePropertyStatus", (Long)null));
        video.setScreenInfo(source.e("screenInfo"));
        video.setScreenPlaybackInfo(source.e("screenPlaybackInfo"));
        video.setAccountId(source.e("accountId"));
        video.setMemoName(source.e("memoName"));
        video.setWeekdays(source.e("weekdays"));
        video.setPeriods(source.e("periods"));
        video.setAddType(source.c("addType"));
        video.setUserId(source.e("userId"));
        video.setDeviceType(source.e("deviceType"));
        video.setDeviceCategory(source.a("deviceCategory", (Integer)null));
        video.setAttachmentShowInfo(source.e("attachmentShowInfo"));
    }

    /**
     * Builds a query on Device with only the primary key condition. The model is therefore judged
     * to exist by its key alone, whatever its other fields hold.
     */
    @Override
    public final boolean exists(Device model, i wrapper) {
        return p.b().a(Device.class).a(new o[]{this.getPrimaryConditionClause(model)}).c(wrapper);
    }

    /**
     * The condition is `key` equal to the model's key. It is the same clause used by exists and
     * matches the WHERE of update and delete.
     */
    @Override
    public final n getPrimaryConditionClause(Device model) {
        n clause = n.k();
        clause.a(Device_Table.key.a(model.getKey()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Placeholder count is 26: 25 SET values plus the key in WHERE. bindToUpdateStatement must
        // bind exactly these.
        return "UPDATE `tb_device_2` SET `key`=?,`deviceName`=?,`cid`=?,`authCode`=?,`unlockPassword`=?,`permission`=?,`defaultOutAuthCode`=?,`transparentBasedata`=?,`deviceModel`=?,`alarmState`=?,`channelsInfo`=?,`deviceSwitchState`=?,`deviceConfigState`=?,`devicePropertyStatus`=?,`screenInfo`=?,`screenPlaybackInfo`=?,`accountId`=?,`memoName`=?,`weekdays`=?,`periods`=?,`addType`=?,`userId`=?,`deviceType`=?,`deviceCategory`=?,`attachmentShowInfo`=? WHERE `key`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_device_2` WHERE `key`=?";
    }

    @Override
    public final Device newInstance() {
        return new Device();
    }
}
