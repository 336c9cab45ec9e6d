/*
 * Converts a Position into an insert row: the optional direction becomes NULL or a double,
 * altitude becomes BigDecimal text, and inTown becomes an integer code. insertPosition runs it in
 * a transaction, and getUnsentPosition and getPositionsBetween reverse each step.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.math.BigDecimal;

/**
 * Bind positions must follow the column list in createQuery.
 */
public final class PositionInserter extends EntityInsertionAdapter {
    public PositionInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a key conflict throw. nullif turns an id of 0 into NULL, and a nonzero id
        // is stored as given.
        return "INSERT OR ABORT INTO `Position` (`id`,`latitude`,`longitude`,`direction`,`inaccuracy`,`altitude`,`timestamp`,`inTown`,`taxing`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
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
            // Text keeps the exact decimal and its scale: 123.40 is stored as "123.40", and the
            // readers' new BigDecimal gives back 123.40 with scale 2.
            altitudeText = altitude.toString();
        }

        if (altitudeText == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, altitudeText);
        }

        statement.bindLong(7, position.timestamp);
        // toCode on write pairs with fromCode on read, so the two must agree on every code.
        statement.bindLong(8, Position.PositionViewType.toCode(position.inTown));
        statement.bindLong(9, position.taxing ? 1L : 0L);
        statement.bindLong(10, position.sent ? 1L : 0L);
    }
}
