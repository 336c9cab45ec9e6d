/*
 * Runs Room's prepared query on the repository's database and turns the cursor into ChatItems in
 * cursor order; ChatViewModel reverses the list it collects. Column indexes are looked up once by
 * name, then each row is read by index, with null checks only on the columns that may hold null.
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
 * Maps every row of the query to a ChatItem, behind the observeChatItems Flow.
 */
public final class ChatItemsQuery implements Callable<List<ChatItem>> {
    public final LocalDataSourceImpl repository;
    public final RoomSQLiteQuery query;

    public ChatItemsQuery(LocalDataSourceImpl repository, RoomSQLiteQuery query) {
        this.repository = repository;
        this.query = query;
    }

    @Override
    public List<ChatItem> call() {
        // No cancellation signal is passed, so once started the query runs to its end.
        Cursor cursor = DBUtil.query(repository.database, query, false, null);
        try {
            // getColumnIndexOrThrow fails at once with IllegalArgumentException if the query lacks
            // a column, before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int filenameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
            // Sized by the row count so the list need not grow; a query with no rows gives an
            // empty list, not null.
            List<ChatItem> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // sent is stored as an integer, so any non-zero value reads as true; pending has
                // no column and always starts false here.
                items.add(new ChatItem(cursor.getString(idIndex), cursor.getInt(typeIndex),
                        cursor.getString(contentIndex), cursor.getLong(timestampIndex),
                        cursor.isNull(filenameIndex) ? null : cursor.getString(filenameIndex),
                        cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex),
                        cursor.isNull(widthIndex) ? null : cursor.getInt(widthIndex),
                        cursor.isNull(heightIndex) ? null : cursor.getInt(heightIndex),
                        cursor.getInt(sentIndex) != 0, false));
            }
            return items;
        } finally {
            // Closed in finally, so the cursor is freed whether mapping finishes or a column
            // lookup throws.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        query.release();
    }
}
