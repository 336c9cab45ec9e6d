/*
 * Deletes one ExtraService row, keyed by the OrderRequest's requestId, which ExtraServiceInserter
 * also writes into the id column; deleteExtraService runs it through handle in a transaction.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ExtraServiceDeleter extends EntityDeletionOrUpdateAdapter {
    public ExtraServiceDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `ExtraService` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindLong(1, ((OrderRequest) entity).requestId);
    }
}
