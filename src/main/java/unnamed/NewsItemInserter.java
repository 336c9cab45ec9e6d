/*
 * Binds each NewsMessage into a NewsItem insert. insertNewsItems passes the whole list, and insert
 * binds and runs this statement once per item. Nullable text fields are bound as NULL, and read
 * and confirmed as 1 or 0.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stores NewsMessage objects into NewsItem with the id used as given. OR REPLACE overwrites a row
 * whose key conflicts.
 */
public final class NewsItemInserter extends EntityInsertionAdapter {
    public NewsItemInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `NewsItem` (`id`,`title`,`text`,`sourceName`,`timestamp`,`read`,`confirmed`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        NewsMessage newsItem = (NewsMessage) entity;
        // The id is bound without nullif, so an id of 0 is stored as 0.
        statement.bindLong(1, newsItem.id);
        String title = newsItem.title;
        if (title == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, title);
        }

        String text = newsItem.text;
        if (text == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, text);
        }

        String sourceName = newsItem.sourceName;
        if (sourceName == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, sourceName);
        }

        statement.bindLong(5, newsItem.timestamp);
        // getUnreadNewsItems filters on read = 1 and confirmed = 0, so these two flags decide
        // which items it returns. When read back, any non-zero value counts as true.
        statement.bindLong(6, newsItem.read ? 1L : 0L);
        statement.bindLong(7, newsItem.confirmed ? 1L : 0L);
    }
}
