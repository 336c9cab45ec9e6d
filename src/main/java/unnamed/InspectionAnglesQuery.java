/*
 * Runs a prepared Room query on the repository's database and turns each row into an
 * InspectionAngle. The query is released only in finalize, so the callable can be run more than
 * once.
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
 * Maps every row of the query to an InspectionAngle, behind observeInspectionAngles and
 * getInspectionAnglesNotInSession.
 */
public final class InspectionAnglesQuery implements Callable<List<InspectionAngle>> {
    public final LocalDataSourceImpl repository;
    public final RoomSQLiteQuery query;

    public InspectionAnglesQuery(LocalDataSourceImpl repository, RoomSQLiteQuery query) {
        this.repository = repository;
        this.query = query;
    }

    @Override
    public List<InspectionAngle> call() {
        Cursor cursor = DBUtil.query(repository.database, query, false, null);
        try {
            // Each column's position is found by name once, before the loop; an absent column
            // throws.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int filepathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filepath");
            int readyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ready");
            int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
            List<InspectionAngle> angles = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // name and filepath may be NULL in the table and become null, while id and
                // sessionId are read as they are; the two flags are stored as integers, any
                // non-zero value being true, so 1 gives true and 0 false.
                angles.add(new InspectionAngle(cursor.getLong(idIndex), cursor.getString(sessionIdIndex),
                        cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex),
                        cursor.isNull(filepathIndex) ? null : cursor.getString(filepathIndex),
                        cursor.getInt(readyIndex) != 0, cursor.getInt(sentIndex) != 0));
            }
            return angles;
        } finally {
            // Closed in finally, even when mapping a row throws.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        query.release();
    }
}
