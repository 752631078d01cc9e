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
 * This maps SubDeviceBean onto table tb_sub_device, whose primary key is the key column. The 24
 * columns must keep one order across the property array, the insert and update SQL, the binders
 * and the creation query.
 */
public final class SubDeviceBean_Table extends g<SubDeviceBean> {
  public static final b_2<String> key = new b_2<>(SubDeviceBean.class, "key");

  public static final b_2<String> uid = new b_2<>(SubDeviceBean.class, "uid");

  public static final b_2<String> code = new b_2<>(SubDeviceBean.class, "code");

  public static final b_2<String> parentCode = new b_2<>(SubDeviceBean.class, "parentCode");

  public static final b_2<String> name = new b_2<>(SubDeviceBean.class, "name");

  public static final b_2<Integer> authMode = new b_2<>(SubDeviceBean.class, "authMode");

  public static final b_2<Boolean> visibility = new b_2<>(SubDeviceBean.class, "visibility");

  public static final b_2<Integer> id = new b_2<>(SubDeviceBean.class, "id");

  public static final b_2<Integer> type = new b_2<>(SubDeviceBean.class, "type");

  public static final b_2<Integer> subType = new b_2<>(SubDeviceBean.class, "subType");

  public static final b_2<Boolean> enable = new b_2<>(SubDeviceBean.class, "enable");

  public static final b_2<Integer> source = new b_2<>(SubDeviceBean.class, "source");

  public static final b_2<Long> deviceSwitchState = new b_2<>(SubDeviceBean.class, "deviceSwitchState");

  public static final b_2<Integer> intArg1 = new b_2<>(SubDeviceBean.class, "intArg1");

  public static final b_2<Integer> intArg2 = new b_2<>(SubDeviceBean.class, "intArg2");

  public static final b_2<Integer> intArg3 = new b_2<>(SubDeviceBean.class, "intArg3");

  public static final b_2<Integer> intArg4 = new b_2<>(SubDeviceBean.class, "intArg4");

  public static final b_2<Integer> intArg5 = new b_2<>(SubDeviceBean.class, "intArg5");

  public static final b_2<String> stringArg1 = new b_2<>(SubDeviceBean.class, "stringArg1");

  public static final b_2<String> stringArg2 = new b_2<>(SubDeviceBean.class, "stringArg2");

  public static final b_2<String> stringArg3 = new b_2<>(SubDeviceBean.class, "stringArg3");

  public static final b_2<Double> doubleArg1 = new b_2<>(SubDeviceBean.class, "doubleArg1");

  public static final b_2<Double> doubleArg2 = new b_2<>(SubDeviceBean.class, "doubleArg2");

  public static final b_2<Double> doubleArg3 = new b_2<>(SubDeviceBean.class, "doubleArg3");

