/*
 * Maps SubDeviceBean to the SQLite table tb_sub_device for DBFlow. It gives one Property per
 * column, SQL text for create, insert, update and delete, and methods that bind bean fields to
 * statement parameters or read them back from a cursor. One column order runs through
 * ALL_COLUMN_PROPERTIES, the SQL strings and the bind methods. The key column alone identifies a
 * row for update, delete and exists. Booleans travel as 1 or 0 in INTEGER columns and doubles as
 * REAL. The adapter keeps no fields of its own apart from static column constants.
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

public final class SubDeviceBean_Table extends ModelAdapter<SubDeviceBean> {
  /**
   * Each Property names one column and is typed for query conditions, as key.eq(...) in
   * getPrimaryConditionClause.
   */
  public static final Property<String> key = new Property<>(SubDeviceBean.class, "key");

  public static final Property<String> uid = new Property<>(SubDeviceBean.class, "uid");

  public static final Property<String> code = new Property<>(SubDeviceBean.class, "code");

  public static final Property<String> parentCode = new Property<>(SubDeviceBean.class, "parentCode");

  public static final Property<String> name = new Property<>(SubDeviceBean.class, "name");

  public static final Property<Integer> authMode = new Property<>(SubDeviceBean.class, "authMode");

  public static final Property<Boolean> visibility = new Property<>(SubDeviceBean.class, "visibility");

  public static final Property<Integer> id = new Property<>(SubDeviceBean.class, "id");

  public static final Property<Integer> type = new Property<>(SubDeviceBean.class, "type");

  public static final Property<Integer> subType = new Property<>(SubDeviceBean.class, "subType");

  public static final Property<Boolean> enable = new Property<>(SubDeviceBean.class, "enable");

  public static final Property<Integer> source = new Property<>(SubDeviceBean.class, "source");

  public static final Property<Long> deviceSwitchState = new Property<>(SubDeviceBean.class, "deviceSwitchState");

  public static final Property<Integer> intArg1 = new Property<>(SubDeviceBean.class, "intArg1");

  public static final Property<Integer> intArg2 = new Property<>(SubDeviceBean.class, "intArg2");

  public static final Property<Integer> intArg3 = new Property<>(SubDeviceBean.class, "intArg3");

  public static final Property<Integer> intArg4 = new Property<>(SubDeviceBean.class, "intArg4");

  public static final Property<Integer> intArg5 = new Property<>(SubDeviceBean.class, "intArg5");

  public static final Property<String> stringArg1 = new Property<>(SubDeviceBean.class, "stringArg1");

  public static final Property<String> stringArg2 = new Property<>(SubDeviceBean.class, "stringArg2");

  public static final Property<String> stringArg3 = new Property<>(SubDeviceBean.class, "stringArg3");

  public static final Property<Double> doubleArg1 = new Property<>(SubDeviceBean.class, "doubleArg1");

  public static final Property<Double> doubleArg2 = new Property<>(SubDeviceBean.class, "doubleArg2");

  public static final Property<Double> doubleArg3 = new Property<>(SubDeviceBean.class, "doubleArg3");

  /**
   * Order matches the INSERT and UPDATE SQL and the bind methods. A new column must go in at the
   * same position in all of them.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key,uid,code,parentCode,name,authMode,visibility,id,type,subType,enable,source,deviceSwitchState,intArg1,intArg2,intArg3,intArg4,intArg5,stringArg1,stringArg2,stringArg3,doubleArg1,doubleArg2,doubleArg3};

  public SubDeviceBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SubDeviceBean> getModelClass() {
    return SubDeviceBean.class;
  }

  @Override
  public final String getTableName() {
    // Returned with backticks so it can go into SQL text as is.
    return "`tb_sub_device`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both key and `key` reach the same case. The
    // switch compares exactly, so a name in another letter case falls to the default.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`key`": {
        return key;
      }
      case "`uid`": {
        return uid;
      }
      case "`code`": {
        return code;
      }
      case "`parentCode`": {
        return parentCode;
      }
      case "`name`": {
        // Qualified because the String parameter called name hides the static name property here.
        return SubDeviceBean_Table.name;
      }
      case "`authMode`": {
        return authMode;
      }
      case "`visibility`": {
        return visibility;
      }
      case "`id`": {
        return id;
      }
      case "`type`": {
        return type;
      }
      case "`subType`": {
        return SubDeviceBean_Table.subType;
      }
      case "`enable`": {
        return enable;
      }
      case "`source`": {
        return source;
      }
      case "`deviceSwitchState`": {
        return deviceSwitchState;
      }
      case "`intArg1`": {
        return intArg1;
      }
      case "`intArg2`": {
        return intArg2;
      }
      case "`intArg3`": {
        return intArg3;
      }
      case "`intArg4`": {
        return intArg4;
      }
      case "`intArg5`": {
        return intArg5;
      }
      case "`stringArg1`": {
        return stringArg1;
      }
      case "`stringArg2`": {
        return stringArg2;
      }
      case "`stringArg3`": {
        return stringArg3;
      }
      case "`doubleArg1`": {
        return doubleArg1;
      }
      case "`doubleArg2`": {
        return doubleArg2;
      }
      case "`doubleArg3`": {
        return doubleArg3;
      }
      // Any name that is not one of the 24 columns is rejected, not answered with null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * start shifts every parameter index so these bindings can follow other parameters. With start
   * 0, key binds to 1 and doubleArg3 to 24, matching the 24 placeholders of
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      SubDeviceBean model, int start) {
    // bindStringOrNull binds SQL NULL for a null string, so unset string fields are stored as
    // NULL.
    statement.bindStringOrNull(1 + start, model.getKey());
    statement.bindStringOrNull(2 + start, model.getUid());
    statement.bindStringOrNull(3 + start, model.getCode());
    statement.bindStringOrNull(4 + start, model.getParentCode());
    statement.bindStringOrNull(5 + start, model.getName());
    statement.bindLong(6 + start, model.getAuthMode());
    // true becomes 1 and false 0. loadFromCursor reads these back with getBoolean.
    statement.bindLong(7 + start, model.isVisibility() ? 1L : 0L);
    statement.bindLong(8 + start, model.getId());
    statement.bindLong(9 + start, model.getType());
    statement.bindLong(10 + start, model.getSubType());
    statement.bindLong(11 + start, model.isEnable() ? 1L : 0L);
    statement.bindLong(12 + start, model.getSource());
    statement.bindLong(13 + start, model.getDeviceSwitchState());
    statement.bindLong(14 + start, model.getIntArg1());
    statement.bindLong(15 + start, model.getIntArg2());
    statement.bindLong(16 + start, model.getIntArg3());
    statement.bindLong(17 + start, model.getIntArg4());
    statement.bindLong(18 + start, model.getIntArg5());
    statement.bindStringOrNull(19 + start, model.getStringArg1());
    statement.bindStringOrNull(20 + start, model.getStringArg2());
    statement.bindStringOrNull(21 + start, model.getStringArg3());
    // Doubles are bound as floating values for the REAL columns.
    statement.bindDouble(22 + start, model.getDoubleArg1());
    statement.bindDouble(23 + start, model.getDoubleArg2());
    statement.bindDouble(24 + start, model.getDoubleArg3());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      SubDeviceBean model) {
    // Parameters 1 to 24 set every column, key included, in the same order as the insert binding.
    statement.bindStringOrNull(1, model.getKey());
    statement.bindStringOrNull(2, model.getUid());
    statement.bindStringOrNull(3, model.getCode());
    statement.bindStringOrNull(4, model.getParentCode());
    statement.bindStringOrNull(5, model.getName());
    statement.bindLong(6, model.getAuthMode());
    statement.bindLong(7, model.isVisibility() ? 1L : 0L);
    statement.bindLong(8, model.getId());
    statement.bindLong(9, model.getType());
    statement.bindLong(10, model.getSubType());
    statement.bindLong(11, model.isEnable() ? 1L : 0L);
    statement.bindLong(12, model.getSource());
    statement.bindLong(13, model.getDeviceSwitchState());
    statement.bindLong(14, model.getIntArg1());
    statement.bindLong(15, model.getIntArg2());
    statement.bindLong(16, model.getIntArg3());
    statement.bindLong(17, model.getIntArg4());
    statement.bindLong(18, model.getIntArg5());
    statement.bindStringOrNull(19, model.getStringArg1());
    statement.bindStringOrNull(20, model.getStringArg2());
    statement.bindStringOrNull(21, model.getStringArg3());
    statement.bindDouble(22, model.getDoubleArg1());
    statement.bindDouble(23, model.getDoubleArg2());
    statement.bindDouble(24, model.getDoubleArg3());
    // Parameter 25 fills the WHERE clause, so the row updated is the one whose key equals the key
    // the bean holds now.
    statement.bindStringOrNull(25, model.getKey());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      SubDeviceBean model) {
    // Only the key is bound, matching the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getKey());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SubDeviceBean model) {
    // ContentValues keys carry the same backtick quoting as the SQL column names.
    values.put("`key`", model.getKey());
    values.put("`uid`", model.getUid());
    values.put("`code`", model.getCode());
    values.put("`parentCode`", model.getParentCode());
    values.put("`name`", model.getName());
    values.put("`authMode`", model.getAuthMode());
    // Same 1 or 0 encoding as the statement binds, so both insert paths store identical values.
    values.put("`visibility`", model.isVisibility() ? 1 : 0);
    values.put("`id`", model.getId());
    values.put("`type`", model.getType());
    values.put("`subType`", model.getSubType());
    values.put("`enable`", model.isEnable() ? 1 : 0);
    values.put("`source`", model.getSource());
    values.put("`deviceSwitchState`", model.getDeviceSwitchState());
    values.put("`intArg1`", model.getIntArg1());
    values.put("`intArg2`", model.getIntArg2());
    values.put("`intArg3`", model.getIntArg3());
    values.put("`intArg4`", model.getIntArg4());
    values.put("`intArg5`", model.getIntArg5());
    values.put("`stringArg1`", model.getStringArg1());
    values.put("`stringArg2`", model.getStringArg2());
    values.put("`stringArg3`", model.getStringArg3());
    values.put("`doubleArg1`", model.getDoubleArg1());
    values.put("`doubleArg2`", model.getDoubleArg2());
    values.put("`doubleArg3`", model.getDoubleArg3());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SubDeviceBean model) {
    // Columns are looked up by bare name. The OrDefault reads fall back to a default value when a
    // column is absent or NULL.
    model.setKey(cursor.getStringOrDefault("key"));
    model.setUid(cursor.getStringOrDefault("uid"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setParentCode(cursor.getStringOrDefault("parentCode"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setAuthMode(cursor.getIntOrDefault("authMode"));
    // getColumnIndex gives -1 for an absent column. An absent or NULL visibility is read as false
    // rather than raising an error.
    int index_visibility = cursor.getColumnIndex("visibility");
    if (index_visibility != -1 && !cursor.isNull(index_visibility)) {
      model.setVisibility(cursor.getBoolean(index_visibility));
    } else {
      model.setVisibility(false);
    }
    model.setId(cursor.getIntOrDefault("id"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setSubType(cursor.getIntOrDefault("subType"));
    int index_enable = cursor.getColumnIndex("enable");
    // Same absent-or-NULL handling as visibility: enable falls back to false.
    if (index_enable != -1 && !cursor.isNull(index_enable)) {
      model.setEnable(cursor.getBoolean(index_enable));
    } else {
      model.setEnable(false);
    }
    model.setSource(cursor.getIntOrDefault("source"));
    model.setDeviceSwitchState(cursor.getLongOrDefault("deviceSwitchState"));
    model.setIntArg1(cursor.getIntOrDefault("intArg1"));
    model.setIntArg2(cursor.getIntOrDefault("intArg2"));
    model.setIntArg3(cursor.getIntOrDefault("intArg3"));
    model.setIntArg4(cursor.getIntOrDefault("intArg4"));
    model.setIntArg5(cursor.getIntOrDefault("intArg5"));
    model.setStringArg1(cursor.getStringOrDefault("stringArg1"));
    model.setStringArg2(cursor.getStringOrDefault("stringArg2"));
    model.setStringArg3(cursor.getStringOrDefault("stringArg3"));
    model.setDoubleArg1(cursor.getDoubleOrDefault("doubleArg1"));
    model.setDoubleArg2(cursor.getDoubleOrDefault("doubleArg2"));
    model.setDoubleArg3(cursor.getDoubleOrDefault("doubleArg3"));
  }

  @Override
  public final boolean exists(SubDeviceBean model, DatabaseWrapper wrapper) {
    // Runs a count query limited by the key condition. It is true when at least one row has the
    // bean's key.
    return SQLite.selectCountOf().from(SubDeviceBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SubDeviceBean model) {
    // Only key forms the condition, so two beans with the same key, say "1_0_u1_c2", address the
    // same row whatever their other fields hold.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(key.eq(model.getKey()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // key is the only primary key column. IF NOT EXISTS makes the statement do nothing when the
    // table already exists, so it never changes the columns of an existing table.
    return "CREATE TABLE IF NOT EXISTS `tb_sub_device`(`key` TEXT, `uid` TEXT, `code` TEXT, `parentCode` TEXT, `name` TEXT, `authMode` INTEGER, `visibility` INTEGER, `id` INTEGER, `type` INTEGER, `subType` INTEGER, `enable` INTEGER, `source` INTEGER, `deviceSwitchState` INTEGER, `intArg1` INTEGER, `intArg2` INTEGER, `intArg3` INTEGER, `intArg4` INTEGER, `intArg5` INTEGER, `stringArg1` TEXT, `stringArg2` TEXT, `stringArg3` TEXT, `doubleArg1` REAL, `doubleArg2` REAL, `doubleArg3` REAL, PRIMARY KEY(`key`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 24 placeholders in column order, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `tb_sub_device`(`key`,`uid`,`code`,`parentCode`,`name`,`authMode`,`visibility`,`id`,`type`,`subType`,`enable`,`source`,`deviceSwitchState`,`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`stringArg1`,`stringArg2`,`stringArg3`,`doubleArg1`,`doubleArg2`,`doubleArg3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 25 placeholders: 24 SET values and then the key in WHERE, filled by bindToUpdateStatement.
    return "UPDATE `tb_sub_device` SET `key`=?,`uid`=?,`code`=?,`parentCode`=?,`name`=?,`authMode`=?,`visibility`=?,`id`=?,`type`=?,`subType`=?,`enable`=?,`source`=?,`deviceSwitchState`=?,`intArg1`=?,`intArg2`=?,`intArg3`=?,`intArg4`=?,`intArg5`=?,`stringArg1`=?,`stringArg2`=?,`stringArg3`=?,`doubleArg1`=?,`doubleArg2`=?,`doubleArg3`=? WHERE `key`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_sub_device` WHERE `key`=?";
  }

  @Override
  public final SubDeviceBean newInstance() {
    // A blank bean: strings null, numbers 0 and booleans false. key stays null because no setter
    // that calls initKey has run.
    return new SubDeviceBean();
  }
}
