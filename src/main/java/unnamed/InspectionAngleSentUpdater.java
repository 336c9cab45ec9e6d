/*
 * Sets sent to 1 on one InspectionAngle by id; once markInspectionAngleSent has run it, that angle
 * no longer appears in getReadyUnsentInspectionAngles.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class InspectionAngleSentUpdater extends SharedSQLiteStatement {
    public InspectionAngleSentUpdater(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE InspectionAngle SET sent = 1 WHERE id = ?";
    }
}
