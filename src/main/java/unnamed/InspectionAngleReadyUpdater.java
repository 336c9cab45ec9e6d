/*
 * Sets ready to 1 on every InspectionAngle of one session; markInspectionAnglesReady binds the
 * session id, and a NULL binding matches no rows.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class InspectionAngleReadyUpdater extends SharedSQLiteStatement {
    public InspectionAngleReadyUpdater(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE InspectionAngle SET ready = 1 WHERE sessionId = ?";
    }
}