  /**
   * The order of this array follows the column order of the creation and insert queries.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{key,uid,code,parentCode,name,authMode,visibility,id,type,subType,enable,source,deviceSwitchState,intArg1,intArg2,intArg3,intArg4,intArg5,stringArg1,stringArg2,stringArg3,doubleArg1,doubleArg2,doubleArg3};

  public SubDeviceBean_Table(c_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SubDeviceBean> getModelClass() {
    return SubDeviceBean.class;
  }

  @Override
  public final String getTableName() {
    return "`tb_sub_device`";
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final b_2 getProperty(String name) {
    // The incoming name is normalised before the switch, which matches on backtick-quoted names
    // such as "`key`".
    String columnName = b.f.a.a.e.c_2.d(name);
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
      // An unknown column name throws an exception instead of returning null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * The placeholders, numbered 1 to 24, follow the column list in getCompiledStatementQuery. start
   * shifts every index so the values can be bound after other parameters in the same statement.
   */
  @Override
  public final void bindToInsertStatement(b.f.a.a.g.l.g statement,
      SubDeviceBean model, int start) {
    statement.b(1 + start, model.getKey());
    statement.b(2 + start, model.getUid());
    statement.b(3 + start, model.getCode());
    statement.b(4 + start, model.getParentCode());
    statement.b(5 + start, model.getName());
    statement.a(6 + start, model.getAuthMode());
    // Booleans are stored as the integers 1 and 0 because the column type is INTEGER.
    statement.a(7 + start, model.isVisibility() ? 1L : 0L);
    statement.a(8 + start, model.getId());
    statement.a(9 + start, model.getType());
    statement.a(10 + start, model.getSubType());
    statement.a(11 + start, model.isEnable() ? 1L : 0L);
    statement.a(12 + start, model.getSource());
    statement.a(13 + start, model.getDeviceSwitchState());
    statement.a(14 + start, model.getIntArg1());
    statement.a(15 + start, model.getIntArg2());
    statement.a(16 + start, model.getIntArg3());
    statement.a(17 + start, model.getIntArg4());
    statement.a(18 + start, model.getIntArg5());
    statement.b(19 + start, model.getStringArg1());
    statement.b(20 + start, model.getStringArg2());
    statement.b(21 + start, model.getStringArg3());
    statement.a(22 + start, model.getDoubleArg1());
    statement.a(23 + start, model.getDoubleArg2());
    statement.a(24 + start, model.getDoubleArg3());
  }

  /**
   * Parameters 1 to 24 fill the SET list and parameter 25 fills WHERE `key`=?.
   */
  @Override
  public final void bindToUpdateStatement(b.f.a.a.g.l.g statement,
      SubDeviceBean model) {
    statement.b(1, model.getKey());
    statement.b(2, model.getUid());
    statement.b(3, model.getCode());
    statement.b(4, model.getParentCode());
    statement.b(5, model.getName());
    statement.a(6, model.getAuthMode());
    statement.a(7, model.isVisibility() ? 1L : 0L);
    statement.a(8, model.getId());
    statement.a(9, model.getType());
    statement.a(10, model.getSubType());
    statement.a(11, model.isEnable() ? 1L : 0L);
    statement.a(12, model.getSource());
    statement.a(13, model.getDeviceSwitchState());
    statement.a(14, model.getIntArg1());
    statement.a(15, model.getIntArg2());
    statement.a(16, model.getIntArg3());
    statement.a(17, model.getIntArg4());
    statement.a(18, model.getIntArg5());
    statement.b(19, model.getStringArg1());
    statement.b(20, model.getStringArg2());
    statement.b(21, model.getStringArg3());
    statement.a(22, model.getDoubleArg1());
    statement.a(23, model.getDoubleArg2());
    statement.a(24, model.getDoubleArg3());
    // The WHERE clause uses the key the bean holds now, so the update only hits the old row if the
    // key has not been rebuilt since loading. Changing uid, code or authMode makes the update miss
    // that row.
    statement.b(25, model.getKey());
  }

