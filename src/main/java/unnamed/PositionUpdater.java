/*
 * Rewrites all columns of one Position found by its id, using the same encodings as
 * PositionInserter; updatePosition runs it through handle. A Position written here with sent true
 * drops out of getUnsentPosition's sent = 0 query and can then be removed by deleteOldPositions.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.math.BigDecimal;

public final class PositionUpdater extends EntityDeletionOrUpdateAdapter {
    public PositionUpdater(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // SET id receives the same value as the WHERE id, so the key is rewritten to itself. OR
        // ABORT turns a constraint failure into an exception that rolls back updatePosition's
        // transaction.
        return "UPDATE OR ABORT `Position` SET `id` = ?,`latitude` = ?,`longitude` = ?,`direction` = ?,`inaccuracy` = ?,`altitude` = ?,`timestamp` = ?,`inTown` = ?,`taxing` = ?,`sent` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Position position = (Position) entity;
        statement.bindLong(1, position.id);
        statement.bindDouble(2, position.latitude);
        statement.bindDouble(3, position.longitude);
        Float direction = position.direction;
        if (direction == null) {
            statement.bindNull(4);
        } else {
            statement.bindDouble(4, direction.floatValue());
        }

        statement.bindDouble(5, position.inaccuracy);
        BigDecimal altitude = position.altitude;
        String altitudeText;
        if (altitude == null) {
            altitudeText = null;
        } else {
            altitudeText = altitude.toString();
        }

        if (altitudeText == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, altitudeText);
        }

        statement.bindLong(7, position.timestamp);
        statement.bindLong(8, Position.PositionViewType.toCode(position.inTown));
        statement.bindLong(9, position.taxing ? 1L : 0L);
        statement.bindLong(10, position.sent ? 1L : 0L);
        // This binds the WHERE id. A Position whose id is not stored updates zero rows and raises
        // no error.
        statement.bindLong(11, position.id);
    }
}
