/*
 * Runs a prepared Room query on the repository's database and turns every row into a
 * HitchhikeTariff. The query is released only in finalize, not after call, so the same callable
 * can run it more than once.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row of the query to a HitchhikeTariff, behind the observeHitchhikeTariffs LiveData.
 */
public final class HitchhikeTariffsQuery implements Callable<List<HitchhikeTariff>> {
    public final LocalDataSourceImpl repository;
    public final RoomSQLiteQuery query;

    public HitchhikeTariffsQuery(LocalDataSourceImpl repository, RoomSQLiteQuery query) {
        this.repository = repository;
        this.query = query;
    }

    @Override
    public List<HitchhikeTariff> call() {
        // No copy of the cursor is made and no cancellation signal is passed; rows are read
        // straight from the database cursor.
        Cursor cursor = DBUtil.query(repository.database, query, false, null);
        try {
            // Column positions are looked up once by name before the loop; an absent column throws
            // instead of reading the wrong one.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int minimalCostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minimalCost");
            int townKmPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "townKmPrice");
            int minutesPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minutesPrice");
            List<HitchhikeTariff> tariffs = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                tariffs.add(new HitchhikeTariff(cursor.getLong(idIndex), cursor.getString(nameIndex),
                        cursor.getLong(minimalCostIndex), cursor.getLong(townKmPriceIndex),
                        cursor.getLong(minutesPriceIndex)));
            }
            return tariffs;
        } finally {
            // Closed in finally so the cursor is freed even when an absent column or a failed row
            // ends the read.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        query.release();
    }
}
