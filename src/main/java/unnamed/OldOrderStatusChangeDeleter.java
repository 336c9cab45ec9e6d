/*
 * Deletes sent OrderStatusChange rows older than a bound timestamp; deleteOldOrderStatusChanges
 * binds that bound and returns how many rows were removed.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class OldOrderStatusChangeDeleter extends SharedSQLiteStatement {
    public OldOrderStatusChangeDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM OrderStatusChange WHERE timestamp < ? AND sent = 1";
    }
}
