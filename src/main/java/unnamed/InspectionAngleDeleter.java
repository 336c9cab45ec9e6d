/*
 * Deletes one InspectionAngle row by id. deleteInspections passes a whole list to handleMultiple,
 * which binds and runs this statement once per angle inside a single transaction.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InspectionAngleDeleter extends EntityDeletionOrUpdateAdapter {
    public InspectionAngleDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `InspectionAngle` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindLong(1, ((InspectionAngle) entity).id);
    }
}
