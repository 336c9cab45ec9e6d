/*
 * Deletes two kinds of ExtraService row: those with no image once completed is 1, and those with
 * an image once imageSent is 1, whatever their completed flag. deleteDoneExtraServices runs it and
 * returns the count.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DoneExtraServiceDeleter extends SharedSQLiteStatement {
    public DoneExtraServiceDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ExtraService WHERE (image IS NULL AND completed = 1) OR (image IS NOT NULL AND imageSent = 1)";
    }
}
