/*
 * Implements GraphDao against a RoomDatabase using the graphs table. One shared insert statement
 * handles both single and batch insert-or-replace, a delete statement removes rows by id, and each
 * write runs in its own transaction. The axis and view enums and the from and to dates pass
 * through Converters in both directions, so storage holds enum names and epoch milliseconds.
 * getGraphs rebuilds Graph objects from cursor rows ordered by position.
 */
package com.telsarex.android.server.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telsarex.android.server.database.converters.Converters;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.GraphViewType;
import com.telsarex.android.server.database.entities.GraphXAxisType;
import com.telsarex.android.server.database.entities.GraphYAxisType;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GraphDao_Impl extends GraphDao {
  private final RoomDatabase __db;

  // Reused by both insertOrUpdateGraph and insertOrUpdateGraphs.
  private final EntityInsertionAdapter<Graph> __insertionAdapterOfGraph;

  private final EntityDeletionOrUpdateAdapter<Graph> __deletionAdapterOfGraph;

  public GraphDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGraph = new EntityInsertionAdapter<Graph>(__db) {
      @Override
      public String createQuery() {
        // The from and to column names are quoted because both are SQL keywords. nullif(?, 0)
        // makes an id of 0 insert a new row, while a nonzero id replaces the row with that id.
        return "INSERT OR REPLACE INTO `graphs` (`id`,`cloud_key`,`work_id`,`position`,`y_axis_type`,`x_axis_type`,`view_type`,`custom`,`from`,`to`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Graph value) {
        // Bind positions 1 to 10 follow the column list above, so changing either one means
        // changing the other to match.
        stmt.bindLong(1, value.getId());
        if (value.getCloudKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCloudKey());
        }
        stmt.bindLong(3, value.getWorkId());
        stmt.bindLong(4, value.getPosition());
        final String _tmp;
        // Each enum column stores the constant name taken from Converters, and a null type is
        // bound as NULL rather than as a string.
        _tmp = Converters.fromYAxisType(value.getYAxisType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.fromXAxisType(value.getXAxisType());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.fromViewType(value.getViewType());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final int _tmp_3;
        // custom is stored as 1 or 0 because SQLite has no boolean type.
        _tmp_3 = value.isCustom() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final Long _tmp_4;
        // Dates are bound as epoch milliseconds; for example, a DateTime one second past the epoch
        // binds 1000. A null date stays NULL.
        _tmp_4 = Converters.fromDate(value.getFrom());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = Converters.fromDate(value.getTo());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
      }
    };
    this.__deletionAdapterOfGraph = new EntityDeletionOrUpdateAdapter<Graph>(__db) {
      @Override
      public String createQuery() {
        // Only the id of the passed Graph is used to pick the row to delete.
        return "DELETE FROM `graphs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Graph value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertOrUpdateGraph(final Graph graph) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id, so a Graph saved with id 0 gets its newly assigned id back here.
      long _result = __insertionAdapterOfGraph.insertAndReturnId(graph);
      // If this line is not reached, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateGraphs(final List<Graph> graphs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All graphs are written in one transaction, so one failing row undoes the whole batch.
      __insertionAdapterOfGraph.insert(graphs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGraph(final Graph graph) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Graph whose id matches no row deletes nothing and raises no error.
      __deletionAdapterOfGraph.handle(graph);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Graph> getGraphs(final long workId) {
    // Graphs come back in ascending position order for the given work.
    final String _sql = "SELECT * FROM graphs WHERE work_id = ? ORDER BY position";
    // A pooled query with one bind slot, released in finally after the cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, and any missing column throws before the loop starts.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCloudKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_key");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfYAxisType = CursorUtil.getColumnIndexOrThrow(_cursor, "y_axis_type");
      final int _cursorIndexOfXAxisType = CursorUtil.getColumnIndexOrThrow(_cursor, "x_axis_type");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "view_type");
      final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      // Sized to the row count; an unknown work id returns an empty list.
      final List<Graph> _result = new ArrayList<Graph>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Graph _item;
        _item = new Graph();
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
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final GraphYAxisType _tmpYAxisType;
        final String _tmp;
        // A NULL column passes through Converters as null. A stored name with no matching constant
        // makes valueOf throw, which aborts the whole read.
        if (_cursor.isNull(_cursorIndexOfYAxisType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfYAxisType);
        }
        _tmpYAxisType = Converters.toYAxisType(_tmp);
        _item.setYAxisType(_tmpYAxisType);
        final GraphXAxisType _tmpXAxisType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfXAxisType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfXAxisType);
        }
        _tmpXAxisType = Converters.toXAxisType(_tmp_1);
        _item.setXAxisType(_tmpXAxisType);
        final GraphViewType _tmpViewType;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfViewType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfViewType);
        }
        _tmpViewType = Converters.toViewType(_tmp_2);
        _item.setViewType(_tmpViewType);
        final boolean _tmpCustom;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCustom);
        // Any nonzero stored value reads back as true.
        _tmpCustom = _tmp_3 != 0;
        _item.setCustom(_tmpCustom);
        final DateTime _tmpFrom;
        final Long _tmp_4;
        // The null check must come first because getLong would read NULL as 0, which would turn a
        // missing date into the epoch.
        if (_cursor.isNull(_cursorIndexOfFrom)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFrom);
        }
        // Stored milliseconds become a DateTime in the default time zone.
        _tmpFrom = Converters.toDate(_tmp_4);
        _item.setFrom(_tmpFrom);
        final DateTime _tmpTo;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfTo)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfTo);
        }
        _tmpTo = Converters.toDate(_tmp_5);
        _item.setTo(_tmpTo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when a converter throws partway
      // through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no converter classes are required by this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
