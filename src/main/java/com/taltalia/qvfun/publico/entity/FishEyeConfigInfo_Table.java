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
 * Maps FishEyeConfigInfo to the `tb_fish_eye` table: one row per saved config, keyed by an
 * auto-increment `id`.
 */
public final class FishEyeConfigInfo_Table extends g<FishEyeConfigInfo> {
   public static final b_2<Long> id = new b_2(FishEyeConfigInfo.class, "id");
   public static final b_2<String> uid = new b_2(FishEyeConfigInfo.class, "uid");
   public static final b_2<Integer> channelNum = new b_2(FishEyeConfigInfo.class, "channelNum");
   public static final b_2<Integer> previewPlayerMode = new b_2(FishEyeConfigInfo.class, "previewPlayerMode");
   public static final b_2<Integer> previewFixType = new b_2(FishEyeConfigInfo.class, "previewFixType");
   public static final b_2<Integer> playbackPlayerMode = new b_2(FishEyeConfigInfo.class, "playbackPlayerMode");
   public static final b_2<Integer> playbackFixType = new b_2(FishEyeConfigInfo.class, "playbackFixType");
   public static final b_2<Integer> localPlayPlayerMode = new b_2(FishEyeConfigInfo.class, "localPlayPlayerMode");
   public static final b_2<Integer> localPlayFixType = new b_2(FishEyeConfigInfo.class, "localPlayFixType");
   public static final a_2[] ALL_COLUMN_PROPERTIES;

   static {
      // This array order follows the column order of the creation query and the compiled insert.
      ALL_COLUMN_PROPERTIES = new a_2[]{id, uid, channelNum, previewPlayerMode, previewFixType, playbackPlayerMode, playbackFixType, localPlayPlayerMode, localPlayFixType};
   }

   public FishEyeConfigInfo_Table(c_2 config) {
      super(config);
   }

   public final b.f.a.a.e.i.c_2<FishEyeConfigInfo> createSingleModelSaver() {
      return new b.f.a.a.e.i.a_2<FishEyeConfigInfo>();
   }

