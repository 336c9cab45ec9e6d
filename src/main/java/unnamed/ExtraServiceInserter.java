/*
 * Writes one OrderRequest into ExtraService; insertExtraService runs it in a transaction. Nullable
 * getters are bound as NULL and flags as 1 or 0. The column list fixes the bind positions, while
 * getCompletedExtraServicesNotImageSent and getUncompletedExtraServices read the columns back by
 * name.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ExtraServiceInserter extends EntityInsertionAdapter {
    public ExtraServiceInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a key conflict throw instead of replacing the row. nullif turns a
        // requestId of 0 into NULL, while any other value, say 17, is stored as id 17.
        return "INSERT OR ABORT INTO `ExtraService` (`id`,`image`,`groupId`,`maxCount`,`maxPrice`,`reqFile`,`completed`,`imageSent`,`text`,`price`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        OrderRequest extraService = (OrderRequest) entity;
        statement.bindLong(1, extraService.requestId);
        if (extraService.getImage() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, extraService.getImage());
        }

        statement.bindLong(3, extraService.getGroupId());
        if (extraService.getMaxCount() == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, extraService.getMaxCount().intValue());
        }

        if (extraService.getMaxPrice() == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, extraService.getMaxPrice());
        }

        // reqFile, completed and imageSent are stored as 1 or 0; the readers in
        // LocalDataSourceImpl treat any non-zero value as true.
        statement.bindLong(6, extraService.isReqFile() ? 1L : 0L);
        statement.bindLong(7, extraService.completed ? 1L : 0L);
        statement.bindLong(8, extraService.imageSent ? 1L : 0L);
        if (extraService.getText() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, extraService.getText());
        }

        if (extraService.getPrice() == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, extraService.getPrice());
        }

    }
}
