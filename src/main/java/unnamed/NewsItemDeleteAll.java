/*
 * Holds the reusable statement that deletes every NewsItem row; clearNewsItems acquires it, runs
 * it in a transaction, then releases it.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NewsItemDeleteAll extends SharedSQLiteStatement {
    public NewsItemDeleteAll(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM NewsItem";
    }
}