   public final a_2[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   public final Class<FishEyeConfigInfo> getModelClass() {
      return FishEyeConfigInfo.class;
   }

   public final b_2 getProperty(String columnName) {
      // The name is passed through the helper before matching, and every case holds the
      // backtick-quoted form, so any name that does not come out quoted falls through to the
      // exception.
      columnName = b.f.a.a.e.c_2.d(columnName);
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

      // An unknown column is an error rather than a null result, so a mistyped name fails at the
      // call.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
   }

   public final void bindToContentValues(ContentValues values, FishEyeConfigInfo info) {
      values.put("`id`", info.getId());
      // The id is put first, then the same field writes as for an insert are reused, so a new
      // column needs adding to bindToInsertValues only.
      this.bindToInsertValues(values, info);
   }

   public final void bindToDeleteStatement(b.f.a.a.g.l.g statement, FishEyeConfigInfo info) {
      statement.a(1, info.getId());
   }

   public final void bindToInsertStatement(b.f.a.a.g.l.g statement, FishEyeConfigInfo info, int offset) {
      // Slots start at offset + 1 because the statement index is one-based; callers pass 0 for the
      // plain insert query and 1 when the id already holds slot 1.
      statement.b(offset + 1, info.getUid());
      statement.a(offset + 2, info.getChannelNum());
      statement.a(offset + 3, info.getPreviewPlayerMode());
      statement.a(offset + 4, info.getPreviewFixType());
      statement.a(offset + 5, info.getPlaybackPlayerMode());
      statement.a(offset + 6, info.getPlaybackFixType());
      statement.a(offset + 7, info.getLocalPlayPlayerMode());
      statement.a(offset + 8, info.getLocalPlayFixType());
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

   public final void bindToStatement(b.f.a.a.g.l.g statement, FishEyeConfigInfo info) {
      statement.a(1, info.getId());
      // The id takes slot 1, so the insert fields are shifted by one and land in slots 2 to 9,
      // matching the nine placeholders of the compiled statement query.
      this.bindToInsertStatement(statement, info, 1);
   }

   public final void bindToUpdateStatement(b.f.a.a.g.l.g statement, FishEyeConfigInfo info) {
      statement.a(1, info.getId());
      statement.b(2, info.getUid());
      statement.a(3, info.getChannelNum());
      statement.a(4, info.getPreviewPlayerMode());
      statement.a(5, info.getPreviewFixType());
      statement.a(6, info.getPlaybackPlayerMode());
      statement.a(7, info.getPlaybackFixType());
      statement.a(8, info.getLocalPlayPlayerMode());
      statement.a(9, info.getLocalPlayFixType());
      // Slot 10 is the WHERE `id`=? placeholder; slot 1 sets `id` to the same value, so an update
      // never moves a row to a new key.
      statement.a(10, info.getId());
   }

   public final boolean exists(FishEyeConfigInfo info, i wrapper) {
      // A positive id or a null id goes on to the lookup; a zero or negative id returns false at
      // once, so such a row is always treated as new.
      return (info.getId() != null && info.getId() > 0L || info.getId() == null) && p.b().a(FishEyeConfigInfo.class).a(new o[]{this.getPrimaryConditionClause(info)}).c(wrapper);
   }

   public final Number getAutoIncrementingId(FishEyeConfigInfo info) {
      return info.getId();
   }

   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   public final n getPrimaryConditionClause(FishEyeConfigInfo info) {
      n clause = n.k();
      clause.a(id.a(info.getId()));
      return clause;
   }

   public final String getCompiledStatementQuery() {
      // Unlike the insert query, this one carries `id`, so it pairs with bindToStatement, which
      // binds nine slots.
      return "INSERT INTO `tb_fish_eye`(`id`,`uid`,`channelNum`,`previewPlayerMode`,`previewFixType`,`playbackPlayerMode`,`playbackFixType`,`localPlayPlayerMode`,`localPlayFixType`) VALUES (?,?,?,?,?,?,?,?,?)";
   }

   public final String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS `tb_fish_eye`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `channelNum` INTEGER, `previewPlayerMode` INTEGER, `previewFixType` INTEGER, `playbackPlayerMode` INTEGER, `playbackFixType` INTEGER, `localPlayPlayerMode` INTEGER, `localPlayFixType` INTEGER)";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `tb_fish_eye` WHERE `id`=?";
   }

   public final String getInsertStatementQuery() {
      // The id is left out here so the database assigns it through the AUTOINCREMENT key.
      return "INSERT INTO `tb_fish_eye`(`uid`,`channelNum`,`previewPlayerMode`,`previewFixType`,`playbackPlayerMode`,`playbackFixType`,`localPlayPlayerMode`,`localPlayFixType`) VALUES (?,?,?,?,?,?,?,?)";
   }

   public final String getTableName() {
      return "`tb_fish_eye`";
   }

   public final String getUpdateStatementQuery() {
      return "UPDATE `tb_fish_eye` SET `id`=?,`uid`=?,`channelNum`=?,`previewPlayerMode`=?,`previewFixType`=?,`playbackPlayerMode`=?,`playbackFixType`=?,`localPlayPlayerMode`=?,`localPlayFixType`=? WHERE `id`=?";
   }

   public final void loadFromCursor(j cursor, FishEyeConfigInfo info) {
      // The id is read with a null default, so a missing or null id leaves the model's id null
      // rather than zero.
      info.setId(cursor.a("id", (Long)null));
      info.setUid(cursor.e("uid"));
      info.setChannelNum(cursor.c("channelNum"));
      info.setPreviewPlayerMode(cursor.c("previewPlayerMode"));
      info.setPreviewFixType(cursor.c("previewFixType"));
      info.setPlaybackPlayerMode(cursor.c("playbackPlayerMode"));
      info.setPlaybackFixType(cursor.c("playbackFixType"));
      info.setLocalPlayPlayerMode(cursor.c("localPlayPlayerMode"));
      info.setLocalPlayFixType(cursor.c("localPlayFixType"));
   }

   public final FishEyeConfigInfo newInstance() {
      return new FishEyeConfigInfo();
   }

   public final void updateAutoIncrement(FishEyeConfigInfo info, Number number) {
      // The key the database assigns is stored back on the model after an insert.
      info.setId(number.longValue());
   }
}
