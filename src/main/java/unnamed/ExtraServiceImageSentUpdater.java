/*
 * Sets imageSent to 1 on one ExtraService row by id; markExtraServiceImageSent binds the id, and
 * that row then matches DoneExtraServiceDeleter's image branch.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ExtraServiceImageSentUpdater extends SharedSQLiteStatement {
    public ExtraServiceImageSentUpdater(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE ExtraService SET imageSent = 1 WHERE id = ?";
    }

}
