/*
 * Implements the shift DAO on a Room database. It writes shift rows and their tag, extra and rate
 * rows through insert and delete adapters built once in the constructor. It reads shifts back as
 * ShiftContainer objects with their tags, rates and extras attached. Each container query runs in
 * one transaction and works in three steps: it scans the shift cursor once to collect the ids,
 * runs one batched IN query per relation (at most 999 ids per query), then rewinds and builds one
 * container per row. The composite methods run the superclass logic inside a transaction, so their
 * writes commit or roll back together. Dates, times and salary types pass through the static
 * Converters methods on both write and read, so the stored form is the same in both directions.
 */
package com.telsarex.android.server.database.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telsarex.android.server.database.converters.Converters;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.NightRate;
import com.telsarex.android.server.database.entities.Rate;
import com.telsarex.android.server.database.entities.RestRate;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftBreak;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.ShiftSalary;
import com.telsarex.android.server.database.entities.ShiftTag;
import com.telsarex.android.server.database.entities.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Concrete DAO whose state is the database handle and the statement helpers built from it, all
 * fixed for the life of the instance. Each public method either runs one statement, reads through
 * a query, or wraps a superclass routine in a transaction.
 */
@SuppressWarnings("unchecked")
public final class ShiftDao_Impl extends ShiftDao {
  /**
   * Database that every adapter, shared statement and query runs on. Its beginTransaction calls
   * nest, so a transaction opened by a method here can enclose further calls that open their own,
   * and only the outermost one decides the commit.
   */
  private final RoomDatabase __db;

  /**
   * Upserts one Shift across all 35 shifts columns. With INSERT OR REPLACE, a row that conflicts
   * on a key is removed and written again as a whole, not updated column by column.
   */
  private final EntityInsertionAdapter<Shift> __insertionAdapterOfShift;

  /**
   * Adds shift–tag link rows with INSERT OR IGNORE, so a row that breaks a uniqueness constraint
   * is skipped without error.
   */
  private final EntityInsertionAdapter<ShiftTag> __insertionAdapterOfShiftTag;

  /**
   * Upserts shift–extra link rows with INSERT OR REPLACE, so a row that conflicts on a unique key
   * is replaced by the new one, value included.
   */
  private final EntityInsertionAdapter<ShiftExtra> __insertionAdapterOfShiftExtra;

  /**
   * Upserts ShiftRate rows. Like the shift adapter, it turns an id of 0 into NULL before
   * inserting.
   */
  private final EntityInsertionAdapter<ShiftRate> __insertionAdapterOfShiftRate;

  /**
   * Deletes a shift by its id alone; no other field of the passed Shift takes part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<Shift> __deletionAdapterOfShift;

  /**
   * Deletes one shift–tag link matched on work_id, shift_id and tag_id together.
   */
  private final EntityDeletionOrUpdateAdapter<ShiftTag> __deletionAdapterOfShiftTag;

  /**
   * Deletes one shift–extra link matched on its three id columns; the stored value plays no part
   * in the match.
   */
  private final EntityDeletionOrUpdateAdapter<ShiftExtra> __deletionAdapterOfShiftExtra;

