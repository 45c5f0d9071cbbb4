/*
 * Implements the tag queries against a Room database, using statements built once in the
 * constructor and reused. Each write runs in its own transaction that is marked successful only
 * after the statement finishes, so an exception leaves it rolled back. deleteTagContainer wraps
 * the inherited two-step delete in one outer transaction. Reads bind the work or tag id, run a
 * query, copy the cursor rows into objects, and always close the cursor and release the statement.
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

import com.telsarex.android.server.database.entities.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDao_Impl extends TagDao {
  // The database shared by every adapter and query; all transactions go through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;

  private final EntityDeletionOrUpdateAdapter<Tag> __deletionAdapterOfTag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShiftTags;

  public TagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database assigns a new id, while a nonzero id
        // that already exists makes OR REPLACE overwrite that row. Example: a new Tag with id 0
        // gets a fresh id, and a Tag with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `tags` (`id`,`cloud_key`,`work_id`,`name`,`color`,`position`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        // Bind positions follow the column list above: 1 id, 2 cloud_key, 3 work_id, 4 name, 5
        // color, 6 position. Null strings are bound as SQL NULL.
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
        stmt.bindLong(5, value.getColor());
        stmt.bindLong(6, value.getPosition());
      }
    };
    this.__deletionAdapterOfTag = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches only on id, so the other fields of the passed Tag are ignored.
        return "DELETE FROM `tags` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // One prepared delete is shared: deleteAllShiftTags takes it with acquire and hands it back
    // with release.
    this.__preparedStmtOfDeleteAllShiftTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shifts_tags WHERE tag_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertOrUpdateTag(Tag tag) {
    // Fails fast if called from inside a suspending transaction; the returned id is the row id of
    // the inserted or replacing row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTag.insertAndReturnId(tag);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateTags(List<Tag> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All tags go in one transaction, so an exception on any tag stores none of them.
      __insertionAdapterOfTag.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTag(Tag tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the tag's id and runs the delete; a tag with no stored row deletes nothing.
      __deletionAdapterOfTag.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTagContainer(Tag tag) {
    // There is no suspension check here. The inner deleteTag and deleteAllShiftTags open nested
    // transactions that join this one, so both deletes commit or roll back together.
    __db.beginTransaction();
    try {
      super.deleteTagContainer(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllShiftTags(long tag_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShiftTags.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction starts; release in finally returns the statement for
    // reuse even if the delete throws.
    _stmt.bindLong(_argIndex, tag_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllShiftTags.release(_stmt);
    }
  }

  @Override
  public List<Tag> getTags(long work_id) {
    final String _sql = "SELECT * FROM tags WHERE work_id = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, work_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop, and a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_key");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      // The list is sized from the row count; rows arrive ordered by position.
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tag _item;
        _item = new Tag();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCloudKey;
        // Only the text columns are checked for NULL; numeric columns are read straight into
        // primitives.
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
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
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
  public Integer getTagCount(long work_id) {
    final String _sql = "SELECT COUNT(id) FROM tags WHERE work_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, work_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT returns one row even when nothing matches, so the normal result is 0; null comes
      // back only if there is no row or the value is NULL.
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
  public Integer getShiftTagCount(long tag_id) {
    final String _sql = "SELECT COUNT(shift_id) FROM shifts_tags WHERE tag_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tag_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // Same single-row COUNT handling as getTagCount, here counting the link rows of the tag.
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
  public List<String> getShiftCloudKeysWithTag(long tag_id) {
    final String _sql = "SELECT s.cloud_key FROM shifts s, shifts_tags st WHERE s.id == st.shift_id AND st.tag_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tag_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A shift without a cloud key adds a null entry instead of being skipped.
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

  // This DAO needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
