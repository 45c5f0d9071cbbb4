/*
 * Implements the Work data access methods on Room. It writes and deletes rows of the works table,
 * deletes a work's rows from related tables by work_id, reads works back into Work objects, and
 * counts works or a work's shifts. A Work is flattened into 35 columns: its four boolean flags
 * become 1 or 0, and each of its five nested objects (default salary, default break, rate, rest
 * rate and night rate) fills a fixed block of columns, or all NULLs when the object is null. Reads
 * reverse this and rebuild a nested object only when at least one column of its block is non-NULL.
 * Every write opens a transaction on the shared RoomDatabase, and every pooled query or shared
 * statement acquired here is handed back in a finally block.
 */
package com.telsarex.android.server.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telsarex.android.server.database.converters.Converters;
import com.telsarex.android.server.database.entities.NightRate;
import com.telsarex.android.server.database.entities.Rate;
import com.telsarex.android.server.database.entities.RestRate;
import com.telsarex.android.server.database.entities.ShiftBreak;
import com.telsarex.android.server.database.entities.ShiftSalary;
import com.telsarex.android.server.database.entities.Work;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete WorkDao that fills in the abstract methods with direct SQL. deleteWorkContainer is the
 * one override that wraps the superclass body instead of running its own statement.
 */
@SuppressWarnings("unchecked")
public final class WorkDao_Impl extends WorkDao {
  /**
   * Database that every adapter and shared statement below is bound to. It also supplies the
   * begin, success and end transaction calls used by each write method.
   */
  private final RoomDatabase __db;

  /**
   * Runs the INSERT OR REPLACE for a whole Work. It is used only by insertOrUpdateWork, and its
   * bind method must fill all 35 placeholders in column order.
   */
  private final EntityInsertionAdapter<Work> __insertionAdapterOfWork;

