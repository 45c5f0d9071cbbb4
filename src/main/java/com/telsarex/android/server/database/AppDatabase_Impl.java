/*
 * Creates, checks and opens the SQLite schema behind the app's Room database, and hands out its
 * five data access objects. When Room opens the database it calls createOpenHelper, whose callback
 * creates all eight tables on a new file, drops them on destructive migration, and validates the
 * live schema through onValidateSchema. createInvalidationTracker names the same eight tables so
 * that observers hear about changes to any of them. clearAllTables empties them in one
 * transaction. Each DAO getter builds its DAO lazily, once, passing this database to its
 * constructor.
 */
package com.telsarex.android.server.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telsarex.android.server.database.daos.ExtraDao;
import com.telsarex.android.server.database.daos.ExtraDao_Impl;
import com.telsarex.android.server.database.daos.GraphDao;
import com.telsarex.android.server.database.daos.GraphDao_Impl;
import com.telsarex.android.server.database.daos.ShiftDao;
import com.telsarex.android.server.database.daos.ShiftDao_Impl;
import com.telsarex.android.server.database.daos.TagDao;
import com.telsarex.android.server.database.daos.TagDao_Impl;
import com.telsarex.android.server.database.daos.WorkDao;
import com.telsarex.android.server.database.daos.WorkDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every table, column and index in createAllTables must match the expectations in onValidateSchema
 * and the table list in createInvalidationTracker. If one of them changes without the others,
 * opening fails validation or changes go unreported to observers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field stays null until its getter first runs, then holds one shared instance.
  // volatile lets the unsynchronized null check in the getter see a fully built object that
  // another thread wrote.
  private volatile ShiftDao _shiftDao;

  private volatile TagDao _tagDao;

  private volatile ExtraDao _extraDao;

  private volatile WorkDao _workDao;

  private volatile GraphDao _graphDao;

  // Returns the helper through which Room reaches the database file. The delegate below runs when
  // that helper opens the database: it creates tables on a new file and validates them on an
  // existing one.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. RoomOpenHelper compares it with the version stored in the file,
    // so a file with a different version goes through migration or destructive recreation instead
    // of straight validation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs on a new file, and again after dropAllTables during destructive migration. IF NOT
      // EXISTS keeps each statement harmless when the table or index already exists. Backtick
      // quoting lets names such as end, from and to, which are SQL keywords, serve as column
      // names. Child tables refer to works only through a plain work_id column. No foreign key is
      // declared, so SQLite neither checks nor removes related rows when a work is deleted.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `works` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cloud_key` TEXT, `name` TEXT, `url` TEXT, `default_break_include` INTEGER NOT NULL, `default_extra_include` INTEGER NOT NULL, `rest_rate_include` INTEGER NOT NULL, `night_rate_include` INTEGER NOT NULL, `salary_type` TEXT, `salary_value` REAL, `break_payment` INTEGER, `break_minutes` INTEGER, `basis_hours` INTEGER, `basis_percentage` INTEGER, `first_extra_hours` INTEGER, `first_extra_percentage` INTEGER, `extra_percentage` INTEGER, `include_extra` INTEGER, `rest_start` INTEGER, `rest_end` INTEGER, `rest_basis_hours` INTEGER, `rest_basis_percentage` INTEGER, `rest_first_extra_hours` INTEGER, `rest_first_extra_percentage` INTEGER, `rest_extra_percentage` INTEGER, `rest_include_extra` INTEGER, `night_start` INTEGER, `night_end` INTEGER, `night_time_contains` INTEGER, `night_basis_hours` INTEGER, `night_basis_percentage` INTEGER, `night_first_extra_hours` INTEGER, `night_first_extra_percentage` INTEGER, `night_extra_percentage` INTEGER, `night_include_extra` INTEGER)");
        // shifts repeats the 27 pay-setting columns of works, from salary_type to
        // night_include_extra, all nullable, next to its own work_id, start, end, score, comments
        // and constant_name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shifts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cloud_key` TEXT, `work_id` INTEGER NOT NULL, `start` INTEGER, `end` INTEGER, `score` REAL, `comments` TEXT, `constant_name` TEXT, `salary_type` TEXT, `salary_value` REAL, `break_payment` INTEGER, `break_minutes` INTEGER, `basis_hours` INTEGER, `basis_percentage` INTEGER, `first_extra_hours` INTEGER, `first_extra_percentage` INTEGER, `extra_percentage` INTEGER, `include_extra` INTEGER, `rest_start` INTEGER, `rest_end` INTEGER, `rest_basis_hours` INTEGER, `rest_basis_percentage` INTEGER, `rest_first_extra_hours` INTEGER, `rest_first_extra_percentage` INTEGER, `rest_extra_percentage` INTEGER, `rest_include_extra` INTEGER, `night_start` INTEGER, `night_end` INTEGER, `night_time_contains` INTEGER, `night_basis_hours` INTEGER, `night_basis_percentage` INTEGER, `night_first_extra_hours` INTEGER, `night_first_extra_percentage` INTEGER, `night_extra_percentage` INTEGER, `night_include_extra` INTEGER)");
        // Work_id indexes exist on shifts, tags, extras, shifts_rates and graphs. Each one must
        // also appear in the matching index set in onValidateSchema, because validation compares
        // indexes by name, uniqueness and column list.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shifts_work_id` ON `shifts` (`work_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cloud_key` TEXT, `work_id` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `position` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tags_work_id` ON `tags` (`work_id`)");
        // shifts_tags has no id column. Its three-column primary key makes each (work, shift, tag)
        // triple unique, so attaching the same tag to the same shift twice violates the key
        // instead of adding a duplicate row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shifts_tags` (`work_id` INTEGER NOT NULL, `shift_id` INTEGER NOT NULL, `tag_id` INTEGER NOT NULL, PRIMARY KEY(`work_id`, `shift_id`, `tag_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `extras` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cloud_key` TEXT, `work_id` INTEGER NOT NULL, `name` TEXT, `bonus` INTEGER NOT NULL, `default_value` REAL NOT NULL, `position` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_extras_work_id` ON `extras` (`work_id`)");
        // shifts_extras uses the same triple key with extra_id and adds one NOT NULL value per
        // triple, so a shift holds at most one value for a given extra.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shifts_extras` (`work_id` INTEGER NOT NULL, `shift_id` INTEGER NOT NULL, `extra_id` INTEGER NOT NULL, `value` REAL NOT NULL, PRIMARY KEY(`work_id`, `shift_id`, `extra_id`))");
        // shifts_rates uses its own autoincrement id instead of a composite key, so one shift can
        // own several rate rows. Its work_id and shift_id columns are each indexed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shifts_rates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cloud_key` TEXT, `work_id` INTEGER NOT NULL, `shift_id` INTEGER NOT NULL, `name` TEXT, `time` INTEGER, `percentage` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shifts_rates_work_id` ON `shifts_rates` (`work_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shifts_rates_shift_id` ON `shifts_rates` (`shift_id`)");
        // graphs quotes from and to with backticks. Both are nullable, while custom and position
        // are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `graphs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cloud_key` TEXT, `work_id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `y_axis_type` TEXT, `x_axis_type` TEXT, `view_type` TEXT, `custom` INTEGER NOT NULL, `from` INTEGER, `to` INTEGER)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_graphs_work_id` ON `graphs` (`work_id`)");
        // room_master_table is Room's own bookkeeping table. The fixed id with INSERT OR REPLACE
        // keeps a single row. The stored string must equal the first string passed to
        // RoomOpenHelper below, which RoomOpenHelper checks on open to decide whether the file
        // matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1779425badef0e199991a02c340e1247')");
      }

      // Used when Room recreates the schema instead of migrating it. It drops the eight app tables
      // but leaves room_master_table, whose row createAllTables then overwrites through INSERT OR
      // REPLACE.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `works`");
        _db.execSQL("DROP TABLE IF EXISTS `shifts`");
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `shifts_tags`");
        _db.execSQL("DROP TABLE IF EXISTS `extras`");
        _db.execSQL("DROP TABLE IF EXISTS `shifts_extras`");
        _db.execSQL("DROP TABLE IF EXISTS `shifts_rates`");
        _db.execSQL("DROP TABLE IF EXISTS `graphs`");
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added. Each callback gets onDestructiveMigration in list order, and only after
        // every table has been dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only notifies callbacks. The tables themselves come from createAllTables, which
      // RoomOpenHelper runs before this on a new file.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order matters: mDatabase is set and the invalidation tracker is initialized before any
      // user onOpen callback runs. Those callbacks therefore see a database that is already fully
      // set up.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes full-text sync triggers before migration steps run. None of the eight tables here
      // is declared as a full-text table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables in a fixed order and returns at the first mismatch, so the message names
      // only one table even when several differ. Room treats a failed result as an error when
      // opening. Each block builds the expected TableInfo from its column, foreign-key and index
      // sets, reads the real table from the file, and compares the two with equals.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 35 equals the column count of works. Because the whole column map is
        // compared, the file fails validation if it has a column this map lacks, or lacks one the
        // map has.
        final HashMap<String, TableInfo.Column> _columnsWorks = new HashMap<String, TableInfo.Column>(35);
        // The Column arguments are the name, the SQL type, the NOT NULL flag, the position in the
        // primary key (0 when not in the key), the default value (none here) and where the
        // definition came from. For example, id is INTEGER, not null and key column 1, matching
        // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL in createAllTables.
        _columnsWorks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("cloud_key", new TableInfo.Column("cloud_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("default_break_include", new TableInfo.Column("default_break_include", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("default_extra_include", new TableInfo.Column("default_extra_include", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("rest_rate_include", new TableInfo.Column("rest_rate_include", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_rate_include", new TableInfo.Column("night_rate_include", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("salary_type", new TableInfo.Column("salary_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("salary_value", new TableInfo.Column("salary_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("break_payment", new TableInfo.Column("break_payment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("break_minutes", new TableInfo.Column("break_minutes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("basis_hours", new TableInfo.Column("basis_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("basis_percentage", new TableInfo.Column("basis_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("first_extra_hours", new TableInfo.Column("first_extra_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("first_extra_percentage", new TableInfo.Column("first_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("extra_percentage", new TableInfo.Column("extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("include_extra", new TableInfo.Column("include_extra", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("rest_start", new TableInfo.Column("rest_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("rest_end", new TableInfo.Column("rest_end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("rest_basis_hours", new TableInfo.Column("rest_basis_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("rest_basis_percentage", new TableInfo.Column("rest_basis_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("rest_first_extra_hours", new TableInfo.Column("rest_first_extra_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("rest_first_extra_percentage", new TableInfo.Column("rest_first_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("rest_extra_percentage", new TableInfo.Column("rest_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("rest_include_extra", new TableInfo.Column("rest_include_extra", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_start", new TableInfo.Column("night_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_end", new TableInfo.Column("night_end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_time_contains", new TableInfo.Column("night_time_contains", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_basis_hours", new TableInfo.Column("night_basis_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_basis_percentage", new TableInfo.Column("night_basis_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_first_extra_hours", new TableInfo.Column("night_first_extra_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_first_extra_percentage", new TableInfo.Column("night_first_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_extra_percentage", new TableInfo.Column("night_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorks.put("night_include_extra", new TableInfo.Column("night_include_extra", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // works has no foreign keys or indexes in this schema, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorks = new TableInfo("works", _columnsWorks, _foreignKeysWorks, _indicesWorks);
        // TableInfo.read describes the table as it actually exists in the file, using the same
        // structure as the expected description.
        final TableInfo _existingWorks = TableInfo.read(_db, "works");
        // On mismatch, the message carries the table name, the entity class it maps to, and both
        // descriptions, so a log shows expected and found side by side.
        if (! _infoWorks.equals(_existingWorks)) {
          return new RoomOpenHelper.ValidationResult(false, "works(com.telsarex.android.server.database.entities.Work).\n"
                  + " Expected:\n" + _infoWorks + "\n"
                  + " Found:\n" + _existingWorks);
        }
        // shifts has 35 columns: 8 of its own (id through constant_name) plus the same 27
        // pay-setting columns that works carries. Each of those 27 is nullable here, as it is in
        // works.
        final HashMap<String, TableInfo.Column> _columnsShifts = new HashMap<String, TableInfo.Column>(35);
        _columnsShifts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("cloud_key", new TableInfo.Column("cloud_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("start", new TableInfo.Column("start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("end", new TableInfo.Column("end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("constant_name", new TableInfo.Column("constant_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("salary_type", new TableInfo.Column("salary_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("salary_value", new TableInfo.Column("salary_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("break_payment", new TableInfo.Column("break_payment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("break_minutes", new TableInfo.Column("break_minutes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("basis_hours", new TableInfo.Column("basis_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("basis_percentage", new TableInfo.Column("basis_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("first_extra_hours", new TableInfo.Column("first_extra_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("first_extra_percentage", new TableInfo.Column("first_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("extra_percentage", new TableInfo.Column("extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("include_extra", new TableInfo.Column("include_extra", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("rest_start", new TableInfo.Column("rest_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("rest_end", new TableInfo.Column("rest_end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("rest_basis_hours", new TableInfo.Column("rest_basis_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("rest_basis_percentage", new TableInfo.Column("rest_basis_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("rest_first_extra_hours", new TableInfo.Column("rest_first_extra_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("rest_first_extra_percentage", new TableInfo.Column("rest_first_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("rest_extra_percentage", new TableInfo.Column("rest_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("rest_include_extra", new TableInfo.Column("rest_include_extra", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("night_start", new TableInfo.Column("night_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("night_end", new TableInfo.Column("night_end", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("night_time_contains", new TableInfo.Column("night_time_contains", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("night_basis_hours", new TableInfo.Column("night_basis_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("night_basis_percentage", new TableInfo.Column("night_basis_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("night_first_extra_hours", new TableInfo.Column("night_first_extra_hours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("night_first_extra_percentage", new TableInfo.Column("night_first_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("night_extra_percentage", new TableInfo.Column("night_extra_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("night_include_extra", new TableInfo.Column("night_include_extra", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShifts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShifts = new HashSet<TableInfo.Index>(1);
        // Index takes a name, a uniqueness flag and a column list. false marks the index
        // non-unique, so many shifts can share one work_id. The name must equal the one used in
        // CREATE INDEX.
        _indicesShifts.add(new TableInfo.Index("index_shifts_work_id", false, Arrays.asList("work_id")));
        final TableInfo _infoShifts = new TableInfo("shifts", _columnsShifts, _foreignKeysShifts, _indicesShifts);
        final TableInfo _existingShifts = TableInfo.read(_db, "shifts");
        if (! _infoShifts.equals(_existingShifts)) {
          return new RoomOpenHelper.ValidationResult(false, "shifts(com.telsarex.android.server.database.entities.Shift).\n"
                  + " Expected:\n" + _infoShifts + "\n"
                  + " Found:\n" + _existingShifts);
        }
        // tags has 6 columns. color and position are NOT NULL, while name and cloud_key may be
        // null.
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(6);
        _columnsTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("cloud_key", new TableInfo.Column("cloud_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(1);
        _indicesTags.add(new TableInfo.Index("index_tags_work_id", false, Arrays.asList("work_id")));
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(_db, "tags");
        if (! _infoTags.equals(_existingTags)) {
          return new RoomOpenHelper.ValidationResult(false, "tags(com.telsarex.android.server.database.entities.Tag).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        final HashMap<String, TableInfo.Column> _columnsShiftsTags = new HashMap<String, TableInfo.Column>(3);
        // Primary-key positions 1, 2 and 3 follow the order of PRIMARY KEY(work_id, shift_id,
        // tag_id). Reordering those columns in createAllTables would change the positions and fail
        // validation.
        _columnsShiftsTags.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsTags.put("shift_id", new TableInfo.Column("shift_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsTags.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShiftsTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShiftsTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShiftsTags = new TableInfo("shifts_tags", _columnsShiftsTags, _foreignKeysShiftsTags, _indicesShiftsTags);
        final TableInfo _existingShiftsTags = TableInfo.read(_db, "shifts_tags");
        if (! _infoShiftsTags.equals(_existingShiftsTags)) {
          return new RoomOpenHelper.ValidationResult(false, "shifts_tags(com.telsarex.android.server.database.entities.ShiftTag).\n"
                  + " Expected:\n" + _infoShiftsTags + "\n"
                  + " Found:\n" + _existingShiftsTags);
        }
        final HashMap<String, TableInfo.Column> _columnsExtras = new HashMap<String, TableInfo.Column>(7);
        _columnsExtras.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtras.put("cloud_key", new TableInfo.Column("cloud_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtras.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtras.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtras.put("bonus", new TableInfo.Column("bonus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtras.put("default_value", new TableInfo.Column("default_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtras.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtras = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExtras = new HashSet<TableInfo.Index>(1);
        _indicesExtras.add(new TableInfo.Index("index_extras_work_id", false, Arrays.asList("work_id")));
        final TableInfo _infoExtras = new TableInfo("extras", _columnsExtras, _foreignKeysExtras, _indicesExtras);
        final TableInfo _existingExtras = TableInfo.read(_db, "extras");
        if (! _infoExtras.equals(_existingExtras)) {
          return new RoomOpenHelper.ValidationResult(false, "extras(com.telsarex.android.server.database.entities.Extra).\n"
                  + " Expected:\n" + _infoExtras + "\n"
                  + " Found:\n" + _existingExtras);
        }
        final HashMap<String, TableInfo.Column> _columnsShiftsExtras = new HashMap<String, TableInfo.Column>(4);
        _columnsShiftsExtras.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsExtras.put("shift_id", new TableInfo.Column("shift_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsExtras.put("extra_id", new TableInfo.Column("extra_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // value has key position 0, so it is outside the key. It is still NOT NULL, matching REAL
        // NOT NULL in createAllTables.
        _columnsShiftsExtras.put("value", new TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShiftsExtras = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShiftsExtras = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShiftsExtras = new TableInfo("shifts_extras", _columnsShiftsExtras, _foreignKeysShiftsExtras, _indicesShiftsExtras);
        final TableInfo _existingShiftsExtras = TableInfo.read(_db, "shifts_extras");
        if (! _infoShiftsExtras.equals(_existingShiftsExtras)) {
          return new RoomOpenHelper.ValidationResult(false, "shifts_extras(com.telsarex.android.server.database.entities.ShiftExtra).\n"
                  + " Expected:\n" + _infoShiftsExtras + "\n"
                  + " Found:\n" + _existingShiftsExtras);
        }
        final HashMap<String, TableInfo.Column> _columnsShiftsRates = new HashMap<String, TableInfo.Column>(7);
        _columnsShiftsRates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsRates.put("cloud_key", new TableInfo.Column("cloud_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsRates.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsRates.put("shift_id", new TableInfo.Column("shift_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsRates.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsRates.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShiftsRates.put("percentage", new TableInfo.Column("percentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShiftsRates = new HashSet<TableInfo.ForeignKey>(0);
        // shifts_rates is the only table with two indexes, one on work_id and one on shift_id.
        // Both must exist in the file for validation to pass.
        final HashSet<TableInfo.Index> _indicesShiftsRates = new HashSet<TableInfo.Index>(2);
        _indicesShiftsRates.add(new TableInfo.Index("index_shifts_rates_work_id", false, Arrays.asList("work_id")));
        _indicesShiftsRates.add(new TableInfo.Index("index_shifts_rates_shift_id", false, Arrays.asList("shift_id")));
        final TableInfo _infoShiftsRates = new TableInfo("shifts_rates", _columnsShiftsRates, _foreignKeysShiftsRates, _indicesShiftsRates);
        final TableInfo _existingShiftsRates = TableInfo.read(_db, "shifts_rates");
        if (! _infoShiftsRates.equals(_existingShiftsRates)) {
          return new RoomOpenHelper.ValidationResult(false, "shifts_rates(com.telsarex.android.server.database.entities.ShiftRate).\n"
                  + " Expected:\n" + _infoShiftsRates + "\n"
                  + " Found:\n" + _existingShiftsRates);
        }
        final HashMap<String, TableInfo.Column> _columnsGraphs = new HashMap<String, TableInfo.Column>(10);
        _columnsGraphs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphs.put("cloud_key", new TableInfo.Column("cloud_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphs.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphs.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphs.put("y_axis_type", new TableInfo.Column("y_axis_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphs.put("x_axis_type", new TableInfo.Column("x_axis_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphs.put("view_type", new TableInfo.Column("view_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphs.put("custom", new TableInfo.Column("custom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphs.put("from", new TableInfo.Column("from", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphs.put("to", new TableInfo.Column("to", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGraphs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGraphs = new HashSet<TableInfo.Index>(1);
        _indicesGraphs.add(new TableInfo.Index("index_graphs_work_id", false, Arrays.asList("work_id")));
        final TableInfo _infoGraphs = new TableInfo("graphs", _columnsGraphs, _foreignKeysGraphs, _indicesGraphs);
        final TableInfo _existingGraphs = TableInfo.read(_db, "graphs");
        if (! _infoGraphs.equals(_existingGraphs)) {
          return new RoomOpenHelper.ValidationResult(false, "graphs(com.telsarex.android.server.database.entities.Graph).\n"
                  + " Expected:\n" + _infoGraphs + "\n"
                  + " Found:\n" + _existingGraphs);
        }
        // Reached only when all eight tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1779425badef0e199991a02c340e1247", "252c38c0399de4dd360dfeeec3155082");
    // The configuration takes the context and file name from Room's configuration and installs the
    // callback above. Every open of this file therefore goes through creation, migration or
    // validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory also comes from Room's configuration, so the database builder, not this method,
    // chooses which SQLite helper implementation is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the eight tables whose changes Room reports to observers. The empty maps mean there are
  // no full-text shadow tables and no views to map back to base tables. A table left off this list
  // would not invalidate observed queries when it changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "works","shifts","tags","shifts_tags","extras","shifts_extras","shifts_rates","graphs");
  }

  // Empties all eight tables in one transaction, then reclaims file space. Deleting rows does not
  // reset AUTOINCREMENT counters: after rows 1 to 10 are deleted, the next inserted row gets id
  // 11. room_master_table is not touched, so the schema check on the next open still passes.
  @Override
  public void clearAllTables() {
    // Room throws when this runs on the main thread, unless main-thread queries were allowed on
    // the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls every
      // table back. The tables are cleared all together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `works`");
      _db.execSQL("DELETE FROM `shifts`");
      _db.execSQL("DELETE FROM `tags`");
      _db.execSQL("DELETE FROM `shifts_tags`");
      _db.execSQL("DELETE FROM `extras`");
      _db.execSQL("DELETE FROM `shifts_extras`");
      _db.execSQL("DELETE FROM `shifts_rates`");
      _db.execSQL("DELETE FROM `graphs`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on success and on failure, so the transaction is always ended
      // before the checkpoint and VACUUM.
      super.endTransaction();
      // The FULL checkpoint copies write-ahead log contents back into the main file. The returned
      // cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this call runs nested in an outer
      // transaction that is still open, the space reclaim is skipped and only the deletes take
      // effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports needing. Room uses
  // this map when the database is built, to match those classes against converters supplied on the
  // builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ShiftDao.class, ShiftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExtraDao.class, ExtraDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkDao.class, WorkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GraphDao.class, GraphDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation. The first check skips locking once the DAO exists. The second
  // check, inside the lock, stops two threads that both saw null from building two instances. All
  // five getters lock on this same database object, so creating one DAO briefly blocks creating
  // the others.
  @Override
  public ShiftDao shiftDao() {
    if (_shiftDao != null) {
      return _shiftDao;
    } else {
      synchronized(this) {
        if(_shiftDao == null) {
          _shiftDao = new ShiftDao_Impl(this);
        }
        return _shiftDao;
      }
    }
  }

  // Same pattern as shiftDao. The tag DAO is built once and then returned without locking.
  @Override
  public TagDao tagDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  // Same pattern for the extra DAO. After the first call, every later call returns the same
  // ExtraDao_Impl.
  @Override
  public ExtraDao extraDao() {
    if (_extraDao != null) {
      return _extraDao;
    } else {
      synchronized(this) {
        if(_extraDao == null) {
          _extraDao = new ExtraDao_Impl(this);
        }
        return _extraDao;
      }
    }
  }

  // Same pattern for the work DAO, guarded by its own volatile field and the shared lock.
  @Override
  public WorkDao workDao() {
    if (_workDao != null) {
      return _workDao;
    } else {
      synchronized(this) {
        if(_workDao == null) {
          _workDao = new WorkDao_Impl(this);
        }
        return _workDao;
      }
    }
  }

  // Same pattern for the graph DAO. The pattern is sound for each getter because each one reads
  // and writes only its own volatile field.
  @Override
  public GraphDao graphDao() {
    if (_graphDao != null) {
      return _graphDao;
    } else {
      synchronized(this) {
        if(_graphDao == null) {
          _graphDao = new GraphDao_Impl(this);
        }
        return _graphDao;
      }
    }
  }
}