  /**
   * Rows are deleted by key alone, so the key must match the stored key exactly.
   */
  @Override
  public final void bindToDeleteStatement(b.f.a.a.g.l.g statement,
      SubDeviceBean model) {
    statement.b(1, model.getKey());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SubDeviceBean model) {
    values.put("`key`", model.getKey());
    values.put("`uid`", model.getUid());
    values.put("`code`", model.getCode());
    values.put("`parentCode`", model.getParentCode());
    values.put("`name`", model.getName());
    values.put("`authMode`", model.getAuthMode());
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

  /**
   * loadFromCursor fills the bean from one row. The order of the setters matters.
   */
  @Override
  public final void loadFromCursor(j cursor, SubDeviceBean model) {
    // The stored key is set first, but the setUid, setCode and setAuthMode calls below rebuild it
    // from the loaded values. source is loaded last, so the key is rebuilt with the bean's current
    // source value, not the stored one. The final key can therefore differ from the stored primary
    // key when the row was saved with a different source or with a key set by hand.
    model.setKey(cursor.e("key"));
    model.setUid(cursor.e("uid"));
    model.setCode(cursor.e("code"));
    model.setParentCode(cursor.e("parentCode"));
    model.setName(cursor.e("name"));
    model.setAuthMode(cursor.c("authMode"));
    // A missing or NULL visibility column reads as false rather than failing.
    int index_visibility = cursor.getColumnIndex("visibility");
    if (index_visibility != -1 && !cursor.isNull(index_visibility)) {
      model.setVisibility(cursor.a(index_visibility));
    } else {
      model.setVisibility(false);
    }
    model.setId(cursor.c("id"));
    model.setType(cursor.c("type"));
    model.setSubType(cursor.c("subType"));
    // A missing or NULL enable column reads as false, the same as visibility.
    int index_enable = cursor.getColumnIndex("enable");
    if (index_enable != -1 && !cursor.isNull(index_enable)) {
      model.setEnable(cursor.a(index_enable));
    } else {
      model.setEnable(false);
    }
    model.setSource(cursor.c("source"));
    model.setDeviceSwitchState(cursor.d("deviceSwitchState"));
    model.setIntArg1(cursor.c("intArg1"));
    model.setIntArg2(cursor.c("intArg2"));
    model.setIntArg3(cursor.c("intArg3"));
    model.setIntArg4(cursor.c("intArg4"));
    model.setIntArg5(cursor.c("intArg5"));
    model.setStringArg1(cursor.e("stringArg1"));
    model.setStringArg2(cursor.e("stringArg2"));
    model.setStringArg3(cursor.e("stringArg3"));
    model.setDoubleArg1(cursor.b("doubleArg1"));
    model.setDoubleArg2(cursor.b("doubleArg2"));
    model.setDoubleArg3(cursor.b("doubleArg3"));
  }

  /**
   * A row exists when any row shares this bean's current key.
   */
  @Override
  public final boolean exists(SubDeviceBean model, i wrapper) {
    return p.b().a(SubDeviceBean.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper);
  }

  @Override
  public final n getPrimaryConditionClause(SubDeviceBean model) {
    // The primary condition is key equality only, matching PRIMARY KEY(`key`).
    n clause = n.k();
    clause.a(key.a(model.getKey()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // key is a TEXT primary key with no NOT NULL constraint. Beans whose key is rebuilt from the
    // same authMode, source, uid and code map to a single row.
    return "CREATE TABLE IF NOT EXISTS `tb_sub_device`(`key` TEXT, `uid` TEXT, `code` TEXT, `parentCode` TEXT, `name` TEXT, `authMode` INTEGER, `visibility` INTEGER, `id` INTEGER, `type` INTEGER, `subType` INTEGER, `enable` INTEGER, `source` INTEGER, `deviceSwitchState` INTEGER, `intArg1` INTEGER, `intArg2` INTEGER, `intArg3` INTEGER, `intArg4` INTEGER, `intArg5` INTEGER, `stringArg1` TEXT, `stringArg2` TEXT, `stringArg3` TEXT, `doubleArg1` REAL, `doubleArg2` REAL, `doubleArg3` REAL, PRIMARY KEY(`key`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `tb_sub_device`(`key`,`uid`,`code`,`parentCode`,`name`,`authMode`,`visibility`,`id`,`type`,`subType`,`enable`,`source`,`deviceSwitchState`,`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`stringArg1`,`stringArg2`,`stringArg3`,`doubleArg1`,`doubleArg2`,`doubleArg3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_sub_device` SET `key`=?,`uid`=?,`code`=?,`parentCode`=?,`name`=?,`authMode`=?,`visibility`=?,`id`=?,`type`=?,`subType`=?,`enable`=?,`source`=?,`deviceSwitchState`=?,`intArg1`=?,`intArg2`=?,`intArg3`=?,`intArg4`=?,`intArg5`=?,`stringArg1`=?,`stringArg2`=?,`stringArg3`=?,`doubleArg1`=?,`doubleArg2`=?,`doubleArg3`=? WHERE `key`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_sub_device` WHERE `key`=?";
  }
}
