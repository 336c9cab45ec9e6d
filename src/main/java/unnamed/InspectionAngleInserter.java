/*
 * Writes one InspectionAngle with its fields as given, replacing any row with the same key;
 * insertInspectionAngle runs it inside a transaction.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InspectionAngleInserter extends EntityInsertionAdapter {
    public InspectionAngleInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // There is no nullif in this insert, unlike the other inserters, so an id of 0 is stored
        // as 0 rather than becoming NULL.
        return "INSERT OR REPLACE INTO `InspectionAngle` (`id`,`sessionId`,`name`,`filepath`,`ready`,`sent`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        InspectionAngle angle = (InspectionAngle) entity;
        statement.bindLong(1, angle.id);
        String sessionId = angle.sessionId;
        if (sessionId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, sessionId);
        }

        String name = angle.name;
        if (name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, name);
        }

        String filepath = angle.filepath;
        if (filepath == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, filepath);
        }

        // ready and sent are stored as 1 or 0. getReadyUnsentInspectionAngles selects ready = 1
        // AND sent = 0, and the ready and sent updaters later set each flag to 1.
        statement.bindLong(5, angle.ready ? 1L : 0L);
        statement.bindLong(6, angle.sent ? 1L : 0L);
    }
}
