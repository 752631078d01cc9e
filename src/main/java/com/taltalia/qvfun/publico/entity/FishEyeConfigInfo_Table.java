/*
 * Maps FishEyeConfigInfo objects to rows of the SQLite table tb_fish_eye through DBFlow's
 * ModelAdapter contract, keyed by an autoincrementing id column. Static Property objects name the
 * nine columns for query building, and fixed SQL strings supply the create, insert, update and
 * delete statements. The bind methods fill those statements' placeholders from the object's
 * getters, and loadFromCursor does the reverse from a query result. Saving goes through an
 * autoincrement saver, which writes the new key back through updateAutoIncrement.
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

public final class FishEyeConfigInfo_Table extends ModelAdapter<FishEyeConfigInfo> {
   /**
    * Primary key column; getPrimaryConditionClause matches rows on this property alone.
    */
   public static final Property<Long> id = new Property(FishEyeConfigInfo.class, "id");
   public static final Property<String> uid = new Property(FishEyeConfigInfo.class, "uid");
   public static final Property<Integer> channelNum = new Property(FishEyeConfigInfo.class, "channelNum");
   public static final Property<Integer> previewPlayerMode = new Property(FishEyeConfigInfo.class, "previewPlayerMode");
   public static final Property<Integer> previewFixType = new Property(FishEyeConfigInfo.class, "previewFixType");
   public static final Property<Integer> playbackPlayerMode = new Property(FishEyeConfigInfo.class, "playbackPlayerMode");
   public static final Property<Integer> playbackFixType = new Property(FishEyeConfigInfo.class, "playbackFixType");
   public static final Property<Integer> localPlayPlayerMode = new Property(FishEyeConfigInfo.class, "localPlayPlayerMode");
   public static final Property<Integer> localPlayFixType = new Property(FishEyeConfigInfo.class, "localPlayFixType");
   public static final IProperty[] ALL_COLUMN_PROPERTIES;

   static {
      // Columns are listed in the same order as in getCreationQuery and getCompiledStatementQuery.
      ALL_COLUMN_PROPERTIES = new IProperty[]{id, uid, channelNum, previewPlayerMode, previewFixType, playbackPlayerMode, playbackFixType, localPlayPlayerMode, localPlayFixType};
   }

   public FishEyeConfigInfo_Table(DatabaseDefinition config) {
      super(config);
   }

   public final ModelSaver<FishEyeConfigInfo> createSingleModelSaver() {
      // Rows are inserted without an id so SQLite assigns one, and the saver then hands that key
      // to updateAutoIncrement.
      return new AutoIncrementModelSaver<FishEyeConfigInfo>();
   }

   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<FishEyeConfigInfo> getModelClass() {
      return FishEyeConfigInfo.class;
   }

   public final Property getProperty(String columnName) {
      // Adds backticks to a bare name, so "uid" and "`uid`" both reach the `uid` case below; any
      // name outside the nine columns falls through to the exception.
      columnName = QueryBuilder.quoteIfNeeded(columnName);
      switch(columnName) {
         case "`id`":
            return id;
         case "`uid`":
            return uid;
         case "`channelNum`":
            return channelNum;
         case "`previewPlayerMode`":
            return previewPlayerMode;
         case "`previewFixType`":
            return previewFixType;
         case "`playbackPlayerMode`":
            return playbackPlayerMode;
         case "`playbackFixType`":
            return playbackFixType;
         case "`localPlayPlayerMode`":
            return localPlayPlayerMode;
         case "`localPlayFixType`":
            return localPlayFixType;
      }

      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
   }

   public final void bindToContentValues(ContentValues values, FishEyeConfigInfo info) {
      // A null id is written as null, and the other eight columns come from bindToInsertValues,
      // giving nine entries in all.
      values.put("`id`", info.getId());
      this.bindToInsertValues(values, info);
   }

   public final void bindToDeleteStatement(DatabaseStatement statement, FishEyeConfigInfo info) {
      // Fills the single placeholder of getDeleteStatementQuery.
      statement.bindNumberOrNull(1, info.getId());
   }

   /**
    * The offset lets one binder serve two statements: with offset 0 it fills placeholders 1 to 8
    * of getInsertStatementQuery, and with offset 1 it fills 2 to 9 of getCompiledStatementQuery
    * after the id at 1. Only uid may be bound as null; the int fields are widened to long.
    */
   public final void bindToInsertStatement(DatabaseStatement statement, FishEyeConfigInfo info, int offset) {
      statement.bindStringOrNull(offset + 1, info.getUid());
      statement.bindLong(offset + 2, info.getChannelNum());
      statement.bindLong(offset + 3, info.getPreviewPlayerMode());
      statement.bindLong(offset + 4, info.getPreviewFixType());
      statement.bindLong(offset + 5, info.getPlaybackPlayerMode());
      statement.bindLong(offset + 6, info.getPlaybackFixType());
      statement.bindLong(offset + 7, info.getLocalPlayPlayerMode());
      statement.bindLong(offset + 8, info.getLocalPlayFixType());
   }

   public final void bindToInsertValues(ContentValues values, FishEyeConfigInfo info) {
      values.put("`uid`", info.getUid());
      values.put("`channelNum`", info.getChannelNum());
      values.put("`previewPlayerMode`", info.getPreviewPlayerMode());
      values.put("`previewFixType`", info.getPreviewFixType());
      values.put("`playbackPlayerMode`", info.getPlaybackPlayerMode());
      values.put("`playbackFixType`", info.getPlaybackFixType());
      values.put("`localPlayPlayerMode`", info.getLocalPlayPlayerMode());
      values.put("`localPlayFixType`", info.getLocalPlayFixType());
   }

   public final void bindToStatement(DatabaseStatement statement, FishEyeConfigInfo info) {
      // The id goes first because the compiled statement's column list starts with `id`.
      statement.bindNumberOrNull(1, info.getId());
      this.bindToInsertStatement(statement, info, 1);
   }

   /**
    * getUpdateStatementQuery has ten placeholders: 1 sets id, 2 to 9 set the other columns in
    * table order, and 10 is the WHERE id. Both id positions get the same value, so an update never
    * moves a row to another key.
    */
   public final void bindToUpdateStatement(DatabaseStatement statement, FishEyeConfigInfo info) {
      statement.bindNumberOrNull(1, info.getId());
      statement.bindStringOrNull(2, info.getUid());
      statement.bindLong(3, info.getChannelNum());
      statement.bindLong(4, info.getPreviewPlayerMode());
      statement.bindLong(5, info.getPreviewFixType());
      statement.bindLong(6, info.getPlaybackPlayerMode());
      statement.bindLong(7, info.getPlaybackFixType());
      statement.bindLong(8, info.getLocalPlayPlayerMode());
      statement.bindLong(9, info.getLocalPlayFixType());
      statement.bindNumberOrNull(10, info.getId());
   }

   public final boolean exists(FishEyeConfigInfo info, DatabaseWrapper wrapper) {
      // An id of 0 or a negative id returns false without querying. A positive or null id runs a
      // COUNT query with the primary-key clause, and the result depends on whether any row
      // matches.
      return (info.getId() != null && info.getId() > 0L || info.getId() == null) && SQLite.selectCountOf().from(FishEyeConfigInfo.class).where(this.getPrimaryConditionClause(info)).hasData(wrapper);
   }

   /**
    * Read after an insert to learn whether a key has been assigned yet.
    */
   public final Number getAutoIncrementingId(FishEyeConfigInfo info) {
      return info.getId();
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final OperatorGroup getPrimaryConditionClause(FishEyeConfigInfo info) {
      OperatorGroup clause = OperatorGroup.clause();
      // The clause has one condition because id is the table's only key column.
      clause.and(id.eq(info.getId()));
      return clause;
   }

   public final String getCompiledStatementQuery() {
      // Includes `id`, so bindToStatement supplies all nine values, the id included.
      return "INSERT INTO `tb_fish_eye`(`id`,`uid`,`channelNum`,`previewPlayerMode`,`previewFixType`,`playbackPlayerMode`,`playbackFixType`,`localPlayPlayerMode`,`localPlayFixType`) VALUES (?,?,?,?,?,?,?,?,?)";
   }

   public final String getCreationQuery() {
      // AUTOINCREMENT makes SQLite hand out ids that are not reused, even after rows are deleted.
      return "CREATE TABLE IF NOT EXISTS `tb_fish_eye`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `channelNum` INTEGER, `previewPlayerMode` INTEGER, `previewFixType` INTEGER, `playbackPlayerMode` INTEGER, `playbackFixType` INTEGER, `localPlayPlayerMode` INTEGER, `localPlayFixType` INTEGER)";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `tb_fish_eye` WHERE `id`=?";
   }

   public final String getInsertStatementQuery() {
      // Leaves out `id`, so each insert through this query gets a fresh key from SQLite.
      return "INSERT INTO `tb_fish_eye`(`uid`,`channelNum`,`previewPlayerMode`,`previewFixType`,`playbackPlayerMode`,`playbackFixType`,`localPlayPlayerMode`,`localPlayFixType`) VALUES (?,?,?,?,?,?,?,?)";
   }

   public final String getTableName() {
      return "`tb_fish_eye`";
   }

   public final String getUpdateStatementQuery() {
      // Bound by bindToUpdateStatement; the column order here must match its positions 1 to 10.
      return "UPDATE `tb_fish_eye` SET `id`=?,`uid`=?,`channelNum`=?,`previewPlayerMode`=?,`previewFixType`=?,`playbackPlayerMode`=?,`playbackFixType`=?,`localPlayPlayerMode`=?,`localPlayFixType`=? WHERE `id`=?";
   }

   public final void loadFromCursor(FlowCursor cursor, FishEyeConfigInfo info) {
      // An absent or NULL id column leaves the id null, which exists() still treats as worth a
      // lookup.
      info.setId(cursor.getLongOrDefault("id", (Long) null));
      info.setUid(cursor.getStringOrDefault("uid"));
      // The int columns fall back to the cursor's default when the column is absent or NULL, since
      // the setters take plain values.
      info.setChannelNum(cursor.getIntOrDefault("channelNum"));
      info.setPreviewPlayerMode(cursor.getIntOrDefault("previewPlayerMode"));
      info.setPreviewFixType(cursor.getIntOrDefault("previewFixType"));
      info.setPlaybackPlayerMode(cursor.getIntOrDefault("playbackPlayerMode"));
      info.setPlaybackFixType(cursor.getIntOrDefault("playbackFixType"));
      info.setLocalPlayPlayerMode(cursor.getIntOrDefault("localPlayPlayerMode"));
      info.setLocalPlayFixType(cursor.getIntOrDefault("localPlayFixType"));
   }

   public final FishEyeConfigInfo newInstance() {
      return new FishEyeConfigInfo();
   }

   public final void updateAutoIncrement(FishEyeConfigInfo info, Number number) {
      // Stores the key SQLite assigned on insert, narrowed to long whatever Number type is passed.
      info.setId(number.longValue());
   }
}
