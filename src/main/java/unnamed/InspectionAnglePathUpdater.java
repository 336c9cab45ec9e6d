/*
 * Sets one InspectionAngle's filepath by id; updateInspectionAnglePath binds the path first and
 * the id second, in the order of the placeholders.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class InspectionAnglePathUpdater extends SharedSQLiteStatement {
    public InspectionAnglePathUpdater(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE InspectionAngle SET filepath = ? WHERE id = ?";
    }
}