  /**
   * Deletes one works row matched by id alone, so every other field of the Work passed in is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Work> __deletionAdapterOfWork;

  /**
   * Each of the seven SharedSQLiteStatement fields holds one DELETE with a single work_id
   * placeholder and is reused across calls. Every acquire must be paired with a release, which
   * each delete method does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShiftExtras;

  /**
   * Reused by deleteAllShiftTags against the shifts_tags table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShiftTags;

  /**
   * Reused by deleteAllShiftRates against the shifts_rates table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShiftRates;

  /**
   * Reused by deleteAllShifts against the shifts table, the same table that getShiftCount counts.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShifts;

  /**
   * Reused by deleteAllGraphs against the graphs table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGraphs;

  /**
   * Reused by deleteAllTags against the tags table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTags;

  /**
   * Reused by deleteAllExtras against the extras table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExtras;

  /**
   * Only builds the adapter and statement objects and supplies their SQL through createQuery. No
   * statement is executed here, so constructing the DAO touches no rows.
   */
  public WorkDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWork = new EntityInsertionAdapter<Work>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 35 in bind(), so adding or moving a column
        // means renumbering every later index. nullif(?, 0) turns an id of 0 into NULL, so the row
        // is inserted without an explicit id. A non-zero id that already exists makes OR REPLACE
        // drop the old row and insert this one in its place.
        return "INSERT OR REPLACE INTO `works` (`id`,`cloud_key`,`name`,`url`,`default_break_include`,`default_extra_include`,`rest_rate_include`,`night_rate_include`,`salary_type`,`salary_value`,`break_payment`,`break_minutes`,`basis_hours`,`basis_percentage`,`first_extra_hours`,`first_extra_percentage`,`extra_percentage`,`include_extra`,`rest_start`,`rest_end`,`rest_basis_hours`,`rest_basis_percentage`,`rest_first_extra_hours`,`rest_first_extra_percentage`,`rest_extra_percentage`,`rest_include_extra`,`night_start`,`night_end`,`night_time_contains`,`night_basis_hours`,`night_basis_percentage`,`night_first_extra_hours`,`night_first_extra_percentage`,`night_extra_percentage`,`night_include_extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Work value) {
        // Index 1 takes the raw id and the SQL maps 0 to NULL. For example, a new Work whose id is
        // still 0 reaches the table with no explicit id, while id 5 overwrites row 5.
        stmt.bindLong(1, value.getId());
        // Null strings get bindNull, because SupportSQLiteStatement's bindString does not accept a
        // null value. name and url at indexes 3 and 4 follow the same rule.
        if (value.getCloudKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCloudKey());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0. getWork reads any
        // non-zero value back as true.
        _tmp = value.isDefaultBreakInclude() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDefaultExtraInclude() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRestRateInclude() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isNightRateInclude() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        // The default salary fills indexes 9 and 10. A null salary writes NULL to both, and that
        // double NULL is what makes getWork hand back a null salary.
        final ShiftSalary _tmpDefaultSalary = value.getDefaultSalary();
        if (_tmpDefaultSalary != null) {
          // The salary type is turned into text by Converters.fromType. If that text is null,
          // index 9 gets NULL while the value at index 10 is still written as a double.
          final String _tmp_4 = Converters.fromType(_tmpDefaultSalary.getType());
          if (_tmp_4 == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_4);
          }
          stmt.bindDouble(10, _tmpDefaultSalary.getValue());
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // The default break fills indexes 11 and 12, with payment as 1 or 0 and minutes as an
        // integer, or two NULLs when the break is absent.
        final ShiftBreak _tmpDefaultBreak = value.getDefaultBreak();
        if (_tmpDefaultBreak != null) {
          final int _tmp_5;
          _tmp_5 = _tmpDefaultBreak.isPayment() ? 1 : 0;
          stmt.bindLong(11, _tmp_5);
          stmt.bindLong(12, _tmpDefaultBreak.getMinutes());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // The rate fills indexes 13 to 18. Times go through Converters.fromTime to nullable
        // Integers that bind NULL when null, while the three percentages bind directly as longs.
        final Rate _tmpRate = value.getRate();
        if (_tmpRate != null) {
          final Integer _tmp_6 = Converters.fromTime(_tmpRate.getBasisTime());
          if (_tmp_6 == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmp_6);
          }
          stmt.bindLong(14, _tmpRate.getBasisPercentage());
          final Integer _tmp_7 = Converters.fromTime(_tmpRate.getFirstExtraTime());
          if (_tmp_7 == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, _tmp_7);
          }
          stmt.bindLong(16, _tmpRate.getFirstExtraPercentage());
          stmt.bindLong(17, _tmpRate.getExtraPercentage());
          final Integer _tmp_8;
          // includeExtra is a three-state Boolean. null binds NULL, TRUE binds 1 and FALSE binds
          // 0, and getWork restores the same three states from those values.
          final Boolean _tmp_9 = _tmpRate.isIncludeExtra();
          if (_tmp_9 == null) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _tmp_9 ? 1 : 0;
          }
          if (_tmp_8 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, _tmp_8);
          }
        } else {
          // All six rate columns must be NULL here, because reads treat a fully NULL block as a
          // missing Rate. If one of these indexes is skipped, the statement keeps no value for it
          // from this call.
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // The rest rate uses indexes 19 to 26. Its layout matches the rate block, with start and
        // end times in front at 19 and 20.
        final RestRate _tmpRestRate = value.getRestRate();
        if (_tmpRestRate != null) {
          final Integer _tmp_10 = Converters.fromTime(_tmpRestRate.getStart());
          if (_tmp_10 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmp_10);
          }
          final Integer _tmp_11 = Converters.fromTime(_tmpRestRate.getEnd());
          if (_tmp_11 == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmp_11);
          }
          final Integer _tmp_12 = Converters.fromTime(_tmpRestRate.getBasisTime());
          if (_tmp_12 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmp_12);
          }
          stmt.bindLong(22, _tmpRestRate.getBasisPercentage());
          final Integer _tmp_13 = Converters.fromTime(_tmpRestRate.getFirstExtraTime());
          if (_tmp_13 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmp_13);
          }
          stmt.bindLong(24, _tmpRestRate.getFirstExtraPercentage());
          stmt.bindLong(25, _tmpRestRate.getExtraPercentage());
          final Integer _tmp_14;
          final Boolean _tmp_15 = _tmpRestRate.isIncludeExtra();
          if (_tmp_15 == null) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _tmp_15 ? 1 : 0;
          }
          if (_tmp_14 == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindLong(26, _tmp_14);
          }
        } else {
          // Eight NULLs keep the rest block fully empty, so it reads back as a null RestRate.
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
        }
        // The night rate uses indexes 27 to 35. It adds timeContains at 29, between the end time
        // and the basis time, so its percentages sit one index later than in the rest block.
        final NightRate _tmpNightRate = value.getNightRate();
        if (_tmpNightRate != null) {
          final Integer _tmp_16 = Converters.fromTime(_tmpNightRate.getStart());
          if (_tmp_16 == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmp_16);
          }
          final Integer _tmp_17 = Converters.fromTime(_tmpNightRate.getEnd());
          if (_tmp_17 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_17);
          }
          final Integer _tmp_18 = Converters.fromTime(_tmpNightRate.getTimeContains());
          if (_tmp_18 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_18);
          }
          final Integer _tmp_19 = Converters.fromTime(_tmpNightRate.getBasisTime());
          if (_tmp_19 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_19);
          }
          stmt.bindLong(31, _tmpNightRate.getBasisPercentage());
          final Integer _tmp_20 = Converters.fromTime(_tmpNightRate.getFirstExtraTime());
          if (_tmp_20 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_20);
          }
          stmt.bindLong(33, _tmpNightRate.getFirstExtraPercentage());
          stmt.bindLong(34, _tmpNightRate.getExtraPercentage());
          final Integer _tmp_21;
          final Boolean _tmp_22 = _tmpNightRate.isIncludeExtra();
          if (_tmp_22 == null) {
            _tmp_21 = null;
          } else {
            _tmp_21 = _tmp_22 ? 1 : 0;
          }
          if (_tmp_21 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_21);
          }
        } else {
          // Nine NULLs match the nine night columns, so a missing NightRate comes back as null
          // after a save and a load.
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
      }
    };
    this.__deletionAdapterOfWork = new EntityDeletionOrUpdateAdapter<Work>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a Work carrying just the right id is enough to delete its row.
        // An id with no matching row deletes nothing.
        return "DELETE FROM `works` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Work value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Each shared statement below is bound with the work id by its matching delete method and
    // returns its SQL from createQuery.
    this.__preparedStmtOfDeleteAllShiftExtras = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shifts_extras WHERE work_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllShiftTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shifts_tags WHERE work_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllShiftRates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lower-case from is the same keyword, since SQL keywords are case-insensitive.
        final String _query = "DELETE from shifts_rates WHERE work_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllShifts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from shifts WHERE work_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllGraphs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from graphs WHERE work_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tags WHERE work_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllExtras = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM extras WHERE work_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that SQLite reports for the inserted row. For a Work with id 0, this is the
   * newly assigned key, and nothing in this method writes it back into work, so callers who need
   * the key must take it from the return value.
   */
  @Override
  public long insertOrUpdateWork(final Work work) {
    // Room's guard against making this blocking call inside a suspending transaction from another
    // thread. It runs before beginTransaction, so a failed check leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfWork.insertAndReturnId(work);
      // This line is reached only if the insert did not throw. endTransaction in finally then
      // commits, or rolls back when an exception skipped this call.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id inside a transaction. The row count from handle is dropped here, so deleting a
   * Work that is not stored completes silently.
   */
  @Override
  public void deleteWork(final Work work) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWork.handle(work);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass body inside one transaction, so everything that body writes commits or
   * rolls back together. With Android's nested SQLite transactions, any delete method above that
   * the body calls joins this outer transaction, and an exception anywhere undoes every change.
   */
  @Override
  public void deleteWorkContainer(final Work work) {
    __db.beginTransaction();
    try {
      super.deleteWorkContainer(work);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every shifts_extras row for workId. A workId with no rows deletes nothing and raises
   * no error.
   */
  @Override
  public void deleteAllShiftExtras(final long workId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, and release in finally returns it. Binding
    // happens before the transaction opens, and the statement goes back only after endTransaction
    // has run.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShiftExtras.acquire();
    int _argIndex = 1;
    // The single placeholder is index 1, bound to the work id as a long.
    _stmt.bindLong(_argIndex, workId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllShiftExtras.release(_stmt);
    }
  }

  /**
   * Follows the same acquire, bind, transaction and release order as deleteAllShiftExtras, aimed
   * at shifts_tags.
   */
  @Override
  public void deleteAllShiftTags(final long workId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShiftTags.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllShiftTags.release(_stmt);
    }
  }

  /**
   * Follows the same sequence, aimed at shifts_rates. Rows of other tables that share the work id
   * are left alone.
   */
  @Override
  public void deleteAllShiftRates(final long workId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShiftRates.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllShiftRates.release(_stmt);
    }
  }

  /**
   * Deletes the shifts rows themselves. Once this commits, getShiftCount for the same workId
   * returns 0.
   */
  @Override
  public void deleteAllShifts(final long workId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShifts.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllShifts.release(_stmt);
    }
  }

  /**
   * Removes the graphs rows for workId, using the same statement reuse and transaction pattern.
   */
  @Override
  public void deleteAllGraphs(final long workId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGraphs.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllGraphs.release(_stmt);
    }
  }

  /**
   * Removes the tags rows whose work_id equals workId. Rows in shifts_tags are handled separately
   * by deleteAllShiftTags.
   */
  @Override
  public void deleteAllTags(final long workId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTags.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTags.release(_stmt);
    }
  }

  /**
   * Removes the extras rows for workId. Rows in shifts_extras are handled separately by
   * deleteAllShiftExtras.
   */
  @Override
  public void deleteAllExtras(final long workId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExtras.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExtras.release(_stmt);
    }
  }

  /**
   * Returns the Work whose id matches, or null when no row does. Only the first row of the cursor
   * is read.
   */
  @Override
  public Work getWork(final long id) {
    final String _sql = "SELECT * FROM works WHERE id = ?";
    // Takes a pooled query sized for one argument. release in finally hands it back, so it must
    // not be touched after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the read with no cursor copy and no cancellation signal. The cursor is closed in
    // finally even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the result lacks any of these columns, so renaming a column without updating
      // these names breaks every read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDefaultBreakInclude = CursorUtil.getColumnIndexOrThrow(_cursor, "default_break_include");
      final int _cursorIndexOfDefaultExtraInclude = CursorUtil.getColumnIndexOrThrow(_cursor, "default_extra_include");
      final int _cursorIndexOfRestRateInclude = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_rate_include");
      final int _cursorIndexOfNightRateInclude = CursorUtil.getColumnIndexOrThrow(_cursor, "night_rate_include");
      // Names without a suffix belong to the salary, break and rate blocks, names ending in _1 to
      // the rest block, and names ending in _2 to the night block.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "salary_type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "salary_value");
      final int _cursorIndexOfPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "break_payment");
      final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "break_minutes");
      final int _cursorIndexOfBasisTime = CursorUtil.getColumnIndexOrThrow(_cursor, "basis_hours");
      final int _cursorIndexOfBasisPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "basis_percentage");
      final int _cursorIndexOfFirstExtraTime = CursorUtil.getColumnIndexOrThrow(_cursor, "first_extra_hours");
      final int _cursorIndexOfFirstExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "first_extra_percentage");
      final int _cursorIndexOfExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_percentage");
      final int _cursorIndexOfIncludeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "include_extra");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_end");
      final int _cursorIndexOfBasisTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_basis_hours");
      final int _cursorIndexOfBasisPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_basis_percentage");
      final int _cursorIndexOfFirstExtraTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_first_extra_hours");
      final int _cursorIndexOfFirstExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_first_extra_percentage");
      final int _cursorIndexOfExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_extra_percentage");
      final int _cursorIndexOfIncludeExtra_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_include_extra");
      final int _cursorIndexOfStart_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_start");
      final int _cursorIndexOfEnd_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_end");
      final int _cursorIndexOfTimeContains = CursorUtil.getColumnIndexOrThrow(_cursor, "night_time_contains");
      final int _cursorIndexOfBasisTime_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_basis_hours");
      final int _cursorIndexOfBasisPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_basis_percentage");
      final int _cursorIndexOfFirstExtraTime_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_first_extra_hours");
      final int _cursorIndexOfFirstExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_first_extra_percentage");
      final int _cursorIndexOfExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_extra_percentage");
      final int _cursorIndexOfIncludeExtra_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_include_extra");
      final Work _result;
      // moveToFirst is false on an empty result, which yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        final ShiftSalary _tmpDefaultSalary;
        // A salary is rebuilt only when its type or value is non-NULL. Both being NULL means the
        // Work was saved with a null salary.
        if (!(_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfValue))) {
          _tmpDefaultSalary = new ShiftSalary();
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfType);
          }
          _tmpDefaultSalary.setType(Converters.toType(_tmp));
          // When only the type is set, the value comes from a NULL column, which Android's SQLite
          // cursor returns as 0.
          _tmpDefaultSalary.setValue(_cursor.getFloat(_cursorIndexOfValue));
        } else {
          _tmpDefaultSalary = null;
        }
        final ShiftBreak _tmpDefaultBreak;
        // The break follows the same rule: a non-NULL payment or minutes creates the object. A
        // NULL payment read through getInt is 0, which becomes false.
        if (!(_cursor.isNull(_cursorIndexOfPayment) && _cursor.isNull(_cursorIndexOfMinutes))) {
          _tmpDefaultBreak = new ShiftBreak();
          final boolean _tmpPayment;
          _tmpPayment = _cursor.getInt(_cursorIndexOfPayment) != 0;
          _tmpDefaultBreak.setPayment(_tmpPayment);
          _tmpDefaultBreak.setMinutes(_cursor.getInt(_cursorIndexOfMinutes));
        } else {
          _tmpDefaultBreak = null;
        }
        final Rate _tmpRate;
        // The rate is null only if all six columns are NULL. For example, a row with
        // basis_percentage 100 and every other rate column NULL yields a Rate whose times come
        // from Converters.toTime(null), with percentages 100, 0 and 0 and a null includeExtra.
        if (!(_cursor.isNull(_cursorIndexOfBasisTime) && _cursor.isNull(_cursorIndexOfBasisPercentage) && _cursor.isNull(_cursorIndexOfFirstExtraTime) && _cursor.isNull(_cursorIndexOfFirstExtraPercentage) && _cursor.isNull(_cursorIndexOfExtraPercentage) && _cursor.isNull(_cursorIndexOfIncludeExtra))) {
          _tmpRate = new Rate();
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfBasisTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfBasisTime);
          }
          _tmpRate.setBasisTime(Converters.toTime(_tmp_1));
          _tmpRate.setBasisPercentage(_cursor.getInt(_cursorIndexOfBasisPercentage));
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfFirstExtraTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfFirstExtraTime);
          }
          _tmpRate.setFirstExtraTime(Converters.toTime(_tmp_2));
          _tmpRate.setFirstExtraPercentage(_cursor.getInt(_cursorIndexOfFirstExtraPercentage));
          _tmpRate.setExtraPercentage(_cursor.getInt(_cursorIndexOfExtraPercentage));
          final Integer _tmp_3;
          // Nullable boolean decoding: a NULL stays null, 0 becomes false, and any other integer
          // such as 1 becomes true.
          if (_cursor.isNull(_cursorIndexOfIncludeExtra)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfIncludeExtra);
          }
          final Boolean _tmp_4;
          if (_tmp_3 == null) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _tmp_3 != 0;
          }
          _tmpRate.setIncludeExtra(_tmp_4);
        } else {
          _tmpRate = null;
        }
        final RestRate _tmpRestRate;
        // The rest rate is built when at least one of its eight columns is non-NULL. Missing
        // percentages then read as 0, and missing times are passed to Converters.toTime as null.
        if (!(_cursor.isNull(_cursorIndexOfStart) && _cursor.isNull(_cursorIndexOfEnd) && _cursor.isNull(_cursorIndexOfBasisTime_1) && _cursor.isNull(_cursorIndexOfBasisPercentage_1) && _cursor.isNull(_cursorIndexOfFirstExtraTime_1) && _cursor.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursor.isNull(_cursorIndexOfExtraPercentage_1) && _cursor.isNull(_cursorIndexOfIncludeExtra_1))) {
          _tmpRestRate = new RestRate();
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfStart)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfStart);
          }
          _tmpRestRate.setStart(Converters.toTime(_tmp_5));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfEnd)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfEnd);
          }
          _tmpRestRate.setEnd(Converters.toTime(_tmp_6));
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfBasisTime_1)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfBasisTime_1);
          }
          _tmpRestRate.setBasisTime(Converters.toTime(_tmp_7));
          _tmpRestRate.setBasisPercentage(_cursor.getInt(_cursorIndexOfBasisPercentage_1));
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfFirstExtraTime_1)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfFirstExtraTime_1);
          }
          _tmpRestRate.setFirstExtraTime(Converters.toTime(_tmp_8));
          _tmpRestRate.setFirstExtraPercentage(_cursor.getInt(_cursorIndexOfFirstExtraPercentage_1));
          _tmpRestRate.setExtraPercentage(_cursor.getInt(_cursorIndexOfExtraPercentage_1));
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfIncludeExtra_1)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfIncludeExtra_1);
          }
          final Boolean _tmp_10;
          if (_tmp_9 == null) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _tmp_9 != 0;
          }
          _tmpRestRate.setIncludeExtra(_tmp_10);
        } else {
          _tmpRestRate = null;
        }
        final NightRate _tmpNightRate;
        // The night rate checks all nine of its columns, including night_time_contains, before
        // deciding it is absent.
        if (!(_cursor.isNull(_cursorIndexOfStart_1) && _cursor.isNull(_cursorIndexOfEnd_1) && _cursor.isNull(_cursorIndexOfTimeContains) && _cursor.isNull(_cursorIndexOfBasisTime_2) && _cursor.isNull(_cursorIndexOfBasisPercentage_2) && _cursor.isNull(_cursorIndexOfFirstExtraTime_2) && _cursor.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursor.isNull(_cursorIndexOfExtraPercentage_2) && _cursor.isNull(_cursorIndexOfIncludeExtra_2))) {
          _tmpNightRate = new NightRate();
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfStart_1)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfStart_1);
          }
          _tmpNightRate.setStart(Converters.toTime(_tmp_11));
          final Integer _tmp_12;
          if (_cursor.isNull(_cursorIndexOfEnd_1)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getInt(_cursorIndexOfEnd_1);
          }
          _tmpNightRate.setEnd(Converters.toTime(_tmp_12));
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfTimeContains)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfTimeContains);
          }
          _tmpNightRate.setTimeContains(Converters.toTime(_tmp_13));
          final Integer _tmp_14;
          if (_cursor.isNull(_cursorIndexOfBasisTime_2)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getInt(_cursorIndexOfBasisTime_2);
          }
          _tmpNightRate.setBasisTime(Converters.toTime(_tmp_14));
          _tmpNightRate.setBasisPercentage(_cursor.getInt(_cursorIndexOfBasisPercentage_2));
          final Integer _tmp_15;
          if (_cursor.isNull(_cursorIndexOfFirstExtraTime_2)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _cursor.getInt(_cursorIndexOfFirstExtraTime_2);
          }
          _tmpNightRate.setFirstExtraTime(Converters.toTime(_tmp_15));
          _tmpNightRate.setFirstExtraPercentage(_cursor.getInt(_cursorIndexOfFirstExtraPercentage_2));
          _tmpNightRate.setExtraPercentage(_cursor.getInt(_cursorIndexOfExtraPercentage_2));
          final Integer _tmp_16;
          if (_cursor.isNull(_cursorIndexOfIncludeExtra_2)) {
            _tmp_16 = null;
          } else {
            _tmp_16 = _cursor.getInt(_cursorIndexOfIncludeExtra_2);
          }
          final Boolean _tmp_17;
          if (_tmp_16 == null) {
            _tmp_17 = null;
          } else {
            _tmp_17 = _tmp_16 != 0;
          }
          _tmpNightRate.setIncludeExtra(_tmp_17);
        } else {
          _tmpNightRate = null;
        }
        // The nested objects are built first and attached after the scalar fields. The four
        // include flags are plain booleans, so a NULL among them reads as 0 and ends up false.
        _result = new Work();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        // Nullable text columns are checked with isNull first, so a NULL becomes a Java null
        // through an explicit branch.
        _result.setCloudKey(_cursor.isNull(_cursorIndexOfCloudKey) ? null : _cursor.getString(_cursorIndexOfCloudKey));
        _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _result.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        final boolean _tmpDefaultBreakInclude;
        _tmpDefaultBreakInclude = _cursor.getInt(_cursorIndexOfDefaultBreakInclude) != 0;
        _result.setDefaultBreakInclude(_tmpDefaultBreakInclude);
        final boolean _tmpDefaultExtraInclude;
        _tmpDefaultExtraInclude = _cursor.getInt(_cursorIndexOfDefaultExtraInclude) != 0;
        _result.setDefaultExtraInclude(_tmpDefaultExtraInclude);
        final boolean _tmpRestRateInclude;
        _tmpRestRateInclude = _cursor.getInt(_cursorIndexOfRestRateInclude) != 0;
        _result.setRestRateInclude(_tmpRestRateInclude);
        final boolean _tmpNightRateInclude;
        _tmpNightRateInclude = _cursor.getInt(_cursorIndexOfNightRateInclude) != 0;
        _result.setNightRateInclude(_tmpNightRateInclude);
        _result.setDefaultSalary(_tmpDefaultSalary);
        _result.setDefaultBreak(_tmpDefaultBreak);
        _result.setRate(_tmpRate);
        _result.setRestRate(_tmpRestRate);
        _result.setNightRate(_tmpNightRate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor close and the query release both run even if mapping threw partway through a
      // row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every works row in the order SQLite yields it, because the query has no ORDER BY. An
   * empty table gives an empty list, never null.
   */
  @Override
  public List<Work> getWorks() {
    final String _sql = "SELECT * FROM works";
    // Zero arguments: the pooled query is acquired without placeholders, and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDefaultBreakInclude = CursorUtil.getColumnIndexOrThrow(_cursor, "default_break_include");
      final int _cursorIndexOfDefaultExtraInclude = CursorUtil.getColumnIndexOrThrow(_cursor, "default_extra_include");
      final int _cursorIndexOfRestRateInclude = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_rate_include");
      final int _cursorIndexOfNightRateInclude = CursorUtil.getColumnIndexOrThrow(_cursor, "night_rate_include");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "salary_type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "salary_value");
      final int _cursorIndexOfPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "break_payment");
      final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "break_minutes");
      final int _cursorIndexOfBasisTime = CursorUtil.getColumnIndexOrThrow(_cursor, "basis_hours");
      final int _cursorIndexOfBasisPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "basis_percentage");
      final int _cursorIndexOfFirstExtraTime = CursorUtil.getColumnIndexOrThrow(_cursor, "first_extra_hours");
      final int _cursorIndexOfFirstExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "first_extra_percentage");
      final int _cursorIndexOfExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_percentage");
      final int _cursorIndexOfIncludeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "include_extra");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_end");
      final int _cursorIndexOfBasisTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_basis_hours");
      final int _cursorIndexOfBasisPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_basis_percentage");
      final int _cursorIndexOfFirstExtraTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_first_extra_hours");
      final int _cursorIndexOfFirstExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_first_extra_percentage");
      final int _cursorIndexOfExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_extra_percentage");
      final int _cursorIndexOfIncludeExtra_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_include_extra");
      final int _cursorIndexOfStart_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_start");
      final int _cursorIndexOfEnd_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_end");
      final int _cursorIndexOfTimeContains = CursorUtil.getColumnIndexOrThrow(_cursor, "night_time_contains");
      final int _cursorIndexOfBasisTime_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_basis_hours");
      final int _cursorIndexOfBasisPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_basis_percentage");
      final int _cursorIndexOfFirstExtraTime_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_first_extra_hours");
      final int _cursorIndexOfFirstExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_first_extra_percentage");
      final int _cursorIndexOfExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_extra_percentage");
      final int _cursorIndexOfIncludeExtra_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_include_extra");
      // The list is presized to the cursor's row count. moveToNext starts before the first row, so
      // each pass of the loop maps exactly one row.
      final List<Work> _result = new ArrayList<Work>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Work _item;
        final ShiftSalary _tmpDefaultSalary;
        // Each row repeats getWork's mapping, so the rule that an all-NULL block gives a null
        // nested object applies row by row.
        if (!(_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfValue))) {
          _tmpDefaultSalary = new ShiftSalary();
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfType);
          }
          _tmpDefaultSalary.setType(Converters.toType(_tmp));
          _tmpDefaultSalary.setValue(_cursor.getFloat(_cursorIndexOfValue));
        } else {
          _tmpDefaultSalary = null;
        }
        final ShiftBreak _tmpDefaultBreak;
        if (!(_cursor.isNull(_cursorIndexOfPayment) && _cursor.isNull(_cursorIndexOfMinutes))) {
          _tmpDefaultBreak = new ShiftBreak();
          final boolean _tmpPayment;
          _tmpPayment = _cursor.getInt(_cursorIndexOfPayment) != 0;
          _tmpDefaultBreak.setPayment(_tmpPayment);
          _tmpDefaultBreak.setMinutes(_cursor.getInt(_cursorIndexOfMinutes));
        } else {
          _tmpDefaultBreak = null;
        }
        final Rate _tmpRate;
        if (!(_cursor.isNull(_cursorIndexOfBasisTime) && _cursor.isNull(_cursorIndexOfBasisPercentage) && _cursor.isNull(_cursorIndexOfFirstExtraTime) && _cursor.isNull(_cursorIndexOfFirstExtraPercentage) && _cursor.isNull(_cursorIndexOfExtraPercentage) && _cursor.isNull(_cursorIndexOfIncludeExtra))) {
          _tmpRate = new Rate();
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfBasisTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfBasisTime);
          }
          _tmpRate.setBasisTime(Converters.toTime(_tmp_1));
          _tmpRate.setBasisPercentage(_cursor.getInt(_cursorIndexOfBasisPercentage));
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfFirstExtraTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfFirstExtraTime);
          }
          _tmpRate.setFirstExtraTime(Converters.toTime(_tmp_2));
          _tmpRate.setFirstExtraPercentage(_cursor.getInt(_cursorIndexOfFirstExtraPercentage));
          _tmpRate.setExtraPercentage(_cursor.getInt(_cursorIndexOfExtraPercentage));
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfIncludeExtra)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfIncludeExtra);
          }
          final Boolean _tmp_4;
          if (_tmp_3 == null) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _tmp_3 != 0;
          }
          _tmpRate.setIncludeExtra(_tmp_4);
        } else {
          _tmpRate = null;
        }
        final RestRate _tmpRestRate;
        if (!(_cursor.isNull(_cursorIndexOfStart) && _cursor.isNull(_cursorIndexOfEnd) && _cursor.isNull(_cursorIndexOfBasisTime_1) && _cursor.isNull(_cursorIndexOfBasisPercentage_1) && _cursor.isNull(_cursorIndexOfFirstExtraTime_1) && _cursor.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursor.isNull(_cursorIndexOfExtraPercentage_1) && _cursor.isNull(_cursorIndexOfIncludeExtra_1))) {
          _tmpRestRate = new RestRate();
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfStart)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfStart);
          }
          _tmpRestRate.setStart(Converters.toTime(_tmp_5));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfEnd)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfEnd);
          }
          _tmpRestRate.setEnd(Converters.toTime(_tmp_6));
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfBasisTime_1)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfBasisTime_1);
          }
          _tmpRestRate.setBasisTime(Converters.toTime(_tmp_7));
          _tmpRestRate.setBasisPercentage(_cursor.getInt(_cursorIndexOfBasisPercentage_1));
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfFirstExtraTime_1)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfFirstExtraTime_1);
          }
          _tmpRestRate.setFirstExtraTime(Converters.toTime(_tmp_8));
          _tmpRestRate.setFirstExtraPercentage(_cursor.getInt(_cursorIndexOfFirstExtraPercentage_1));
          _tmpRestRate.setExtraPercentage(_cursor.getInt(_cursorIndexOfExtraPercentage_1));
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfIncludeExtra_1)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfIncludeExtra_1);
          }
          final Boolean _tmp_10;
          if (_tmp_9 == null) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _tmp_9 != 0;
          }
          _tmpRestRate.setIncludeExtra(_tmp_10);
        } else {
          _tmpRestRate = null;
        }
        final NightRate _tmpNightRate;
        if (!(_cursor.isNull(_cursorIndexOfStart_1) && _cursor.isNull(_cursorIndexOfEnd_1) && _cursor.isNull(_cursorIndexOfTimeContains) && _cursor.isNull(_cursorIndexOfBasisTime_2) && _cursor.isNull(_cursorIndexOfBasisPercentage_2) && _cursor.isNull(_cursorIndexOfFirstExtraTime_2) && _cursor.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursor.isNull(_cursorIndexOfExtraPercentage_2) && _cursor.isNull(_cursorIndexOfIncludeExtra_2))) {
          _tmpNightRate = new NightRate();
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfStart_1)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfStart_1);
          }
          _tmpNightRate.setStart(Converters.toTime(_tmp_11));
          final Integer _tmp_12;
          if (_cursor.isNull(_cursorIndexOfEnd_1)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _cursor.getInt(_cursorIndexOfEnd_1);
          }
          _tmpNightRate.setEnd(Converters.toTime(_tmp_12));
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfTimeContains)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfTimeContains);
          }
          _tmpNightRate.setTimeContains(Converters.toTime(_tmp_13));
          final Integer _tmp_14;
          if (_cursor.isNull(_cursorIndexOfBasisTime_2)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getInt(_cursorIndexOfBasisTime_2);
          }
          _tmpNightRate.setBasisTime(Converters.toTime(_tmp_14));
          _tmpNightRate.setBasisPercentage(_cursor.getInt(_cursorIndexOfBasisPercentage_2));
          final Integer _tmp_15;
          if (_cursor.isNull(_cursorIndexOfFirstExtraTime_2)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _cursor.getInt(_cursorIndexOfFirstExtraTime_2);
          }
          _tmpNightRate.setFirstExtraTime(Converters.toTime(_tmp_15));
          _tmpNightRate.setFirstExtraPercentage(_cursor.getInt(_cursorIndexOfFirstExtraPercentage_2));
          _tmpNightRate.setExtraPercentage(_cursor.getInt(_cursorIndexOfExtraPercentage_2));
          final Integer _tmp_16;
          if (_cursor.isNull(_cursorIndexOfIncludeExtra_2)) {
            _tmp_16 = null;
          } else {
            _tmp_16 = _cursor.getInt(_cursorIndexOfIncludeExtra_2);
          }
          final Boolean _tmp_17;
          if (_tmp_16 == null) {
            _tmp_17 = null;
          } else {
            _tmp_17 = _tmp_16 != 0;
          }
          _tmpNightRate.setIncludeExtra(_tmp_17);
        } else {
          _tmpNightRate = null;
        }
        _item = new Work();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setCloudKey(_cursor.isNull(_cursorIndexOfCloudKey) ? null : _cursor.getString(_cursorIndexOfCloudKey));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        final boolean _tmpDefaultBreakInclude;
        _tmpDefaultBreakInclude = _cursor.getInt(_cursorIndexOfDefaultBreakInclude) != 0;
        _item.setDefaultBreakInclude(_tmpDefaultBreakInclude);
        final boolean _tmpDefaultExtraInclude;
        _tmpDefaultExtraInclude = _cursor.getInt(_cursorIndexOfDefaultExtraInclude) != 0;
        _item.setDefaultExtraInclude(_tmpDefaultExtraInclude);
        final boolean _tmpRestRateInclude;
        _tmpRestRateInclude = _cursor.getInt(_cursorIndexOfRestRateInclude) != 0;
        _item.setRestRateInclude(_tmpRestRateInclude);
        final boolean _tmpNightRateInclude;
        _tmpNightRateInclude = _cursor.getInt(_cursorIndexOfNightRateInclude) != 0;
        _item.setNightRateInclude(_tmpNightRateInclude);
        _item.setDefaultSalary(_tmpDefaultSalary);
        _item.setDefaultBreak(_tmpDefaultBreak);
        _item.setRate(_tmpRate);
        _item.setRestRate(_tmpRestRate);
        _item.setNightRate(_tmpNightRate);
        // Items are added in cursor order, one new Work per row, so no Work instance is shared
        // between rows.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * COUNT(id) returns exactly one row even for an empty table, so this yields 0 there. It counts
   * only rows whose id is non-NULL.
   */
  @Override
  public Integer getWorkCount() {
    final String _sql = "SELECT COUNT(id) FROM works";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        // Column 0 is the only result column. The null branch covers a NULL aggregate value, and
        // the outer else covers a cursor with no row.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts shifts rows for one work. For example, three shifts with work_id 7 give 3 for
   * getShiftCount(7), and an id with no shifts gives 0, not null.
   */
  @Override
  public Integer getShiftCount(final long workId) {
    final String _sql = "SELECT COUNT(id) FROM shifts WHERE work_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The work id is bound at index 1 before the query runs. The pooled query is released in
    // finally after the count has been read.
    _statement.bindLong(_argIndex, workId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because no converter instances are needed here: Converters is used only
   * through static calls in the code above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
