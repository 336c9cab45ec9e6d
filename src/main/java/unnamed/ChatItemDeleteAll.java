/*
 * Holds the shared, reusable statement that deletes every ChatItem row; clearChatItems acquires
 * it, runs it inside a transaction and then releases it.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ChatItemDeleteAll extends SharedSQLiteStatement {
    public ChatItemDeleteAll(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ChatItem";
    }
}
