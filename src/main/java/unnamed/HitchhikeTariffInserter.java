/*
 * Writes one HitchhikeTariff through insertHitchhikeTariff, replacing any stored row with the same
 * key.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HitchhikeTariffInserter extends EntityInsertionAdapter {
    public HitchhikeTariffInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif maps an id of 0 to NULL and keeps any other id as it is, so a tariff with id 3
        // replaces the stored row 3.
        return "INSERT OR REPLACE INTO `HitchhikeTariff` (`id`,`name`,`minimalCost`,`townKmPrice`,`minutesPrice`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        HitchhikeTariff tariff = (HitchhikeTariff) entity;
        statement.bindLong(1, tariff.id);
        String name = tariff.name;
        if (name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, name);
        }

        // The three price fields are bound as integers, with no null case.
        statement.bindLong(3, tariff.minimalCost);
        statement.bindLong(4, tariff.townKmPrice);
        statement.bindLong(5, tariff.minutesPrice);
    }
}
