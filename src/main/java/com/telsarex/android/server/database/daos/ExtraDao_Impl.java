/*
 * Implements ExtraDao against a RoomDatabase with prepared SQL on the extras and shifts_extras
 * tables. The constructor builds the reusable insert, delete and delete-links statements once.
 * Each write opens its own transaction, runs one statement and commits only if nothing threw. Each
 * read binds an id, runs its query through DBUtil, copies each cursor row into a new object or
 * value, and closes the cursor and releases the query in finally.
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

import com.telsarex.android.server.database.entities.Extra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtraDao_Impl extends ExtraDao {
  // Every statement and transaction in this class runs on this one database.
  private final RoomDatabase __db;

  // A single insert statement serves both the single insert and the batch insert.
  private final EntityInsertionAdapter<Extra> __insertionAdapterOfExtra;

  private final EntityDeletionOrUpdateAdapter<Extra> __deletionAdapterOfExtra;

  // Compiled once, then lent out per call through acquire and released afterward.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShiftExtras;

  public ExtraDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExtra = new EntityInsertionAdapter<Extra>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id, while OR REPLACE
        // makes a nonzero id overwrite the existing row. For example, an Extra with id 0 gets a
        // fresh id, and one with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `extras` (`id`,`cloud_key`,`work_id`,`name`,`bonus`,`default_value`,`position`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Extra value) {
        // Bind positions 1 to 7 follow the column list in the query above, so changing either one
        // means changing the other to match.
        stmt.bindLong(1, value.getId());
        if (value.getCloudKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCloudKey());
        }
        stmt.bindLong(3, value.getWorkId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final int _tmp;
        // SQLite has no boolean type, so bonus is stored as 1 or 0.
        _tmp = value.isBonus() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindDouble(6, value.getDefaultValue());
        stmt.bindLong(7, value.getPosition());
      }
    };
    this.__deletionAdapterOfExtra = new EntityDeletionOrUpdateAdapter<Extra>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key matters for the delete; every other field of the passed Extra is
        // ignored.
        return "DELETE FROM `extras` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Extra value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllShiftExtras = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shifts_extras WHERE extra_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertOrUpdateExtra(final Extra extra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the row written, which is the newly assigned id when the Extra's id
      // was 0.
      long _result = __insertionAdapterOfExtra.insertAndReturnId(extra);
      // If this line is not reached, endTransaction rolls back, so an insert that throws leaves
      // the table unchanged.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateExtras(final List<Extra> extras) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so a failure on any item rolls back the
      // entire batch.
      __insertionAdapterOfExtra.insert(extras);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExtra(final Extra extra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no matching row deletes nothing and raises no error.
      __deletionAdapterOfExtra.handle(extra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExtraContainer(final Extra extra) {
    // The inner begin and end calls in deleteExtra and deleteAllShiftExtras nest inside this outer
    // transaction, so the extra and its links are removed together or not at all.
    __db.beginTransaction();
    try {
      super.deleteExtraContainer(extra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllShiftExtras(final long extraId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and is handed back in finally
    // even if the delete throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShiftExtras.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, extraId);
    __db.beginTransaction();
    try {
      // Removes every link row for this extra; finding no matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllShiftExtras.release(_stmt);
    }
  }

  @Override
  public List<Extra> getExtras(final long workId) {
    // Rows arrive sorted by ascending position, and the returned list keeps that order.
    final String _sql = "SELECT * FROM extras WHERE work_id = ? ORDER BY position";
    // A pooled query object with one bind slot; it must be released once the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop, and a missing column throws
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_key");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus");
      final int _cursorIndexOfDefaultValue = CursorUtil.getColumnIndexOrThrow(_cursor, "default_value");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      // The list is sized to the row count up front; an unknown work id gives an empty list, not
      // null.
      final List<Extra> _result = new ArrayList<Extra>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Extra _item;
        _item = new Extra();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCloudKey;
        // A nullable text column is checked first so that a NULL value stays null.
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
        _tmp = _cursor.getInt(_cursorIndexOfBonus);
        // Any nonzero stored value reads back as true.
        _tmpBonus = _tmp != 0;
        _item.setBonus(_tmpBonus);
        final float _tmpDefaultValue;
        // The value is read as a float even though it was bound with bindDouble.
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

  @Override
  public Integer getExtraCount(final long workId) {
    // COUNT returns exactly one row even when nothing matches, so an unknown work id yields 0.
    final String _sql = "SELECT COUNT(id) FROM extras WHERE work_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public Integer getShiftExtraCount(final long extraId) {
    // Counts the link rows for this extra that have a non-null shift_id, which is the number of
    // shift links still using it.
    final String _sql = "SELECT COUNT(shift_id) FROM shifts_extras WHERE extra_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, extraId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public List<String> getShiftCloudKeysWithExtra(final long extraId) {
    // Joins shifts to their links to list the cloud key of each shift that uses the extra. A shift
    // linked twice appears twice, and a NULL cloud key comes back as null.
    final String _sql = "SELECT s.cloud_key FROM shifts s, shifts_extras se WHERE s.id == se.shift_id AND se.extra_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, extraId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing extra id gives an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no converter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
