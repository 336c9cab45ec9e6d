/*
 * Sets completed to 1 on every ExtraService row; markAllExtraServicesCompleted runs it, after
 * which rows without an image match DoneExtraServiceDeleter.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ExtraServiceCompleteAll extends SharedSQLiteStatement {
    public ExtraServiceCompleteAll(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE ExtraService SET completed = 1";
    }
}
