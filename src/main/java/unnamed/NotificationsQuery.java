/*
 * Runs the stored Room query against the repository's database and turns each row into a
 * NewsMessage, collected in cursor order into a list. Column positions are looked up once by name
 * before the loop. The cursor is closed whether mapping succeeds or throws. The query object is
 * released only when this callable is finalized, so call() can run more than once.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row of the query to a NewsMessage and returns them as a List.
 */
public final class NotificationsQuery implements Callable {
  public final LocalDataSourceImpl repository;
  public final RoomSQLiteQuery query;

  public NotificationsQuery(LocalDataSourceImpl repository, RoomSQLiteQuery query) {
    this.repository = repository;
    this.query = query;
  }

  @Override
  public final Object call() {
    final Cursor _cursor = DBUtil.query(this.repository.database, query, false, null);
    try {
      // Throws if a column is missing from the result, so a query that does not select all seven
      // fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmed");
      // Presized to the row count so the list does not grow while filling.
      final List<NewsMessage> _result = new ArrayList<NewsMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NewsMessage _item;
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        // The three text columns may hold NULL and are kept as null; id and timestamp are read
        // directly as longs.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpSourceName;
        if (_cursor.isNull(_cursorIndexOfSourceName)) {
          _tmpSourceName = null;
        } else {
          _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        // SQLite has no boolean type, so read and confirmed are stored as integers and any nonzero
        // value means true.
        _tmpRead = _tmp != 0;
        final boolean _tmpConfirmed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfConfirmed);
        _tmpConfirmed = _tmp_1 != 0;
        _item = new NewsMessage(_tmpId,_tmpTitle,_tmpText,_tmpSourceName,_tmpTimestamp,_tmpRead,_tmpConfirmed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public final void finalize() {
    query.release();
  }
}