  /**
   * Reusable compiled statement that removes every tag link of one shift. Each acquire must be
   * paired with a release so the statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShiftTags;

  /**
   * Same reusable-statement pattern, removing every rate row of one shift.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShiftRates;

  /**
   * Same pattern again, removing every extra link of one shift.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShiftExtras;

  /**
   * Builds every adapter and shared statement once against the given database. Their SQL text is
   * fixed, so calls differ only in the values bound to the placeholders.
   */
  public ShiftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder order in bind must match the column list in createQuery exactly: 1 is id, 2
    // cloud_key, 3 work_id, and so on up to 35 night_include_extra. Adding or moving a column
    // means changing both places in step.
    this.__insertionAdapterOfShift = new EntityInsertionAdapter<Shift>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, which SQLite replaces with a fresh key
        // when id is the integer primary key. A non-zero id that already exists makes OR REPLACE
        // overwrite that row.
        return "INSERT OR REPLACE INTO `shifts` (`id`,`cloud_key`,`work_id`,`start`,`end`,`score`,`comments`,`constant_name`,`salary_type`,`salary_value`,`break_payment`,`break_minutes`,`basis_hours`,`basis_percentage`,`first_extra_hours`,`first_extra_percentage`,`extra_percentage`,`include_extra`,`rest_start`,`rest_end`,`rest_basis_hours`,`rest_basis_percentage`,`rest_first_extra_hours`,`rest_first_extra_percentage`,`rest_extra_percentage`,`rest_include_extra`,`night_start`,`night_end`,`night_time_contains`,`night_basis_hours`,`night_basis_percentage`,`night_first_extra_hours`,`night_first_extra_percentage`,`night_extra_percentage`,`night_include_extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Shift value) {
        // The id is bound as given. A new Shift with id 0 therefore gets a generated key through
        // the nullif in the SQL, not through any check here.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound as NULL explicitly, because bindString does not accept a null
        // argument.
        if (value.getCloudKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCloudKey());
        }
        stmt.bindLong(3, value.getWorkId());
        final Long _tmp;
        // Converters.fromDate turns the start DateTime into a Long. When it yields null, the
        // column stays NULL, and that shift then matches no date-range comparison on start.
        _tmp = Converters.fromDate(value.getStart());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.fromDate(value.getEnd());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        // Score is a boxed Float, so a missing score is stored as NULL, not as 0, and reads back
        // as null.
        if (value.getScore() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getScore());
        }
        if (value.getComments() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComments());
        }
        if (value.getConstantName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getConstantName());
        }
        // Each embedded object owns a block of columns. When the object is null, every column in
        // its block is bound NULL. On read, a block whose columns are all NULL becomes a null
        // object, so a null embedded object survives the round trip.
        final ShiftSalary _tmpShiftSalary = value.getShiftSalary();
        if (_tmpShiftSalary != null) {
          final String _tmp_2;
          // The salary type is stored as the string that Converters.fromType returns, and the
          // reader maps it back through Converters.toType.
          _tmp_2 = Converters.fromType(_tmpShiftSalary.getType());
          if (_tmp_2 == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_2);
          }
          // salary_value is a primitive and is always bound when a salary exists. A stored salary
          // block is therefore never all NULL, and it reads back as a non-null ShiftSalary even
          // when its type converts to null.
          stmt.bindDouble(10, _tmpShiftSalary.getValue());
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        final ShiftBreak _tmpShiftBreak = value.getShiftBreak();
        if (_tmpShiftBreak != null) {
          final int _tmp_3;
          // The payment flag is stored as 1 or 0, which the reader turns back into a boolean with
          // a != 0 test.
          _tmp_3 = _tmpShiftBreak.isPayment() ? 1 : 0;
          stmt.bindLong(11, _tmp_3);
          stmt.bindLong(12, _tmpShiftBreak.getMinutes());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // Rate fills columns 13 to 18. Its three percentages are primitives bound directly; its
        // two times and its include flag may each be NULL.
        final Rate _tmpRate = value.getRate();
        if (_tmpRate != null) {
          final Integer _tmp_4;
          // Converters.fromTime maps the basis time to an Integer. A null result leaves
          // basis_hours NULL, and toTime later receives null for it.
          _tmp_4 = Converters.fromTime(_tmpRate.getBasisTime());
          if (_tmp_4 == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmp_4);
          }
          stmt.bindLong(14, _tmpRate.getBasisPercentage());
          final Integer _tmp_5;
          _tmp_5 = Converters.fromTime(_tmpRate.getFirstExtraTime());
          if (_tmp_5 == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, _tmp_5);
          }
          stmt.bindLong(16, _tmpRate.getFirstExtraPercentage());
          stmt.bindLong(17, _tmpRate.getExtraPercentage());
          final Integer _tmp_6;
          // includeExtra is a boxed Boolean with three states: true binds 1, false binds 0 and
          // null binds NULL. The reader restores the same three states from those values.
          final Boolean _tmp_7 = _tmpRate.isIncludeExtra();
          _tmp_6 = _tmp_7 == null ? null : (_tmp_7 ? 1 : 0);
          if (_tmp_6 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, _tmp_6);
          }
        } else {
          // With no Rate, all six rate columns are NULL. That is exactly the condition under which
          // the reader builds a null Rate.
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // RestRate fills columns 19 to 26, with the same layout as Rate but preceded by its own
        // start and end times.
        final RestRate _tmpRestRate = value.getRestRate();
        if (_tmpRestRate != null) {
          final Integer _tmp_8;
          _tmp_8 = Converters.fromTime(_tmpRestRate.getStart());
          if (_tmp_8 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmp_8);
          }
          final Integer _tmp_9;
          _tmp_9 = Converters.fromTime(_tmpRestRate.getEnd());
          if (_tmp_9 == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmp_9);
          }
          final Integer _tmp_10;
          _tmp_10 = Converters.fromTime(_tmpRestRate.getBasisTime());
          if (_tmp_10 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmp_10);
          }
          // The rest basis percentage is bound without a null check. For example, a RestRate whose
          // times are all null still writes a percentage such as 0, so its block is not all NULL
          // and reads back as a RestRate, not as null.
          stmt.bindLong(22, _tmpRestRate.getBasisPercentage());
          final Integer _tmp_11;
          _tmp_11 = Converters.fromTime(_tmpRestRate.getFirstExtraTime());
          if (_tmp_11 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmp_11);
          }
          stmt.bindLong(24, _tmpRestRate.getFirstExtraPercentage());
          stmt.bindLong(25, _tmpRestRate.getExtraPercentage());
          final Integer _tmp_12;
          final Boolean _tmp_13 = _tmpRestRate.isIncludeExtra();
          _tmp_12 = _tmp_13 == null ? null : (_tmp_13 ? 1 : 0);
          if (_tmp_12 == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindLong(26, _tmp_12);
          }
        } else {
          // All eight rest positions are bound, so the statement has every one of its 35
          // parameters set whatever the shift holds.
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
        }
        // NightRate fills columns 27 to 35: start, end and a time_contains time, then the same
        // rate layout as the other two blocks.
        final NightRate _tmpNightRate = value.getNightRate();
        if (_tmpNightRate != null) {
          final Integer _tmp_14;
          _tmp_14 = Converters.fromTime(_tmpNightRate.getStart());
          if (_tmp_14 == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmp_14);
          }
          final Integer _tmp_15;
          _tmp_15 = Converters.fromTime(_tmpNightRate.getEnd());
          if (_tmp_15 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_15);
          }
          final Integer _tmp_16;
          // time_contains goes through the same fromTime conversion as the other times, so toTime
          // restores it on read.
          _tmp_16 = Converters.fromTime(_tmpNightRate.getTimeContains());
          if (_tmp_16 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_16);
          }
          final Integer _tmp_17;
          _tmp_17 = Converters.fromTime(_tmpNightRate.getBasisTime());
          if (_tmp_17 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_17);
          }
          stmt.bindLong(31, _tmpNightRate.getBasisPercentage());
          final Integer _tmp_18;
          _tmp_18 = Converters.fromTime(_tmpNightRate.getFirstExtraTime());
          if (_tmp_18 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_18);
          }
          stmt.bindLong(33, _tmpNightRate.getFirstExtraPercentage());
          stmt.bindLong(34, _tmpNightRate.getExtraPercentage());
          final Integer _tmp_19;
          final Boolean _tmp_20 = _tmpNightRate.isIncludeExtra();
          _tmp_19 = _tmp_20 == null ? null : (_tmp_20 ? 1 : 0);
          if (_tmp_19 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindLong(35, _tmp_19);
          }
        } else {
          // Nine NULLs cover the whole night block, which the reader turns into a null NightRate.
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
    // Link rows carry work_id alongside shift_id and tag_id. All three are bound as plain longs,
    // so none of them is ever written as NULL.
    this.__insertionAdapterOfShiftTag = new EntityInsertionAdapter<ShiftTag>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes re-inserting an existing link a no-op instead of an error, given a
        // unique key on the link columns.
        return "INSERT OR IGNORE INTO `shifts_tags` (`work_id`,`shift_id`,`tag_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShiftTag value) {
        stmt.bindLong(1, value.getWorkId());
        stmt.bindLong(2, value.getShiftId());
        stmt.bindLong(3, value.getTagId());
      }
    };
    this.__insertionAdapterOfShiftExtra = new EntityInsertionAdapter<ShiftExtra>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets the same extra link be written again with a new value: the conflicting
        // old row is removed and the new one inserted.
        return "INSERT OR REPLACE INTO `shifts_extras` (`work_id`,`shift_id`,`extra_id`,`value`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShiftExtra value) {
        stmt.bindLong(1, value.getWorkId());
        stmt.bindLong(2, value.getShiftId());
        stmt.bindLong(3, value.getExtraId());
        // The entity's value is widened to double for binding. The reader narrows it back with
        // getFloat, so a float value comes back unchanged.
        stmt.bindDouble(4, value.getValue());
      }
    };
    // Rate rows keep their own id and cloud_key as well as the work and shift they belong to.
    this.__insertionAdapterOfShiftRate = new EntityInsertionAdapter<ShiftRate>(__db) {
      @Override
      public String createQuery() {
        // Same nullif id handling as the shift insert, so a new rate with id 0 gets a generated
        // key.
        return "INSERT OR REPLACE INTO `shifts_rates` (`id`,`cloud_key`,`work_id`,`shift_id`,`name`,`time`,`percentage`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShiftRate value) {
        stmt.bindLong(1, value.getId());
        if (value.getCloudKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCloudKey());
        }
        stmt.bindLong(3, value.getWorkId());
        stmt.bindLong(4, value.getShiftId());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final Integer _tmp;
        // The rate's time uses the same fromTime converter as the shift's rate blocks, so it reads
        // back consistently through toTime.
        _tmp = Converters.fromTime(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        stmt.bindLong(7, value.getPercentage());
      }
    };
    // Delete adapters bind only the columns that the WHERE clause matches on.
    this.__deletionAdapterOfShift = new EntityDeletionOrUpdateAdapter<Shift>(__db) {
      @Override
      public String createQuery() {
        // This statement removes only the shifts row. Rows in shifts_tags, shifts_extras and
        // shifts_rates that point at the shift are not touched by it; the deleteAll methods remove
        // those by shift_id.
        return "DELETE FROM `shifts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Shift value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfShiftTag = new EntityDeletionOrUpdateAdapter<ShiftTag>(__db) {
      @Override
      public String createQuery() {
        // All three ids must match, so a link with the same shift and tag under another work_id is
        // left in place.
        return "DELETE FROM `shifts_tags` WHERE `work_id` = ? AND `shift_id` = ? AND `tag_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShiftTag value) {
        stmt.bindLong(1, value.getWorkId());
        stmt.bindLong(2, value.getShiftId());
        stmt.bindLong(3, value.getTagId());
      }
    };
    this.__deletionAdapterOfShiftExtra = new EntityDeletionOrUpdateAdapter<ShiftExtra>(__db) {
      @Override
      public String createQuery() {
        // The value column is not compared, so deleting a link works whatever value it currently
        // holds.
        return "DELETE FROM `shifts_extras` WHERE `work_id` = ? AND `shift_id` = ? AND `extra_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShiftExtra value) {
        stmt.bindLong(1, value.getWorkId());
        stmt.bindLong(2, value.getShiftId());
        stmt.bindLong(3, value.getExtraId());
      }
    };
    this.__preparedStmtOfDeleteAllShiftTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on shift_id only, so links of that shift are removed whatever their work_id.
        final String _query = "DELETE FROM shifts_tags WHERE shift_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllShiftRates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rate rows of the shift, including ones that other rows do not reference.
        final String _query = "DELETE from shifts_rates WHERE shift_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllShiftExtras = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all extra links of the shift in one statement, whatever their extra_id.
        final String _query = "DELETE from shifts_extras WHERE shift_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id of the written row; for a new Shift with id 0 this is the freshly generated
   * key. The passed Shift is not changed here, so a caller that needs the new id must take it from
   * the return value.
   */
  @Override
  public long insertOrUpdateShift(final Shift shift) {
    // Fails fast when the calling thread is inside a suspending Room transaction, which a blocking
    // call like this one cannot join.
    __db.assertNotSuspendingTransaction();
    // Even a single insert gets its own transaction; it nests into any transaction the caller
    // already holds.
    __db.beginTransaction();
    try {
      // With OR REPLACE, writing an existing id returns that same id, while a zero id returns the
      // newly assigned one.
      long _result = __insertionAdapterOfShift.insertAndReturnId(shift);
      // Success is marked only after the insert returns. If the insert throws, this line is
      // skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs on every path, so the transaction never stays open after the method
      // exits.
      __db.endTransaction();
    }
  }

  /**
   * Adds one tag link; inserting a duplicate raises no error because of OR IGNORE.
   */
  @Override
  public void insertShiftTag(final ShiftTag shiftTag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShiftTag.insert(shiftTag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every link of the list in one transaction, so an exception partway leaves none of them
   * written. An empty list executes nothing.
   */
  @Override
  public void insertShiftTags(final List<ShiftTag> shiftTags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in list order on the same compiled statement.
      __insertionAdapterOfShiftTag.insert(shiftTags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one extra link, or overwrites it with the new value when it already exists.
   */
  @Override
  public void insertOrUpdateShiftExtra(final ShiftExtra shiftExtra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShiftExtra.insert(shiftExtra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the list in order inside one transaction. If two entries conflict on a unique key, the
   * later one replaces the earlier.
   */
  @Override
  public void insertOrUpdateShiftExtras(final List<ShiftExtra> shiftExtras) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShiftExtra.insert(shiftExtras);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Upserts every rate in one transaction: rates with id 0 get new keys and the others replace
   * their existing rows. No ids are returned.
   */
  @Override
  public void insertOrUpdateShiftRates(final List<ShiftRate> shiftRates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShiftRate.insert(shiftRates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id. A Shift whose id matches no row changes nothing and raises no error.
   */
  @Override
  public void deleteShift(final Shift shift) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShift.handle(shift);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes one tag link; a link that does not exist is not an error.
   */
  @Override
  public void deleteShiftTag(final ShiftTag shiftTag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShiftTag.handle(shiftTag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes one extra link matched on its three ids; the number of removed rows is not reported.
   */
  @Override
  public void deleteShiftExtra(final ShiftExtra shiftExtra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShiftExtra.handle(shiftExtra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass update for one container inside one transaction, so its row writes become
   * visible together or not at all.
   */
  @Override
  public void updateShift(final long workId, final ShiftContainer shiftContainer) {
    __db.beginTransaction();
    try {
      // Transactions opened by calls made inside the superclass body nest into this one, so this
      // outer transaction decides the commit.
      super.updateShift(workId, shiftContainer);
      __db.setTransactionSuccessful();
    } finally {
      // If the superclass throws, setTransactionSuccessful is skipped and ending the transaction
      // rolls back every write made inside it.
      __db.endTransaction();
    }
  }

  /**
   * Inserts every container of the list under the given work id in one transaction, so a failure
   * on any container rolls back all of them.
   */
  @Override
  public void insertShifts(final long workId, final List<ShiftContainer> containers) {
    __db.beginTransaction();
    try {
      super.insertShifts(workId, containers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one container as a single unit: either all of its rows are committed or none are.
   */
  @Override
  public void insertShift(final long workId, final ShiftContainer shiftContainer) {
    __db.beginTransaction();
    try {
      super.insertShift(workId, shiftContainer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass deletion for a container in one transaction, so every row it removes
   * disappears together or not at all.
   */
  @Override
  public void deleteShift(final ShiftContainer shiftContainer) {
    __db.beginTransaction();
    try {
      super.deleteShift(shiftContainer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass read inside a transaction, so every query it makes sees one consistent
   * state of the database. The list is returned only after the transaction has been marked
   * successful.
   */
  @Override
  public List<ShiftContainer> getShiftsByDates(final long workId, final DateTime start,
      final DateTime end) {
    __db.beginTransaction();
    try {
      // The result is captured before setTransactionSuccessful, so an exception from the read ends
      // the transaction without marking it successful.
      List<ShiftContainer> _result = super.getShiftsByDates(workId, start, end);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass rate replacement in one transaction, so a partial replacement is never
   * committed.
   */
  @Override
  public void setShiftRates(final List<ShiftRate> shiftRates) {
    __db.beginTransaction();
    try {
      super.setShiftRates(shiftRates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every tag link of the given shift id. Zero matching rows is an ordinary outcome, not
   * an error.
   */
  @Override
  public void deleteAllShiftTags(final long shiftId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released in the finally after it
    // ends, so later callers can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShiftTags.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, shiftId);
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction in the same finally block, so neither step is skipped on
      // error.
      __preparedStmtOfDeleteAllShiftTags.release(_stmt);
    }
  }

  /**
   * Deletes every rate row of the shift, using the same acquire, bind, execute and release order
   * as deleteAllShiftTags.
   */
  @Override
  public void deleteAllShiftRates(final long shiftId) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before beginTransaction; the statement holds its parameter until it is
    // released.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShiftRates.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, shiftId);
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
   * Deletes every extra link of the shift with the same statement lifecycle.
   */
  @Override
  public void deleteAllShiftExtras(final long shiftId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShiftExtras.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, shiftId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to its shared holder only after the transaction has closed.
      __preparedStmtOfDeleteAllShiftExtras.release(_stmt);
    }
  }

  /**
   * Loads every shift row of a work id, constant or not, as containers with tags, rates and
   * extras. The shift query and the three relation queries share one transaction, so they read one
   * consistent state.
   */
  @Override
  public List<ShiftContainer> getAllShiftContainers(final long workId) {
    // There is no constant_name filter here, unlike getAllShiftDetails and getConstantShifts, so
    // the result is the union of what those two return.
    final String _sql = "SELECT * FROM shifts WHERE work_id = ?";
    // RoomSQLiteQuery objects are pooled. acquire takes one sized for one argument, and the
    // release in the inner finally gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is walked twice, once to collect keys and once to build results, so it must
      // support moving back to its start.
      final Cursor _cursorIndexDetail = DBUtil.query(__db, _statement, true, null);
      try {
        // Column positions are looked up once by name before the loops. A missing column throws
        // here instead of producing wrong data later.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "id");
        final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "cloud_key");
        final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "work_id");
        final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "start");
        final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "end");
        final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "score");
        final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "comments");
        final int _cursorIndexOfConstantName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "constant_name");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "salary_type");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "salary_value");
        final int _cursorIndexOfPayment = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "break_payment");
        final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "break_minutes");
        final int _cursorIndexOfBasisTime = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "basis_hours");
        final int _cursorIndexOfBasisPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "basis_percentage");
        final int _cursorIndexOfFirstExtraTime = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "first_extra_percentage");
        final int _cursorIndexOfExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "extra_percentage");
        final int _cursorIndexOfIncludeExtra = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "include_extra");
        final int _cursorIndexOfStart_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_start");
        final int _cursorIndexOfEnd_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_end");
        final int _cursorIndexOfBasisTime_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_basis_hours");
        final int _cursorIndexOfBasisPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_basis_percentage");
        final int _cursorIndexOfFirstExtraTime_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_first_extra_percentage");
        final int _cursorIndexOfExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_extra_percentage");
        final int _cursorIndexOfIncludeExtra_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_include_extra");
        final int _cursorIndexOfStart_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_start");
        final int _cursorIndexOfEnd_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_end");
        final int _cursorIndexOfTimeContains = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_time_contains");
        final int _cursorIndexOfBasisTime_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_basis_hours");
        final int _cursorIndexOfBasisPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_basis_percentage");
        final int _cursorIndexOfFirstExtraTime_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_first_extra_percentage");
        final int _cursorIndexOfExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_extra_percentage");
        final int _cursorIndexOfIncludeExtra_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_include_extra");
        // One map per relation, keyed by shift id. Each value list starts empty and is filled in
        // place by the matching fetch method.
        final LongSparseArray<ArrayList<Tag>> _collectionTags = new LongSparseArray<ArrayList<Tag>>();
        final LongSparseArray<ArrayList<ShiftRate>> _collectionRates = new LongSparseArray<ArrayList<ShiftRate>>();
        final LongSparseArray<ArrayList<ShiftExtra>> _collectionExtras = new LongSparseArray<ArrayList<ShiftExtra>>();
        // First pass: every non-null shift id is registered with an empty list in all three maps.
        // The null check on each get means a list is created only once per id.
        while (_cursorIndexDetail.moveToNext()) {
          final long _tmpKey;
          // A NULL id has nothing to match related rows against, so such a row adds no map entry.
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<Tag> _tmpTagsCollection = _collectionTags.get(_tmpKey);
            if (_tmpTagsCollection == null) {
              _tmpTagsCollection = new ArrayList<Tag>();
              _collectionTags.put(_tmpKey, _tmpTagsCollection);
            }
          }
          final long _tmpKey_1;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<ShiftRate> _tmpRatesCollection = _collectionRates.get(_tmpKey_1);
            if (_tmpRatesCollection == null) {
              _tmpRatesCollection = new ArrayList<ShiftRate>();
              _collectionRates.put(_tmpKey_1, _tmpRatesCollection);
            }
          }
          final long _tmpKey_2;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<ShiftExtra> _tmpExtrasCollection = _collectionExtras.get(_tmpKey_2);
            if (_tmpExtrasCollection == null) {
              _tmpExtrasCollection = new ArrayList<ShiftExtra>();
              _collectionExtras.put(_tmpKey_2, _tmpExtrasCollection);
            }
          }
        }
        // Rewinds to before the first row, so the second loop's first moveToNext lands on row 0
        // again.
        _cursorIndexDetail.moveToPosition(-1);
        // Each fetch adds related rows to the lists already stored in its map, so the second pass
        // only needs lookups.
        __fetchRelationshiptagsAscomWorkshiftsAndroidServerDatabaseEntitiesTag(_collectionTags);
        __fetchRelationshipshiftsRatesAscomWorkshiftsAndroidServerDatabaseEntitiesShiftRate(_collectionRates);
        __fetchRelationshipshiftsExtrasAscomWorkshiftsAndroidServerDatabaseEntitiesShiftExtra(_collectionExtras);
        // Capacity is the row count, since exactly one container is added per cursor row.
        final List<ShiftContainer> _result_1 = new ArrayList<ShiftContainer>(_cursorIndexDetail.getCount());
        while (_cursorIndexDetail.moveToNext()) {
          final ShiftContainer _item;
          final Shift _tmpShift;
          // A Shift is built unless all 35 columns are NULL, so any row with a non-null id gets
          // one; otherwise the container holds a null shift.
          if (!(_cursorIndexDetail.isNull(_cursorIndexOfId) && _cursorIndexDetail.isNull(_cursorIndexOfCloudKey) && _cursorIndexDetail.isNull(_cursorIndexOfWorkId) && _cursorIndexDetail.isNull(_cursorIndexOfStart) && _cursorIndexDetail.isNull(_cursorIndexOfEnd) && _cursorIndexDetail.isNull(_cursorIndexOfScore) && _cursorIndexDetail.isNull(_cursorIndexOfComments) && _cursorIndexDetail.isNull(_cursorIndexOfConstantName) && _cursorIndexDetail.isNull(_cursorIndexOfType) && _cursorIndexDetail.isNull(_cursorIndexOfValue) && _cursorIndexDetail.isNull(_cursorIndexOfPayment) && _cursorIndexDetail.isNull(_cursorIndexOfMinutes) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra) && _cursorIndexDetail.isNull(_cursorIndexOfStart_1) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1) && _cursorIndexDetail.isNull(_cursorIndexOfStart_2) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_2) && _cursorIndexDetail.isNull(_cursorIndexOfTimeContains) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2))) {
            final ShiftSalary _tmpShiftSalary;
            // The salary is null only when both salary columns are NULL. For example, a non-null
            // salary_type with a NULL salary_value still yields a ShiftSalary, whose value is read
            // by getFloat without a null check.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfType) && _cursorIndexDetail.isNull(_cursorIndexOfValue))) {
              _tmpShiftSalary = new ShiftSalary();
              final String _tmp;
              if (_cursorIndexDetail.isNull(_cursorIndexOfType)) {
                _tmp = null;
              } else {
                _tmp = _cursorIndexDetail.getString(_cursorIndexOfType);
              }
              // Converters.toType maps the stored string back to the type the writer passed
              // through fromType; a NULL column hands it null.
              _tmpShiftSalary.setType(Converters.toType(_tmp));
              final float _tmp_1;
              _tmp_1 = _cursorIndexDetail.getFloat(_cursorIndexOfValue);
              _tmpShiftSalary.setValue(_tmp_1);
            }  else  {
              _tmpShiftSalary = null;
            }
            final ShiftBreak _tmpShiftBreak;
            // ShiftBreak exists when either break column is non-null. Payment comes from
            // break_payment != 0, so any non-zero integer reads as true, for example 2 gives true
            // and 0 gives false.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfPayment) && _cursorIndexDetail.isNull(_cursorIndexOfMinutes))) {
              _tmpShiftBreak = new ShiftBreak();
              final boolean _tmpPayment;
              final int _tmp_2;
              _tmp_2 = _cursorIndexDetail.getInt(_cursorIndexOfPayment);
              _tmpPayment = _tmp_2 != 0;
              _tmpShiftBreak.setPayment(_tmpPayment);
              final int _tmpMinutes;
              _tmpMinutes = _cursorIndexDetail.getInt(_cursorIndexOfMinutes);
              _tmpShiftBreak.setMinutes(_tmpMinutes);
            }  else  {
              _tmpShiftBreak = null;
            }
            final Rate _tmpRate;
            // Rate is non-null unless all six of its columns are NULL, mirroring the writer, which
            // binds all six NULL for a missing Rate.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfBasisTime) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra))) {
              _tmpRate = new Rate();
              final Integer _tmp_3;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime);
              }
              _tmpRate.setBasisTime(Converters.toTime(_tmp_3));
              final int _tmpBasisPercentage;
              _tmpBasisPercentage = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage);
              _tmpRate.setBasisPercentage(_tmpBasisPercentage);
              final Integer _tmp_4;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime);
              }
              _tmpRate.setFirstExtraTime(Converters.toTime(_tmp_4));
              final int _tmpFirstExtraPercentage;
              _tmpFirstExtraPercentage = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage);
              _tmpRate.setFirstExtraPercentage(_tmpFirstExtraPercentage);
              final int _tmpExtraPercentage;
              _tmpExtraPercentage = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage);
              _tmpRate.setExtraPercentage(_tmpExtraPercentage);
              final Boolean _tmpIncludeExtra;
              final Integer _tmp_5;
              // include_extra keeps three states on read: NULL gives a null Boolean, 0 gives false
              // and any other integer gives true.
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra);
              }
              if (_tmp_5 == null) {
                _tmpIncludeExtra = null;
              } else {
                _tmpIncludeExtra = _tmp_5 != 0;
              }
              _tmpRate.setIncludeExtra(_tmpIncludeExtra);
            }  else  {
              _tmpRate = null;
            }
            final RestRate _tmpRestRate;
            // The same all-NULL test, here over the eight rest columns.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfStart_1) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1))) {
              _tmpRestRate = new RestRate();
              final Integer _tmp_6;
              if (_cursorIndexDetail.isNull(_cursorIndexOfStart_1)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursorIndexDetail.getInt(_cursorIndexOfStart_1);
              }
              _tmpRestRate.setStart(Converters.toTime(_tmp_6));
              final Integer _tmp_7;
              if (_cursorIndexDetail.isNull(_cursorIndexOfEnd_1)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursorIndexDetail.getInt(_cursorIndexOfEnd_1);
              }
              _tmpRestRate.setEnd(Converters.toTime(_tmp_7));
              final Integer _tmp_8;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime_1);
              }
              _tmpRestRate.setBasisTime(Converters.toTime(_tmp_8));
              final int _tmpBasisPercentage_1;
              _tmpBasisPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage_1);
              _tmpRestRate.setBasisPercentage(_tmpBasisPercentage_1);
              final Integer _tmp_9;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime_1);
              }
              _tmpRestRate.setFirstExtraTime(Converters.toTime(_tmp_9));
              final int _tmpFirstExtraPercentage_1;
              _tmpFirstExtraPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage_1);
              _tmpRestRate.setFirstExtraPercentage(_tmpFirstExtraPercentage_1);
              final int _tmpExtraPercentage_1;
              _tmpExtraPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage_1);
              _tmpRestRate.setExtraPercentage(_tmpExtraPercentage_1);
              final Boolean _tmpIncludeExtra_1;
              final Integer _tmp_10;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra_1);
              }
              if (_tmp_10 == null) {
                _tmpIncludeExtra_1 = null;
              } else {
                _tmpIncludeExtra_1 = _tmp_10 != 0;
              }
              _tmpRestRate.setIncludeExtra(_tmpIncludeExtra_1);
            }  else  {
              _tmpRestRate = null;
            }
            final NightRate _tmpNightRate;
            // And over the nine night columns, time_contains included.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfStart_2) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_2) && _cursorIndexDetail.isNull(_cursorIndexOfTimeContains) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2))) {
              _tmpNightRate = new NightRate();
              final Integer _tmp_11;
              if (_cursorIndexDetail.isNull(_cursorIndexOfStart_2)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = _cursorIndexDetail.getInt(_cursorIndexOfStart_2);
              }
              _tmpNightRate.setStart(Converters.toTime(_tmp_11));
              final Integer _tmp_12;
              if (_cursorIndexDetail.isNull(_cursorIndexOfEnd_2)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursorIndexDetail.getInt(_cursorIndexOfEnd_2);
              }
              _tmpNightRate.setEnd(Converters.toTime(_tmp_12));
              final Integer _tmp_13;
              if (_cursorIndexDetail.isNull(_cursorIndexOfTimeContains)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursorIndexDetail.getInt(_cursorIndexOfTimeContains);
              }
              _tmpNightRate.setTimeContains(Converters.toTime(_tmp_13));
              final Integer _tmp_14;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime_2);
              }
              _tmpNightRate.setBasisTime(Converters.toTime(_tmp_14));
              final int _tmpBasisPercentage_2;
              _tmpBasisPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage_2);
              _tmpNightRate.setBasisPercentage(_tmpBasisPercentage_2);
              final Integer _tmp_15;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2)) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime_2);
              }
              _tmpNightRate.setFirstExtraTime(Converters.toTime(_tmp_15));
              final int _tmpFirstExtraPercentage_2;
              _tmpFirstExtraPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage_2);
              _tmpNightRate.setFirstExtraPercentage(_tmpFirstExtraPercentage_2);
              final int _tmpExtraPercentage_2;
              _tmpExtraPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage_2);
              _tmpNightRate.setExtraPercentage(_tmpExtraPercentage_2);
              final Boolean _tmpIncludeExtra_2;
              final Integer _tmp_16;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra_2);
              }
              if (_tmp_16 == null) {
                _tmpIncludeExtra_2 = null;
              } else {
                _tmpIncludeExtra_2 = _tmp_16 != 0;
              }
              _tmpNightRate.setIncludeExtra(_tmpIncludeExtra_2);
            }  else  {
              _tmpNightRate = null;
            }
            // The top-level fields are set after the three rate blocks, salary and break are
            // built; the five embedded objects are attached at the end.
            _tmpShift = new Shift();
            final long _tmpId;
            _tmpId = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpShift.setId(_tmpId);
            final String _tmpCloudKey;
            if (_cursorIndexDetail.isNull(_cursorIndexOfCloudKey)) {
              _tmpCloudKey = null;
            } else {
              _tmpCloudKey = _cursorIndexDetail.getString(_cursorIndexOfCloudKey);
            }
            _tmpShift.setCloudKey(_tmpCloudKey);
            final long _tmpWorkId;
            _tmpWorkId = _cursorIndexDetail.getLong(_cursorIndexOfWorkId);
            _tmpShift.setWorkId(_tmpWorkId);
            final Long _tmp_17;
            if (_cursorIndexDetail.isNull(_cursorIndexOfStart)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursorIndexDetail.getLong(_cursorIndexOfStart);
            }
            // start and end come back as DateTime through Converters.toDate, which receives null
            // for a NULL column.
            _tmpShift.setStart(Converters.toDate(_tmp_17));
            final Long _tmp_18;
            if (_cursorIndexDetail.isNull(_cursorIndexOfEnd)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursorIndexDetail.getLong(_cursorIndexOfEnd);
            }
            _tmpShift.setEnd(Converters.toDate(_tmp_18));
            final Float _tmpScore;
            // A NULL score stays a null Float instead of turning into 0.
            if (_cursorIndexDetail.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursorIndexDetail.getFloat(_cursorIndexOfScore);
            }
            _tmpShift.setScore(_tmpScore);
            final String _tmpComments;
            if (_cursorIndexDetail.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursorIndexDetail.getString(_cursorIndexOfComments);
            }
            _tmpShift.setComments(_tmpComments);
            final String _tmpConstantName;
            if (_cursorIndexDetail.isNull(_cursorIndexOfConstantName)) {
              _tmpConstantName = null;
            } else {
              _tmpConstantName = _cursorIndexDetail.getString(_cursorIndexOfConstantName);
            }
            _tmpShift.setConstantName(_tmpConstantName);
            _tmpShift.setShiftSalary(_tmpShiftSalary);
            _tmpShift.setShiftBreak(_tmpShiftBreak);
            _tmpShift.setRate(_tmpRate);
            _tmpShift.setRestRate(_tmpRestRate);
            _tmpShift.setNightRate(_tmpNightRate);
          }  else  {
            _tmpShift = null;
          }
          // Second lookup of the relation lists by id. A row without an id falls back to a fresh
          // empty list, so setTags never receives null.
          final ArrayList<Tag> _tmpTagsCollection_1;
          final long _tmpKey_3;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_3 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpTagsCollection_1 = _collectionTags.get(_tmpKey_3);
          } else  {
            _tmpTagsCollection_1 = null;
          }
          final ArrayList<Tag> _tmpTagsCollection_2;
          if (_tmpTagsCollection_1 == null) {
            _tmpTagsCollection_2 = new ArrayList<Tag>();
          } else {
            _tmpTagsCollection_2 = _tmpTagsCollection_1;
          }
          final ArrayList<ShiftRate> _tmpRatesCollection_1;
          final long _tmpKey_4;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_4 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpRatesCollection_1 = _collectionRates.get(_tmpKey_4);
          } else  {
            _tmpRatesCollection_1 = null;
          }
          final ArrayList<ShiftRate> _tmpRatesCollection_2;
          if (_tmpRatesCollection_1 == null) {
            _tmpRatesCollection_2 = new ArrayList<ShiftRate>();
          } else {
            _tmpRatesCollection_2 = _tmpRatesCollection_1;
          }
          final ArrayList<ShiftExtra> _tmpExtrasCollection_1;
          final long _tmpKey_5;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_5 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpExtrasCollection_1 = _collectionExtras.get(_tmpKey_5);
          } else  {
            _tmpExtrasCollection_1 = null;
          }
          final ArrayList<ShiftExtra> _tmpExtrasCollection_2;
          if (_tmpExtrasCollection_1 == null) {
            _tmpExtrasCollection_2 = new ArrayList<ShiftExtra>();
          } else {
            _tmpExtrasCollection_2 = _tmpExtrasCollection_1;
          }
          // Each container receives the very lists the fetch methods filled, not copies of them.
          _item = new ShiftContainer();
          _item.setShift(_tmpShift);
          _item.setTags(_tmpTagsCollection_2);
          _item.setRates(_tmpRatesCollection_2);
          _item.setExtras(_tmpExtrasCollection_2);
          _result_1.add(_item);
        }
        // The work is read-only, but marking success lets the transaction end normally instead of
        // being rolled back.
        __db.setTransactionSuccessful();
        return _result_1;
      } finally {
        // The cursor is closed and the pooled query released before the outer finally ends the
        // transaction, including when an exception escapes.
        _cursorIndexDetail.close();
        _statement.release();
      }
    } finally {
      // The transaction ends last, after all reads, so the relation lists were filled from the
      // same state as the shift rows.
      __db.endTransaction();
    }
  }

  /**
   * Returns the non-constant shifts of a work id whose start lies in the half-open range from
   * start up to end, assembled in the same two-pass way as getAllShiftContainers.
   */
  @Override
  public List<ShiftContainer> getShiftDetailsByDates(final long workId, final DateTime start,
      final DateTime end) {
    // Example: start at midnight of day 1 and end at midnight of day 2 returns shifts starting
    // anywhere on day 1. A shift starting exactly at the end instant is excluded, and so is any
    // row with constant_name set.
    final String _sql = "SELECT * FROM shifts WHERE work_id = ? AND start >= ? AND start < ? AND constant_name IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 2;
    final Long _tmp;
    // The bounds go through the same fromDate conversion as stored start values, so they are
    // compared in the stored form. A null result binds NULL, and a comparison with NULL matches no
    // row, which gives an empty list.
    _tmp = Converters.fromDate(start);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Long _tmp_1;
    _tmp_1 = Converters.fromDate(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // The three parameters are bound before the transaction starts; the pooled query is released
    // in the inner finally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same two-pass scheme as getAllShiftContainers; only the WHERE clause and its parameters
      // differ.
      final Cursor _cursorIndexDetail = DBUtil.query(__db, _statement, true, null);
      try {
        // The index lookups resolve against SELECT *, so they keep working when the table's
        // physical column order changes.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "id");
        final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "cloud_key");
        final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "work_id");
        final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "start");
        final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "end");
        final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "score");
        final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "comments");
        final int _cursorIndexOfConstantName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "constant_name");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "salary_type");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "salary_value");
        final int _cursorIndexOfPayment = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "break_payment");
        final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "break_minutes");
        final int _cursorIndexOfBasisTime = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "basis_hours");
        final int _cursorIndexOfBasisPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "basis_percentage");
        final int _cursorIndexOfFirstExtraTime = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "first_extra_percentage");
        final int _cursorIndexOfExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "extra_percentage");
        final int _cursorIndexOfIncludeExtra = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "include_extra");
        final int _cursorIndexOfStart_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_start");
        final int _cursorIndexOfEnd_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_end");
        final int _cursorIndexOfBasisTime_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_basis_hours");
        final int _cursorIndexOfBasisPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_basis_percentage");
        final int _cursorIndexOfFirstExtraTime_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_first_extra_percentage");
        final int _cursorIndexOfExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_extra_percentage");
        final int _cursorIndexOfIncludeExtra_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_include_extra");
        final int _cursorIndexOfStart_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_start");
        final int _cursorIndexOfEnd_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_end");
        final int _cursorIndexOfTimeContains = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_time_contains");
        final int _cursorIndexOfBasisTime_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_basis_hours");
        final int _cursorIndexOfBasisPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_basis_percentage");
        final int _cursorIndexOfFirstExtraTime_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_first_extra_percentage");
        final int _cursorIndexOfExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_extra_percentage");
        final int _cursorIndexOfIncludeExtra_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_include_extra");
        // The relation maps hold only ids in the date range, so the relation queries fetch links
        // and rates for those shifts alone.
        final LongSparseArray<ArrayList<Tag>> _collectionTags = new LongSparseArray<ArrayList<Tag>>();
        final LongSparseArray<ArrayList<ShiftRate>> _collectionRates = new LongSparseArray<ArrayList<ShiftRate>>();
        final LongSparseArray<ArrayList<ShiftExtra>> _collectionExtras = new LongSparseArray<ArrayList<ShiftExtra>>();
        // The key pass creates at most one list per id and relation, even though each id is read
        // three times.
        while (_cursorIndexDetail.moveToNext()) {
          final long _tmpKey;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<Tag> _tmpTagsCollection = _collectionTags.get(_tmpKey);
            if (_tmpTagsCollection == null) {
              _tmpTagsCollection = new ArrayList<Tag>();
              _collectionTags.put(_tmpKey, _tmpTagsCollection);
            }
          }
          final long _tmpKey_1;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<ShiftRate> _tmpRatesCollection = _collectionRates.get(_tmpKey_1);
            if (_tmpRatesCollection == null) {
              _tmpRatesCollection = new ArrayList<ShiftRate>();
              _collectionRates.put(_tmpKey_1, _tmpRatesCollection);
            }
          }
          final long _tmpKey_2;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<ShiftExtra> _tmpExtrasCollection = _collectionExtras.get(_tmpKey_2);
            if (_tmpExtrasCollection == null) {
              _tmpExtrasCollection = new ArrayList<ShiftExtra>();
              _collectionExtras.put(_tmpKey_2, _tmpExtrasCollection);
            }
          }
        }
        // The rewind is required: without it the second loop would start past the last row and
        // return an empty list.
        _cursorIndexDetail.moveToPosition(-1);
        __fetchRelationshiptagsAscomWorkshiftsAndroidServerDatabaseEntitiesTag(_collectionTags);
        __fetchRelationshipshiftsRatesAscomWorkshiftsAndroidServerDatabaseEntitiesShiftRate(_collectionRates);
        __fetchRelationshipshiftsExtrasAscomWorkshiftsAndroidServerDatabaseEntitiesShiftExtra(_collectionExtras);
        // An empty date range gives a cursor with zero rows, so the relation fetches return at
        // once and this list stays empty.
        final List<ShiftContainer> _result = new ArrayList<ShiftContainer>(_cursorIndexDetail.getCount());
        while (_cursorIndexDetail.moveToNext()) {
          final ShiftContainer _item;
          final Shift _tmpShift;
          // The query requires constant_name IS NULL, so every Shift built here ends up with a
          // null constantName.
          if (!(_cursorIndexDetail.isNull(_cursorIndexOfId) && _cursorIndexDetail.isNull(_cursorIndexOfCloudKey) && _cursorIndexDetail.isNull(_cursorIndexOfWorkId) && _cursorIndexDetail.isNull(_cursorIndexOfStart) && _cursorIndexDetail.isNull(_cursorIndexOfEnd) && _cursorIndexDetail.isNull(_cursorIndexOfScore) && _cursorIndexDetail.isNull(_cursorIndexOfComments) && _cursorIndexDetail.isNull(_cursorIndexOfConstantName) && _cursorIndexDetail.isNull(_cursorIndexOfType) && _cursorIndexDetail.isNull(_cursorIndexOfValue) && _cursorIndexDetail.isNull(_cursorIndexOfPayment) && _cursorIndexDetail.isNull(_cursorIndexOfMinutes) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra) && _cursorIndexDetail.isNull(_cursorIndexOfStart_1) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1) && _cursorIndexDetail.isNull(_cursorIndexOfStart_2) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_2) && _cursorIndexDetail.isNull(_cursorIndexOfTimeContains) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2))) {
            final ShiftSalary _tmpShiftSalary;
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfType) && _cursorIndexDetail.isNull(_cursorIndexOfValue))) {
              _tmpShiftSalary = new ShiftSalary();
              final String _tmp_2;
              if (_cursorIndexDetail.isNull(_cursorIndexOfType)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursorIndexDetail.getString(_cursorIndexOfType);
              }
              _tmpShiftSalary.setType(Converters.toType(_tmp_2));
              final float _tmp_3;
              // The salary value is read whenever either salary column is set, without its own
              // null check.
              _tmp_3 = _cursorIndexDetail.getFloat(_cursorIndexOfValue);
              _tmpShiftSalary.setValue(_tmp_3);
            }  else  {
              _tmpShiftSalary = null;
            }
            final ShiftBreak _tmpShiftBreak;
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfPayment) && _cursorIndexDetail.isNull(_cursorIndexOfMinutes))) {
              _tmpShiftBreak = new ShiftBreak();
              final boolean _tmpPayment;
              final int _tmp_4;
              // break_payment and break_minutes are both read without null checks once the break
              // block counts as present.
              _tmp_4 = _cursorIndexDetail.getInt(_cursorIndexOfPayment);
              _tmpPayment = _tmp_4 != 0;
              _tmpShiftBreak.setPayment(_tmpPayment);
              final int _tmpMinutes;
              _tmpMinutes = _cursorIndexDetail.getInt(_cursorIndexOfMinutes);
              _tmpShiftBreak.setMinutes(_tmpMinutes);
            }  else  {
              _tmpShiftBreak = null;
            }
            final Rate _tmpRate;
            // The all-NULL test uses the same six rate columns the writer binds together.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfBasisTime) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra))) {
              _tmpRate = new Rate();
              final Integer _tmp_5;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime);
              }
              _tmpRate.setBasisTime(Converters.toTime(_tmp_5));
              final int _tmpBasisPercentage;
              _tmpBasisPercentage = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage);
              _tmpRate.setBasisPercentage(_tmpBasisPercentage);
              final Integer _tmp_6;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime);
              }
              _tmpRate.setFirstExtraTime(Converters.toTime(_tmp_6));
              final int _tmpFirstExtraPercentage;
              _tmpFirstExtraPercentage = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage);
              _tmpRate.setFirstExtraPercentage(_tmpFirstExtraPercentage);
              final int _tmpExtraPercentage;
              _tmpExtraPercentage = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage);
              _tmpRate.setExtraPercentage(_tmpExtraPercentage);
              final Boolean _tmpIncludeExtra;
              final Integer _tmp_7;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra);
              }
              if (_tmp_7 == null) {
                _tmpIncludeExtra = null;
              } else {
                _tmpIncludeExtra = _tmp_7 != 0;
              }
              _tmpRate.setIncludeExtra(_tmpIncludeExtra);
            }  else  {
              _tmpRate = null;
            }
            final RestRate _tmpRestRate;
            // The rest block follows the same presence rule, so a shift written without a RestRate
            // comes back with a null one.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfStart_1) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1))) {
              _tmpRestRate = new RestRate();
              final Integer _tmp_8;
              if (_cursorIndexDetail.isNull(_cursorIndexOfStart_1)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursorIndexDetail.getInt(_cursorIndexOfStart_1);
              }
              _tmpRestRate.setStart(Converters.toTime(_tmp_8));
              final Integer _tmp_9;
              if (_cursorIndexDetail.isNull(_cursorIndexOfEnd_1)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursorIndexDetail.getInt(_cursorIndexOfEnd_1);
              }
              _tmpRestRate.setEnd(Converters.toTime(_tmp_9));
              final Integer _tmp_10;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime_1);
              }
              _tmpRestRate.setBasisTime(Converters.toTime(_tmp_10));
              final int _tmpBasisPercentage_1;
              _tmpBasisPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage_1);
              _tmpRestRate.setBasisPercentage(_tmpBasisPercentage_1);
              final Integer _tmp_11;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime_1);
              }
              _tmpRestRate.setFirstExtraTime(Converters.toTime(_tmp_11));
              final int _tmpFirstExtraPercentage_1;
              _tmpFirstExtraPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage_1);
              _tmpRestRate.setFirstExtraPercentage(_tmpFirstExtraPercentage_1);
              final int _tmpExtraPercentage_1;
              _tmpExtraPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage_1);
              _tmpRestRate.setExtraPercentage(_tmpExtraPercentage_1);
              final Boolean _tmpIncludeExtra_1;
              final Integer _tmp_12;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra_1);
              }
              if (_tmp_12 == null) {
                _tmpIncludeExtra_1 = null;
              } else {
                _tmpIncludeExtra_1 = _tmp_12 != 0;
              }
              _tmpRestRate.setIncludeExtra(_tmpIncludeExtra_1);
            }  else  {
              _tmpRestRate = null;
            }
            final NightRate _tmpNightRate;
            // A missing NightRate at write time gives nine NULLs, and this test turns them back
            // into null.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfStart_2) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_2) && _cursorIndexDetail.isNull(_cursorIndexOfTimeContains) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2))) {
              _tmpNightRate = new NightRate();
              final Integer _tmp_13;
              if (_cursorIndexDetail.isNull(_cursorIndexOfStart_2)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursorIndexDetail.getInt(_cursorIndexOfStart_2);
              }
              _tmpNightRate.setStart(Converters.toTime(_tmp_13));
              final Integer _tmp_14;
              if (_cursorIndexDetail.isNull(_cursorIndexOfEnd_2)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursorIndexDetail.getInt(_cursorIndexOfEnd_2);
              }
              _tmpNightRate.setEnd(Converters.toTime(_tmp_14));
              final Integer _tmp_15;
              if (_cursorIndexDetail.isNull(_cursorIndexOfTimeContains)) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _cursorIndexDetail.getInt(_cursorIndexOfTimeContains);
              }
              _tmpNightRate.setTimeContains(Converters.toTime(_tmp_15));
              final Integer _tmp_16;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime_2);
              }
              _tmpNightRate.setBasisTime(Converters.toTime(_tmp_16));
              final int _tmpBasisPercentage_2;
              _tmpBasisPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage_2);
              _tmpNightRate.setBasisPercentage(_tmpBasisPercentage_2);
              final Integer _tmp_17;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2)) {
                _tmp_17 = null;
              } else {
                _tmp_17 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime_2);
              }
              _tmpNightRate.setFirstExtraTime(Converters.toTime(_tmp_17));
              final int _tmpFirstExtraPercentage_2;
              _tmpFirstExtraPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage_2);
              _tmpNightRate.setFirstExtraPercentage(_tmpFirstExtraPercentage_2);
              final int _tmpExtraPercentage_2;
              _tmpExtraPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage_2);
              _tmpNightRate.setExtraPercentage(_tmpExtraPercentage_2);
              final Boolean _tmpIncludeExtra_2;
              final Integer _tmp_18;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra_2);
              }
              if (_tmp_18 == null) {
                _tmpIncludeExtra_2 = null;
              } else {
                _tmpIncludeExtra_2 = _tmp_18 != 0;
              }
              _tmpNightRate.setIncludeExtra(_tmpIncludeExtra_2);
            }  else  {
              _tmpNightRate = null;
            }
            _tmpShift = new Shift();
            final long _tmpId;
            // id is read as a primitive long; this branch runs only when at least one column is
            // non-null.
            _tmpId = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpShift.setId(_tmpId);
            final String _tmpCloudKey;
            if (_cursorIndexDetail.isNull(_cursorIndexOfCloudKey)) {
              _tmpCloudKey = null;
            } else {
              _tmpCloudKey = _cursorIndexDetail.getString(_cursorIndexOfCloudKey);
            }
            _tmpShift.setCloudKey(_tmpCloudKey);
            final long _tmpWorkId;
            _tmpWorkId = _cursorIndexDetail.getLong(_cursorIndexOfWorkId);
            _tmpShift.setWorkId(_tmpWorkId);
            final Long _tmp_19;
            if (_cursorIndexDetail.isNull(_cursorIndexOfStart)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursorIndexDetail.getLong(_cursorIndexOfStart);
            }
            // Given the WHERE clause, the start restored here lies within the requested range.
            _tmpShift.setStart(Converters.toDate(_tmp_19));
            final Long _tmp_20;
            if (_cursorIndexDetail.isNull(_cursorIndexOfEnd)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursorIndexDetail.getLong(_cursorIndexOfEnd);
            }
            _tmpShift.setEnd(Converters.toDate(_tmp_20));
            final Float _tmpScore;
            if (_cursorIndexDetail.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursorIndexDetail.getFloat(_cursorIndexOfScore);
            }
            _tmpShift.setScore(_tmpScore);
            final String _tmpComments;
            if (_cursorIndexDetail.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursorIndexDetail.getString(_cursorIndexOfComments);
            }
            _tmpShift.setComments(_tmpComments);
            final String _tmpConstantName;
            if (_cursorIndexDetail.isNull(_cursorIndexOfConstantName)) {
              _tmpConstantName = null;
            } else {
              _tmpConstantName = _cursorIndexDetail.getString(_cursorIndexOfConstantName);
            }
            _tmpShift.setConstantName(_tmpConstantName);
            _tmpShift.setShiftSalary(_tmpShiftSalary);
            _tmpShift.setShiftBreak(_tmpShiftBreak);
            _tmpShift.setRate(_tmpRate);
            _tmpShift.setRestRate(_tmpRestRate);
            _tmpShift.setNightRate(_tmpNightRate);
          }  else  {
            _tmpShift = null;
          }
          // Relation lists are looked up by the same id used as the map key in the first pass.
          final ArrayList<Tag> _tmpTagsCollection_1;
          final long _tmpKey_3;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_3 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpTagsCollection_1 = _collectionTags.get(_tmpKey_3);
          } else  {
            _tmpTagsCollection_1 = null;
          }
          final ArrayList<Tag> _tmpTagsCollection_2;
          if (_tmpTagsCollection_1 == null) {
            _tmpTagsCollection_2 = new ArrayList<Tag>();
          } else {
            _tmpTagsCollection_2 = _tmpTagsCollection_1;
          }
          final ArrayList<ShiftRate> _tmpRatesCollection_1;
          final long _tmpKey_4;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_4 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpRatesCollection_1 = _collectionRates.get(_tmpKey_4);
          } else  {
            _tmpRatesCollection_1 = null;
          }
          final ArrayList<ShiftRate> _tmpRatesCollection_2;
          if (_tmpRatesCollection_1 == null) {
            _tmpRatesCollection_2 = new ArrayList<ShiftRate>();
          } else {
            _tmpRatesCollection_2 = _tmpRatesCollection_1;
          }
          final ArrayList<ShiftExtra> _tmpExtrasCollection_1;
          final long _tmpKey_5;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_5 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpExtrasCollection_1 = _collectionExtras.get(_tmpKey_5);
          } else  {
            _tmpExtrasCollection_1 = null;
          }
          final ArrayList<ShiftExtra> _tmpExtrasCollection_2;
          if (_tmpExtrasCollection_1 == null) {
            _tmpExtrasCollection_2 = new ArrayList<ShiftExtra>();
          } else {
            _tmpExtrasCollection_2 = _tmpExtrasCollection_1;
          }
          // Container assembly is the same as in getAllShiftContainers: one shift, possibly null,
          // and three non-null lists.
          _item = new ShiftContainer();
          _item.setShift(_tmpShift);
          _item.setTags(_tmpTagsCollection_2);
          _item.setRates(_tmpRatesCollection_2);
          _item.setExtras(_tmpExtrasCollection_2);
          _result.add(_item);
        }
        // Success is marked only after every row has been converted.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursorIndexDetail.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every non-constant shift of a work id, with no date limit, as containers with their
   * relations attached.
   */
  @Override
  public List<ShiftContainer> getAllShiftDetails(final long workId) {
    // constant_name IS NULL separates these rows from getConstantShifts; together the two return
    // exactly the rows getAllShiftContainers does.
    final String _sql = "SELECT * FROM shifts WHERE work_id = ? AND constant_name IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is opened inside the transaction, so the relation queries below read the same
      // snapshot as this one.
      final Cursor _cursorIndexDetail = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "id");
        final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "cloud_key");
        final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "work_id");
        final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "start");
        final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "end");
        final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "score");
        final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "comments");
        final int _cursorIndexOfConstantName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "constant_name");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "salary_type");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "salary_value");
        final int _cursorIndexOfPayment = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "break_payment");
        final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "break_minutes");
        final int _cursorIndexOfBasisTime = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "basis_hours");
        final int _cursorIndexOfBasisPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "basis_percentage");
        final int _cursorIndexOfFirstExtraTime = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "first_extra_percentage");
        final int _cursorIndexOfExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "extra_percentage");
        final int _cursorIndexOfIncludeExtra = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "include_extra");
        final int _cursorIndexOfStart_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_start");
        final int _cursorIndexOfEnd_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_end");
        final int _cursorIndexOfBasisTime_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_basis_hours");
        final int _cursorIndexOfBasisPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_basis_percentage");
        final int _cursorIndexOfFirstExtraTime_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_first_extra_percentage");
        final int _cursorIndexOfExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_extra_percentage");
        final int _cursorIndexOfIncludeExtra_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_include_extra");
        final int _cursorIndexOfStart_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_start");
        final int _cursorIndexOfEnd_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_end");
        final int _cursorIndexOfTimeContains = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_time_contains");
        final int _cursorIndexOfBasisTime_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_basis_hours");
        final int _cursorIndexOfBasisPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_basis_percentage");
        final int _cursorIndexOfFirstExtraTime_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_first_extra_percentage");
        final int _cursorIndexOfExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_extra_percentage");
        final int _cursorIndexOfIncludeExtra_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_include_extra");
        final LongSparseArray<ArrayList<Tag>> _collectionTags = new LongSparseArray<ArrayList<Tag>>();
        final LongSparseArray<ArrayList<ShiftRate>> _collectionRates = new LongSparseArray<ArrayList<ShiftRate>>();
        final LongSparseArray<ArrayList<ShiftExtra>> _collectionExtras = new LongSparseArray<ArrayList<ShiftExtra>>();
        // For a work id with no shifts this loop never runs, the maps stay empty and no relation
        // query is issued.
        while (_cursorIndexDetail.moveToNext()) {
          final long _tmpKey;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<Tag> _tmpTagsCollection = _collectionTags.get(_tmpKey);
            if (_tmpTagsCollection == null) {
              _tmpTagsCollection = new ArrayList<Tag>();
              _collectionTags.put(_tmpKey, _tmpTagsCollection);
            }
          }
          final long _tmpKey_1;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<ShiftRate> _tmpRatesCollection = _collectionRates.get(_tmpKey_1);
            if (_tmpRatesCollection == null) {
              _tmpRatesCollection = new ArrayList<ShiftRate>();
              _collectionRates.put(_tmpKey_1, _tmpRatesCollection);
            }
          }
          final long _tmpKey_2;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<ShiftExtra> _tmpExtrasCollection = _collectionExtras.get(_tmpKey_2);
            if (_tmpExtrasCollection == null) {
              _tmpExtrasCollection = new ArrayList<ShiftExtra>();
              _collectionExtras.put(_tmpKey_2, _tmpExtrasCollection);
            }
          }
        }
        // The three relation fetches run only after the key pass, each with at most one query per
        // 999 ids.
        _cursorIndexDetail.moveToPosition(-1);
        __fetchRelationshiptagsAscomWorkshiftsAndroidServerDatabaseEntitiesTag(_collectionTags);
        __fetchRelationshipshiftsRatesAscomWorkshiftsAndroidServerDatabaseEntitiesShiftRate(_collectionRates);
        __fetchRelationshipshiftsExtrasAscomWorkshiftsAndroidServerDatabaseEntitiesShiftExtra(_collectionExtras);
        final List<ShiftContainer> _result = new ArrayList<ShiftContainer>(_cursorIndexDetail.getCount());
        while (_cursorIndexDetail.moveToNext()) {
          final ShiftContainer _item;
          final Shift _tmpShift;
          // With constant_name NULL by the query, the remaining columns decide nothing here: the
          // id alone keeps the block from being all NULL.
          if (!(_cursorIndexDetail.isNull(_cursorIndexOfId) && _cursorIndexDetail.isNull(_cursorIndexOfCloudKey) && _cursorIndexDetail.isNull(_cursorIndexOfWorkId) && _cursorIndexDetail.isNull(_cursorIndexOfStart) && _cursorIndexDetail.isNull(_cursorIndexOfEnd) && _cursorIndexDetail.isNull(_cursorIndexOfScore) && _cursorIndexDetail.isNull(_cursorIndexOfComments) && _cursorIndexDetail.isNull(_cursorIndexOfConstantName) && _cursorIndexDetail.isNull(_cursorIndexOfType) && _cursorIndexDetail.isNull(_cursorIndexOfValue) && _cursorIndexDetail.isNull(_cursorIndexOfPayment) && _cursorIndexDetail.isNull(_cursorIndexOfMinutes) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra) && _cursorIndexDetail.isNull(_cursorIndexOfStart_1) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1) && _cursorIndexDetail.isNull(_cursorIndexOfStart_2) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_2) && _cursorIndexDetail.isNull(_cursorIndexOfTimeContains) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2))) {
            final ShiftSalary _tmpShiftSalary;
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfType) && _cursorIndexDetail.isNull(_cursorIndexOfValue))) {
              _tmpShiftSalary = new ShiftSalary();
              final String _tmp;
              if (_cursorIndexDetail.isNull(_cursorIndexOfType)) {
                _tmp = null;
              } else {
                _tmp = _cursorIndexDetail.getString(_cursorIndexOfType);
              }
              _tmpShiftSalary.setType(Converters.toType(_tmp));
              final float _tmp_1;
              _tmp_1 = _cursorIndexDetail.getFloat(_cursorIndexOfValue);
              _tmpShiftSalary.setValue(_tmp_1);
            }  else  {
              _tmpShiftSalary = null;
            }
            final ShiftBreak _tmpShiftBreak;
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfPayment) && _cursorIndexDetail.isNull(_cursorIndexOfMinutes))) {
              _tmpShiftBreak = new ShiftBreak();
              final boolean _tmpPayment;
              final int _tmp_2;
              _tmp_2 = _cursorIndexDetail.getInt(_cursorIndexOfPayment);
              _tmpPayment = _tmp_2 != 0;
              _tmpShiftBreak.setPayment(_tmpPayment);
              final int _tmpMinutes;
              _tmpMinutes = _cursorIndexDetail.getInt(_cursorIndexOfMinutes);
              _tmpShiftBreak.setMinutes(_tmpMinutes);
            }  else  {
              _tmpShiftBreak = null;
            }
            final Rate _tmpRate;
            // A shift saved with a Rate always has three non-null percentages, so its Rate is
            // rebuilt even when both times are NULL.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfBasisTime) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra))) {
              _tmpRate = new Rate();
              final Integer _tmp_3;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime);
              }
              _tmpRate.setBasisTime(Converters.toTime(_tmp_3));
              final int _tmpBasisPercentage;
              _tmpBasisPercentage = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage);
              _tmpRate.setBasisPercentage(_tmpBasisPercentage);
              final Integer _tmp_4;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime);
              }
              _tmpRate.setFirstExtraTime(Converters.toTime(_tmp_4));
              final int _tmpFirstExtraPercentage;
              _tmpFirstExtraPercentage = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage);
              _tmpRate.setFirstExtraPercentage(_tmpFirstExtraPercentage);
              final int _tmpExtraPercentage;
              _tmpExtraPercentage = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage);
              _tmpRate.setExtraPercentage(_tmpExtraPercentage);
              final Boolean _tmpIncludeExtra;
              final Integer _tmp_5;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra);
              }
              if (_tmp_5 == null) {
                _tmpIncludeExtra = null;
              } else {
                _tmpIncludeExtra = _tmp_5 != 0;
              }
              _tmpRate.setIncludeExtra(_tmpIncludeExtra);
            }  else  {
              _tmpRate = null;
            }
            final RestRate _tmpRestRate;
            // Rest percentages are primitives on write, so a stored RestRate is never read back as
            // null.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfStart_1) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1))) {
              _tmpRestRate = new RestRate();
              final Integer _tmp_6;
              if (_cursorIndexDetail.isNull(_cursorIndexOfStart_1)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursorIndexDetail.getInt(_cursorIndexOfStart_1);
              }
              _tmpRestRate.setStart(Converters.toTime(_tmp_6));
              final Integer _tmp_7;
              if (_cursorIndexDetail.isNull(_cursorIndexOfEnd_1)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursorIndexDetail.getInt(_cursorIndexOfEnd_1);
              }
              _tmpRestRate.setEnd(Converters.toTime(_tmp_7));
              final Integer _tmp_8;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime_1);
              }
              _tmpRestRate.setBasisTime(Converters.toTime(_tmp_8));
              final int _tmpBasisPercentage_1;
              _tmpBasisPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage_1);
              _tmpRestRate.setBasisPercentage(_tmpBasisPercentage_1);
              final Integer _tmp_9;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime_1);
              }
              _tmpRestRate.setFirstExtraTime(Converters.toTime(_tmp_9));
              final int _tmpFirstExtraPercentage_1;
              _tmpFirstExtraPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage_1);
              _tmpRestRate.setFirstExtraPercentage(_tmpFirstExtraPercentage_1);
              final int _tmpExtraPercentage_1;
              _tmpExtraPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage_1);
              _tmpRestRate.setExtraPercentage(_tmpExtraPercentage_1);
              final Boolean _tmpIncludeExtra_1;
              final Integer _tmp_10;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra_1);
              }
              if (_tmp_10 == null) {
                _tmpIncludeExtra_1 = null;
              } else {
                _tmpIncludeExtra_1 = _tmp_10 != 0;
              }
              _tmpRestRate.setIncludeExtra(_tmpIncludeExtra_1);
            }  else  {
              _tmpRestRate = null;
            }
            final NightRate _tmpNightRate;
            // The same holds for NightRate, whose three percentages are always bound when it
            // exists.
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfStart_2) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_2) && _cursorIndexDetail.isNull(_cursorIndexOfTimeContains) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2))) {
              _tmpNightRate = new NightRate();
              final Integer _tmp_11;
              if (_cursorIndexDetail.isNull(_cursorIndexOfStart_2)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = _cursorIndexDetail.getInt(_cursorIndexOfStart_2);
              }
              _tmpNightRate.setStart(Converters.toTime(_tmp_11));
              final Integer _tmp_12;
              if (_cursorIndexDetail.isNull(_cursorIndexOfEnd_2)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursorIndexDetail.getInt(_cursorIndexOfEnd_2);
              }
              _tmpNightRate.setEnd(Converters.toTime(_tmp_12));
              final Integer _tmp_13;
              if (_cursorIndexDetail.isNull(_cursorIndexOfTimeContains)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursorIndexDetail.getInt(_cursorIndexOfTimeContains);
              }
              _tmpNightRate.setTimeContains(Converters.toTime(_tmp_13));
              final Integer _tmp_14;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime_2);
              }
              _tmpNightRate.setBasisTime(Converters.toTime(_tmp_14));
              final int _tmpBasisPercentage_2;
              _tmpBasisPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage_2);
              _tmpNightRate.setBasisPercentage(_tmpBasisPercentage_2);
              final Integer _tmp_15;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2)) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime_2);
              }
              _tmpNightRate.setFirstExtraTime(Converters.toTime(_tmp_15));
              final int _tmpFirstExtraPercentage_2;
              _tmpFirstExtraPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage_2);
              _tmpNightRate.setFirstExtraPercentage(_tmpFirstExtraPercentage_2);
              final int _tmpExtraPercentage_2;
              _tmpExtraPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage_2);
              _tmpNightRate.setExtraPercentage(_tmpExtraPercentage_2);
              final Boolean _tmpIncludeExtra_2;
              final Integer _tmp_16;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra_2);
              }
              if (_tmp_16 == null) {
                _tmpIncludeExtra_2 = null;
              } else {
                _tmpIncludeExtra_2 = _tmp_16 != 0;
              }
              _tmpNightRate.setIncludeExtra(_tmpIncludeExtra_2);
            }  else  {
              _tmpNightRate = null;
            }
            // The Shift object is created only after its embedded parts, so each setter receives a
            // finished value.
            _tmpShift = new Shift();
            final long _tmpId;
            _tmpId = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpShift.setId(_tmpId);
            final String _tmpCloudKey;
            if (_cursorIndexDetail.isNull(_cursorIndexOfCloudKey)) {
              _tmpCloudKey = null;
            } else {
              _tmpCloudKey = _cursorIndexDetail.getString(_cursorIndexOfCloudKey);
            }
            _tmpShift.setCloudKey(_tmpCloudKey);
            final long _tmpWorkId;
            _tmpWorkId = _cursorIndexDetail.getLong(_cursorIndexOfWorkId);
            _tmpShift.setWorkId(_tmpWorkId);
            final Long _tmp_17;
            if (_cursorIndexDetail.isNull(_cursorIndexOfStart)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursorIndexDetail.getLong(_cursorIndexOfStart);
            }
            _tmpShift.setStart(Converters.toDate(_tmp_17));
            final Long _tmp_18;
            if (_cursorIndexDetail.isNull(_cursorIndexOfEnd)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursorIndexDetail.getLong(_cursorIndexOfEnd);
            }
            _tmpShift.setEnd(Converters.toDate(_tmp_18));
            final Float _tmpScore;
            if (_cursorIndexDetail.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursorIndexDetail.getFloat(_cursorIndexOfScore);
            }
            _tmpShift.setScore(_tmpScore);
            final String _tmpComments;
            if (_cursorIndexDetail.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursorIndexDetail.getString(_cursorIndexOfComments);
            }
            _tmpShift.setComments(_tmpComments);
            final String _tmpConstantName;
            if (_cursorIndexDetail.isNull(_cursorIndexOfConstantName)) {
              _tmpConstantName = null;
            } else {
              _tmpConstantName = _cursorIndexDetail.getString(_cursorIndexOfConstantName);
            }
            _tmpShift.setConstantName(_tmpConstantName);
            _tmpShift.setShiftSalary(_tmpShiftSalary);
            _tmpShift.setShiftBreak(_tmpShiftBreak);
            _tmpShift.setRate(_tmpRate);
            _tmpShift.setRestRate(_tmpRestRate);
            _tmpShift.setNightRate(_tmpNightRate);
          }  else  {
            _tmpShift = null;
          }
          // Rows share nothing across containers: each id owns its own lists in the three maps.
          final ArrayList<Tag> _tmpTagsCollection_1;
          final long _tmpKey_3;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_3 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpTagsCollection_1 = _collectionTags.get(_tmpKey_3);
          } else  {
            _tmpTagsCollection_1 = null;
          }
          final ArrayList<Tag> _tmpTagsCollection_2;
          if (_tmpTagsCollection_1 == null) {
            _tmpTagsCollection_2 = new ArrayList<Tag>();
          } else {
            _tmpTagsCollection_2 = _tmpTagsCollection_1;
          }
          final ArrayList<ShiftRate> _tmpRatesCollection_1;
          final long _tmpKey_4;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_4 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpRatesCollection_1 = _collectionRates.get(_tmpKey_4);
          } else  {
            _tmpRatesCollection_1 = null;
          }
          final ArrayList<ShiftRate> _tmpRatesCollection_2;
          if (_tmpRatesCollection_1 == null) {
            _tmpRatesCollection_2 = new ArrayList<ShiftRate>();
          } else {
            _tmpRatesCollection_2 = _tmpRatesCollection_1;
          }
          final ArrayList<ShiftExtra> _tmpExtrasCollection_1;
          final long _tmpKey_5;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_5 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpExtrasCollection_1 = _collectionExtras.get(_tmpKey_5);
          } else  {
            _tmpExtrasCollection_1 = null;
          }
          final ArrayList<ShiftExtra> _tmpExtrasCollection_2;
          if (_tmpExtrasCollection_1 == null) {
            _tmpExtrasCollection_2 = new ArrayList<ShiftExtra>();
          } else {
            _tmpExtrasCollection_2 = _tmpExtrasCollection_1;
          }
          _item = new ShiftContainer();
          _item.setShift(_tmpShift);
          _item.setTags(_tmpTagsCollection_2);
          _item.setRates(_tmpRatesCollection_2);
          _item.setExtras(_tmpExtrasCollection_2);
          _result.add(_item);
        }
        // The list is returned from inside the try, after the commit has been marked and before
        // the cursor is closed in finally.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursorIndexDetail.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the shifts of a work id that have a constant_name, with tags, rates and extras
   * attached.
   */
  @Override
  public List<ShiftContainer> getConstantShifts(final long workId) {
    // IS NOT NULL is the exact complement of the filter in getAllShiftDetails for the same work
    // id.
    final String _sql = "SELECT * FROM shifts WHERE work_id = ? AND constant_name IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction, two passes and relation fetches as the other container queries.
      final Cursor _cursorIndexDetail = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "id");
        final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "cloud_key");
        final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "work_id");
        final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "start");
        final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "end");
        final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "score");
        final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "comments");
        final int _cursorIndexOfConstantName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "constant_name");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "salary_type");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "salary_value");
        final int _cursorIndexOfPayment = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "break_payment");
        final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "break_minutes");
        final int _cursorIndexOfBasisTime = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "basis_hours");
        final int _cursorIndexOfBasisPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "basis_percentage");
        final int _cursorIndexOfFirstExtraTime = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "first_extra_percentage");
        final int _cursorIndexOfExtraPercentage = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "extra_percentage");
        final int _cursorIndexOfIncludeExtra = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "include_extra");
        final int _cursorIndexOfStart_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_start");
        final int _cursorIndexOfEnd_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_end");
        final int _cursorIndexOfBasisTime_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_basis_hours");
        final int _cursorIndexOfBasisPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_basis_percentage");
        final int _cursorIndexOfFirstExtraTime_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_first_extra_percentage");
        final int _cursorIndexOfExtraPercentage_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_extra_percentage");
        final int _cursorIndexOfIncludeExtra_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "rest_include_extra");
        final int _cursorIndexOfStart_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_start");
        final int _cursorIndexOfEnd_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_end");
        final int _cursorIndexOfTimeContains = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_time_contains");
        final int _cursorIndexOfBasisTime_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_basis_hours");
        final int _cursorIndexOfBasisPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_basis_percentage");
        final int _cursorIndexOfFirstExtraTime_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_first_extra_hours");
        final int _cursorIndexOfFirstExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_first_extra_percentage");
        final int _cursorIndexOfExtraPercentage_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_extra_percentage");
        final int _cursorIndexOfIncludeExtra_2 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetail, "night_include_extra");
        final LongSparseArray<ArrayList<Tag>> _collectionTags = new LongSparseArray<ArrayList<Tag>>();
        final LongSparseArray<ArrayList<ShiftRate>> _collectionRates = new LongSparseArray<ArrayList<ShiftRate>>();
        final LongSparseArray<ArrayList<ShiftExtra>> _collectionExtras = new LongSparseArray<ArrayList<ShiftExtra>>();
        // Keys gathered here are the ids of constant shifts only, so the relation queries load
        // nothing for other shifts.
        while (_cursorIndexDetail.moveToNext()) {
          final long _tmpKey;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<Tag> _tmpTagsCollection = _collectionTags.get(_tmpKey);
            if (_tmpTagsCollection == null) {
              _tmpTagsCollection = new ArrayList<Tag>();
              _collectionTags.put(_tmpKey, _tmpTagsCollection);
            }
          }
          final long _tmpKey_1;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_1 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<ShiftRate> _tmpRatesCollection = _collectionRates.get(_tmpKey_1);
            if (_tmpRatesCollection == null) {
              _tmpRatesCollection = new ArrayList<ShiftRate>();
              _collectionRates.put(_tmpKey_1, _tmpRatesCollection);
            }
          }
          final long _tmpKey_2;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_2 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            ArrayList<ShiftExtra> _tmpExtrasCollection = _collectionExtras.get(_tmpKey_2);
            if (_tmpExtrasCollection == null) {
              _tmpExtrasCollection = new ArrayList<ShiftExtra>();
              _collectionExtras.put(_tmpKey_2, _tmpExtrasCollection);
            }
          }
        }
        // Rewinds before the second pass, which rebuilds the rows in the same cursor order as the
        // first.
        _cursorIndexDetail.moveToPosition(-1);
        __fetchRelationshiptagsAscomWorkshiftsAndroidServerDatabaseEntitiesTag(_collectionTags);
        __fetchRelationshipshiftsRatesAscomWorkshiftsAndroidServerDatabaseEntitiesShiftRate(_collectionRates);
        __fetchRelationshipshiftsExtrasAscomWorkshiftsAndroidServerDatabaseEntitiesShiftExtra(_collectionExtras);
        final List<ShiftContainer> _result = new ArrayList<ShiftContainer>(_cursorIndexDetail.getCount());
        while (_cursorIndexDetail.moveToNext()) {
          final ShiftContainer _item;
          final Shift _tmpShift;
          // For this query constant_name is never NULL, so the all-NULL test always passes and
          // every container carries a Shift.
          if (!(_cursorIndexDetail.isNull(_cursorIndexOfId) && _cursorIndexDetail.isNull(_cursorIndexOfCloudKey) && _cursorIndexDetail.isNull(_cursorIndexOfWorkId) && _cursorIndexDetail.isNull(_cursorIndexOfStart) && _cursorIndexDetail.isNull(_cursorIndexOfEnd) && _cursorIndexDetail.isNull(_cursorIndexOfScore) && _cursorIndexDetail.isNull(_cursorIndexOfComments) && _cursorIndexDetail.isNull(_cursorIndexOfConstantName) && _cursorIndexDetail.isNull(_cursorIndexOfType) && _cursorIndexDetail.isNull(_cursorIndexOfValue) && _cursorIndexDetail.isNull(_cursorIndexOfPayment) && _cursorIndexDetail.isNull(_cursorIndexOfMinutes) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra) && _cursorIndexDetail.isNull(_cursorIndexOfStart_1) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1) && _cursorIndexDetail.isNull(_cursorIndexOfStart_2) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_2) && _cursorIndexDetail.isNull(_cursorIndexOfTimeContains) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2))) {
            final ShiftSalary _tmpShiftSalary;
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfType) && _cursorIndexDetail.isNull(_cursorIndexOfValue))) {
              _tmpShiftSalary = new ShiftSalary();
              final String _tmp;
              if (_cursorIndexDetail.isNull(_cursorIndexOfType)) {
                _tmp = null;
              } else {
                _tmp = _cursorIndexDetail.getString(_cursorIndexOfType);
              }
              _tmpShiftSalary.setType(Converters.toType(_tmp));
              final float _tmp_1;
              _tmp_1 = _cursorIndexDetail.getFloat(_cursorIndexOfValue);
              _tmpShiftSalary.setValue(_tmp_1);
            }  else  {
              _tmpShiftSalary = null;
            }
            final ShiftBreak _tmpShiftBreak;
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfPayment) && _cursorIndexDetail.isNull(_cursorIndexOfMinutes))) {
              _tmpShiftBreak = new ShiftBreak();
              final boolean _tmpPayment;
              final int _tmp_2;
              _tmp_2 = _cursorIndexDetail.getInt(_cursorIndexOfPayment);
              _tmpPayment = _tmp_2 != 0;
              _tmpShiftBreak.setPayment(_tmpPayment);
              final int _tmpMinutes;
              _tmpMinutes = _cursorIndexDetail.getInt(_cursorIndexOfMinutes);
              _tmpShiftBreak.setMinutes(_tmpMinutes);
            }  else  {
              _tmpShiftBreak = null;
            }
            final Rate _tmpRate;
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfBasisTime) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra))) {
              _tmpRate = new Rate();
              final Integer _tmp_3;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime);
              }
              _tmpRate.setBasisTime(Converters.toTime(_tmp_3));
              final int _tmpBasisPercentage;
              _tmpBasisPercentage = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage);
              _tmpRate.setBasisPercentage(_tmpBasisPercentage);
              final Integer _tmp_4;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime);
              }
              _tmpRate.setFirstExtraTime(Converters.toTime(_tmp_4));
              final int _tmpFirstExtraPercentage;
              _tmpFirstExtraPercentage = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage);
              _tmpRate.setFirstExtraPercentage(_tmpFirstExtraPercentage);
              final int _tmpExtraPercentage;
              _tmpExtraPercentage = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage);
              _tmpRate.setExtraPercentage(_tmpExtraPercentage);
              final Boolean _tmpIncludeExtra;
              final Integer _tmp_5;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra);
              }
              if (_tmp_5 == null) {
                _tmpIncludeExtra = null;
              } else {
                _tmpIncludeExtra = _tmp_5 != 0;
              }
              _tmpRate.setIncludeExtra(_tmpIncludeExtra);
            }  else  {
              _tmpRate = null;
            }
            final RestRate _tmpRestRate;
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfStart_1) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_1) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1))) {
              _tmpRestRate = new RestRate();
              final Integer _tmp_6;
              if (_cursorIndexDetail.isNull(_cursorIndexOfStart_1)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursorIndexDetail.getInt(_cursorIndexOfStart_1);
              }
              _tmpRestRate.setStart(Converters.toTime(_tmp_6));
              final Integer _tmp_7;
              if (_cursorIndexDetail.isNull(_cursorIndexOfEnd_1)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursorIndexDetail.getInt(_cursorIndexOfEnd_1);
              }
              _tmpRestRate.setEnd(Converters.toTime(_tmp_7));
              final Integer _tmp_8;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime_1)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime_1);
              }
              _tmpRestRate.setBasisTime(Converters.toTime(_tmp_8));
              final int _tmpBasisPercentage_1;
              _tmpBasisPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage_1);
              _tmpRestRate.setBasisPercentage(_tmpBasisPercentage_1);
              final Integer _tmp_9;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_1)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime_1);
              }
              _tmpRestRate.setFirstExtraTime(Converters.toTime(_tmp_9));
              final int _tmpFirstExtraPercentage_1;
              _tmpFirstExtraPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage_1);
              _tmpRestRate.setFirstExtraPercentage(_tmpFirstExtraPercentage_1);
              final int _tmpExtraPercentage_1;
              _tmpExtraPercentage_1 = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage_1);
              _tmpRestRate.setExtraPercentage(_tmpExtraPercentage_1);
              final Boolean _tmpIncludeExtra_1;
              final Integer _tmp_10;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_1)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra_1);
              }
              if (_tmp_10 == null) {
                _tmpIncludeExtra_1 = null;
              } else {
                _tmpIncludeExtra_1 = _tmp_10 != 0;
              }
              _tmpRestRate.setIncludeExtra(_tmpIncludeExtra_1);
            }  else  {
              _tmpRestRate = null;
            }
            final NightRate _tmpNightRate;
            if (!(_cursorIndexDetail.isNull(_cursorIndexOfStart_2) && _cursorIndexDetail.isNull(_cursorIndexOfEnd_2) && _cursorIndexDetail.isNull(_cursorIndexOfTimeContains) && _cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfBasisPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2) && _cursorIndexDetail.isNull(_cursorIndexOfFirstExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfExtraPercentage_2) && _cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2))) {
              _tmpNightRate = new NightRate();
              final Integer _tmp_11;
              if (_cursorIndexDetail.isNull(_cursorIndexOfStart_2)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = _cursorIndexDetail.getInt(_cursorIndexOfStart_2);
              }
              _tmpNightRate.setStart(Converters.toTime(_tmp_11));
              final Integer _tmp_12;
              if (_cursorIndexDetail.isNull(_cursorIndexOfEnd_2)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursorIndexDetail.getInt(_cursorIndexOfEnd_2);
              }
              _tmpNightRate.setEnd(Converters.toTime(_tmp_12));
              final Integer _tmp_13;
              if (_cursorIndexDetail.isNull(_cursorIndexOfTimeContains)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursorIndexDetail.getInt(_cursorIndexOfTimeContains);
              }
              _tmpNightRate.setTimeContains(Converters.toTime(_tmp_13));
              final Integer _tmp_14;
              if (_cursorIndexDetail.isNull(_cursorIndexOfBasisTime_2)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursorIndexDetail.getInt(_cursorIndexOfBasisTime_2);
              }
              _tmpNightRate.setBasisTime(Converters.toTime(_tmp_14));
              final int _tmpBasisPercentage_2;
              _tmpBasisPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfBasisPercentage_2);
              _tmpNightRate.setBasisPercentage(_tmpBasisPercentage_2);
              final Integer _tmp_15;
              if (_cursorIndexDetail.isNull(_cursorIndexOfFirstExtraTime_2)) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraTime_2);
              }
              _tmpNightRate.setFirstExtraTime(Converters.toTime(_tmp_15));
              final int _tmpFirstExtraPercentage_2;
              _tmpFirstExtraPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfFirstExtraPercentage_2);
              _tmpNightRate.setFirstExtraPercentage(_tmpFirstExtraPercentage_2);
              final int _tmpExtraPercentage_2;
              _tmpExtraPercentage_2 = _cursorIndexDetail.getInt(_cursorIndexOfExtraPercentage_2);
              _tmpNightRate.setExtraPercentage(_tmpExtraPercentage_2);
              final Boolean _tmpIncludeExtra_2;
              final Integer _tmp_16;
              if (_cursorIndexDetail.isNull(_cursorIndexOfIncludeExtra_2)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursorIndexDetail.getInt(_cursorIndexOfIncludeExtra_2);
              }
              if (_tmp_16 == null) {
                _tmpIncludeExtra_2 = null;
              } else {
                _tmpIncludeExtra_2 = _tmp_16 != 0;
              }
              _tmpNightRate.setIncludeExtra(_tmpIncludeExtra_2);
            }  else  {
              _tmpNightRate = null;
            }
            _tmpShift = new Shift();
            final long _tmpId;
            _tmpId = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpShift.setId(_tmpId);
            final String _tmpCloudKey;
            if (_cursorIndexDetail.isNull(_cursorIndexOfCloudKey)) {
              _tmpCloudKey = null;
            } else {
              _tmpCloudKey = _cursorIndexDetail.getString(_cursorIndexOfCloudKey);
            }
            _tmpShift.setCloudKey(_tmpCloudKey);
            final long _tmpWorkId;
            _tmpWorkId = _cursorIndexDetail.getLong(_cursorIndexOfWorkId);
            _tmpShift.setWorkId(_tmpWorkId);
            final Long _tmp_17;
            if (_cursorIndexDetail.isNull(_cursorIndexOfStart)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursorIndexDetail.getLong(_cursorIndexOfStart);
            }
            _tmpShift.setStart(Converters.toDate(_tmp_17));
            final Long _tmp_18;
            if (_cursorIndexDetail.isNull(_cursorIndexOfEnd)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursorIndexDetail.getLong(_cursorIndexOfEnd);
            }
            _tmpShift.setEnd(Converters.toDate(_tmp_18));
            final Float _tmpScore;
            if (_cursorIndexDetail.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursorIndexDetail.getFloat(_cursorIndexOfScore);
            }
            _tmpShift.setScore(_tmpScore);
            final String _tmpComments;
            if (_cursorIndexDetail.isNull(_cursorIndexOfComments)) {
              _tmpComments = null;
            } else {
              _tmpComments = _cursorIndexDetail.getString(_cursorIndexOfComments);
            }
            _tmpShift.setComments(_tmpComments);
            final String _tmpConstantName;
            if (_cursorIndexDetail.isNull(_cursorIndexOfConstantName)) {
              _tmpConstantName = null;
            } else {
              _tmpConstantName = _cursorIndexDetail.getString(_cursorIndexOfConstantName);
            }
            // constantName is always non-null here because of the WHERE clause.
            _tmpShift.setConstantName(_tmpConstantName);
            _tmpShift.setShiftSalary(_tmpShiftSalary);
            _tmpShift.setShiftBreak(_tmpShiftBreak);
            _tmpShift.setRate(_tmpRate);
            _tmpShift.setRestRate(_tmpRestRate);
            _tmpShift.setNightRate(_tmpNightRate);
          }  else  {
            _tmpShift = null;
          }
          final ArrayList<Tag> _tmpTagsCollection_1;
          final long _tmpKey_3;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_3 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpTagsCollection_1 = _collectionTags.get(_tmpKey_3);
          } else  {
            _tmpTagsCollection_1 = null;
          }
          final ArrayList<Tag> _tmpTagsCollection_2;
          if (_tmpTagsCollection_1 == null) {
            _tmpTagsCollection_2 = new ArrayList<Tag>();
          } else {
            _tmpTagsCollection_2 = _tmpTagsCollection_1;
          }
          final ArrayList<ShiftRate> _tmpRatesCollection_1;
          final long _tmpKey_4;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_4 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpRatesCollection_1 = _collectionRates.get(_tmpKey_4);
          } else  {
            _tmpRatesCollection_1 = null;
          }
          final ArrayList<ShiftRate> _tmpRatesCollection_2;
          if (_tmpRatesCollection_1 == null) {
            _tmpRatesCollection_2 = new ArrayList<ShiftRate>();
          } else {
            _tmpRatesCollection_2 = _tmpRatesCollection_1;
          }
          final ArrayList<ShiftExtra> _tmpExtrasCollection_1;
          final long _tmpKey_5;
          if (!_cursorIndexDetail.isNull(_cursorIndexOfId)) {
            _tmpKey_5 = _cursorIndexDetail.getLong(_cursorIndexOfId);
            _tmpExtrasCollection_1 = _collectionExtras.get(_tmpKey_5);
          } else  {
            _tmpExtrasCollection_1 = null;
          }
          final ArrayList<ShiftExtra> _tmpExtrasCollection_2;
          if (_tmpExtrasCollection_1 == null) {
            _tmpExtrasCollection_2 = new ArrayList<ShiftExtra>();
          } else {
            _tmpExtrasCollection_2 = _tmpExtrasCollection_1;
          }
          // The tag, rate and extra lists hold whatever the batched fetches attached to this id,
          // or nothing when there were no matching rows.
          _item = new ShiftContainer();
          _item.setShift(_tmpShift);
          _item.setTags(_tmpTagsCollection_2);
          _item.setRates(_tmpRatesCollection_2);
          _item.setExtras(_tmpExtrasCollection_2);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursorIndexDetail.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts the shifts with a constant_name for a work id without opening a transaction or building
   * entities.
   */
  @Override
  public Integer getConstantShiftCount(final long workId) {
    // COUNT(id) counts only non-NULL ids, and a query that matches nothing still returns one row
    // holding 0.
    final String _sql = "SELECT COUNT(id) FROM shifts WHERE work_id = ? AND constant_name IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT always produces one row, so this branch runs and returns the count, which is 0 when
      // nothing matches.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // The null check serves the boxed return type; COUNT itself never yields NULL.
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
   * Reads every row of the extras table as Extra entities. No work_id filter is applied, so extras
   * of every work id come back together, in whatever order SQLite returns them.
   */
  @Override
  public List<Extra> getExtras() {
    final String _sql = "SELECT * FROM extras";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_key");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "default_value");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      // One Extra per row; an empty table gives an empty list, never null.
      final List<Extra> _result = new ArrayList<Extra>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Extra _item;
        _item = new Extra();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCloudKey;
        if (_cursor.isNull(_cursorIndexOfCloudKey)) {
          _tmpCloudKey = null;
        } else {
          _tmpCloudKey = _cursor.getString(_cursorIndexOfCloudKey);
        }
        _item.setCloudKey(_tmpCloudKey);
        final long _tmpWorkId;
        _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
        _item.setWorkId(_tmpWorkId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final boolean _tmpBonus;
        final int _tmp;
        // bonus is stored as an integer flag; any non-zero value reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfBonus);
        _tmpBonus = _tmp != 0;
        _item.setBonus(_tmpBonus);
        final float _tmpDefaultValue;
        // default_value is read as a primitive float, with no null check.
        _tmpDefaultValue = _cursor.getFloat(_cursorIndexOfDefaultValue);
        _item.setDefaultValue(_tmpDefaultValue);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: the type conversions here go through static Converters calls and need
   * no converter instance supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills each list in the map with the tags linked to its shift id through shifts_tags, splitting
   * large maps into chunks of at most 999 ids per query.
   */
  private void __fetchRelationshiptagsAscomWorkshiftsAndroidServerDatabaseEntitiesTag(
      final LongSparseArray<ArrayList<Tag>> _map) {
    // No keys means no query, and the callers keep their empty lists.
    if (_map.isEmpty()) {
      return;
    }
    // 999 keeps the number of bound parameters within SQLite's long-standing default limit on host
    // parameters per statement. Example: 2,500 keys run as chunks of 999, 999 and 502.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<Tag>> _tmpInnerMap = new LongSparseArray<ArrayList<Tag>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Chunk maps share the value lists of the original map, so tags added in a recursive call
        // land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is queried at once through recursion, which then takes the direct path
        // because its size is not above 999.
        if (_tmpIndex == 999) {
          __fetchRelationshiptagsAscomWorkshiftsAndroidServerDatabaseEntitiesTag(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Tag>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk, for example the final 502 of 2,500 keys; with exactly
      // 1,998 keys nothing is left and this is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshiptagsAscomWorkshiftsAndroidServerDatabaseEntitiesTag(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The join returns one row per link, with the tag's columns plus the link's shift_id. A tag
    // linked to several requested shifts therefore appears once for each of them.
    _stringBuilder.append("SELECT `tags`.`id` AS `id`,`tags`.`cloud_key` AS `cloud_key`,`tags`.`work_id` AS `work_id`,`tags`.`name` AS `name`,`tags`.`color` AS `color`,`tags`.`position` AS `position`,_junction.`shift_id` FROM `shifts_tags` AS _junction INNER JOIN `tags` ON (_junction.`tag_id` = `tags`.`id`) WHERE _junction.`shift_id` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, separated by commas, matching the bind loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's key order. LongSparseArray keeps its keys sorted, so the IN list
    // is ascending.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // No transaction is opened here; when called from the container queries, this query runs
    // inside theirs.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    // The link's shift_id is read at position 6, the seventh column of the SELECT, so any change
    // to the column list must keep it last.
    try {
      // _junction.shift_id
      final int _itemKeyIndex = 6;
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_key");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        // Only rows whose shift id is a key in the map produce a tag.
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Tag> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Tag _item_1;
            _item_1 = new Tag();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpCloudKey;
            if (_cursor.isNull(_cursorIndexOfCloudKey)) {
              _tmpCloudKey = null;
            } else {
              _tmpCloudKey = _cursor.getString(_cursorIndexOfCloudKey);
            }
            _item_1.setCloudKey(_tmpCloudKey);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            _item_1.setWorkId(_tmpWorkId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item_1.setName(_tmpName);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item_1.setColor(_tmpColor);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item_1.setPosition(_tmpPosition);
            // Appends to the caller's list. The order follows the cursor, and the query has no
            // ORDER BY.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Only the cursor is closed here; the pooled query acquired above is not released in this
      // method.
      _cursor.close();
    }
  }

  /**
   * Same chunked scheme for shifts_rates, which holds shift_id directly, so no join is needed.
   */
  private void __fetchRelationshipshiftsRatesAscomWorkshiftsAndroidServerDatabaseEntitiesShiftRate(
      final LongSparseArray<ArrayList<ShiftRate>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<ShiftRate>> _tmpInnerMap = new LongSparseArray<ArrayList<ShiftRate>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipshiftsRatesAscomWorkshiftsAndroidServerDatabaseEntitiesShiftRate(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ShiftRate>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipshiftsRatesAscomWorkshiftsAndroidServerDatabaseEntitiesShiftRate(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The query selects the rate's own columns, including shift_id, which serves as the grouping
    // key.
    _stringBuilder.append("SELECT `id`,`cloud_key`,`work_id`,`shift_id`,`name`,`time`,`percentage` FROM `shifts_rates` WHERE `shift_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // shift_id is looked up by name; if the cursor lacks it, the method ends quietly and every
      // list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "shift_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_key");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        // A rate row with a NULL shift_id cannot be grouped and is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<ShiftRate> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ShiftRate _item_1;
            _item_1 = new ShiftRate();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpCloudKey;
            if (_cursor.isNull(_cursorIndexOfCloudKey)) {
              _tmpCloudKey = null;
            } else {
              _tmpCloudKey = _cursor.getString(_cursorIndexOfCloudKey);
            }
            _item_1.setCloudKey(_tmpCloudKey);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            _item_1.setWorkId(_tmpWorkId);
            final long _tmpShiftId;
            _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
            _item_1.setShiftId(_tmpShiftId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item_1.setName(_tmpName);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfTime);
            }
            // The rate time is converted back with toTime, mirroring fromTime in the insert
            // adapter.
            _item_1.setTime(Converters.toTime(_tmp));
            final int _tmpPercentage;
            _tmpPercentage = _cursor.getInt(_cursorIndexOfPercentage);
            _item_1.setPercentage(_tmpPercentage);
            // Each rate joins the list of its own shift; several rates of one shift keep the
            // cursor order.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same scheme for shifts_extras. Each row becomes a ShiftExtra carrying its own work, shift and
   * extra ids and its value.
   */
  private void __fetchRelationshipshiftsExtrasAscomWorkshiftsAndroidServerDatabaseEntitiesShiftExtra(
      final LongSparseArray<ArrayList<ShiftExtra>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<ShiftExtra>> _tmpInnerMap = new LongSparseArray<ArrayList<ShiftExtra>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipshiftsExtrasAscomWorkshiftsAndroidServerDatabaseEntitiesShiftExtra(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ShiftExtra>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipshiftsExtrasAscomWorkshiftsAndroidServerDatabaseEntitiesShiftExtra(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The key column shift_id is part of the entity itself, so it is read twice: once as the
    // grouping key and once as a field.
    _stringBuilder.append("SELECT `work_id`,`shift_id`,`extra_id`,`value` FROM `shifts_extras` WHERE `shift_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If shift_id cannot be found, the method returns early and the extras lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "shift_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfExtraId = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        if (!_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<ShiftExtra> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ShiftExtra _item_1;
            _item_1 = new ShiftExtra();
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            _item_1.setWorkId(_tmpWorkId);
            final long _tmpShiftId;
            _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
            _item_1.setShiftId(_tmpShiftId);
            final long _tmpExtraId;
            _tmpExtraId = _cursor.getLong(_cursorIndexOfExtraId);
            _item_1.setExtraId(_tmpExtraId);
            final float _tmpValue;
            // The value is read as a float. The insert binds it through bindDouble, so a float
            // written and read back keeps its exact value.
            _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            _item_1.setValue(_tmpValue);
            // Extras are added to the caller's list in cursor order, one per link row.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when shift_id is missing.
      _cursor.close();
    }
  }
}
