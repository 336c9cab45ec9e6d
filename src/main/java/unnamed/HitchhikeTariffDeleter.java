/*
 * Deletes one HitchhikeTariff row by its id; deleteHitchhikeTariff runs it through handle in a
 * transaction, and a tariff whose id matches no row deletes nothing and raises no error.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HitchhikeTariffDeleter extends EntityDeletionOrUpdateAdapter {
    public HitchhikeTariffDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `HitchhikeTariff` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindLong(1, ((HitchhikeTariff) entity).id);
    }
}
