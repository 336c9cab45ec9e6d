/*
 * Binds one ChatItem into an insert that replaces any row with the same key; insertChatItem calls
 * it inside a transaction. Nullable text and Integer fields are bound as NULL and sent as 1 or 0,
 * which is the form getUnsentChatItems reads back.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChatItemInserter extends EntityInsertionAdapter {
    public ChatItemInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Because of OR REPLACE, inserting a ChatItem whose id is already stored overwrites that
        // row rather than throwing. For example, inserting it again with sent set to true changes
        // the stored sent from 0 to 1.
        return "INSERT OR REPLACE INTO `ChatItem` (`id`,`type`,`content`,`timestamp`,`filename`,`mimeType`,`width`,`height`,`sent`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        ChatItem chatItem = (ChatItem) entity;
        String id = chatItem.id;
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }

        statement.bindLong(2, chatItem.type);
        String content = chatItem.content;
        if (content == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, content);
        }

        statement.bindLong(4, chatItem.timestamp);
        String filename = chatItem.filename;
        if (filename == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, filename);
        }

        String mimeType = chatItem.mimeType;
        if (mimeType == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, mimeType);
        }

        // width and height are boxed, so a missing size is stored as NULL and read back as null,
        // not as 0.
        Integer width = chatItem.width;
        if (width == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, width.intValue());
        }

        Integer height = chatItem.height;
        if (height == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, height.intValue());
        }

        // Stored as 1 or 0; getUnsentChatItems selects the rows where this is 0.
        statement.bindLong(9, chatItem.sent ? 1L : 0L);
    }
}
