/*
 * Deletes sent Position rows whose timestamp is strictly below the bound; deleteOldPositions binds
 * the bound and returns the deleted count.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class OldPositionDeleter extends SharedSQLiteStatement {
    public OldPositionDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Position WHERE timestamp < ? AND sent = 1";
    }
}
