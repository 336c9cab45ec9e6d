package unnamed;

import java.math.BigDecimal;

/**
 * Bind positions must follow the column list in b.
 */
public final class PositionInserter extends od0 {
    public PositionInserter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        // nullif turns an id of 0 into NULL, and any other id is inserted as given. OR ABORT fails
        // the statement on a key conflict.
        return "INSERT OR ABORT INTO `Position` (`id`,`latitude`,`longitude`,`direction`,`inaccuracy`,`altitude`,`timestamp`,`inTown`,`taxing`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        Position position = (Position) entity;
        statement.q0(1, position.id);
        statement.K(2, position.latitude);
        statement.K(3, position.longitude);
        Float direction = position.direction;
        if (direction == null) {
            statement.H(4);
        } else {
            statement.K(4, direction.floatValue());
        }

        statement.K(5, position.inaccuracy);
        BigDecimal altitude = position.altitude;
        String altitudeText;
        if (altitude == null) {
            altitudeText = null;
        } else {
            altitudeText = altitude.toString();
        }

        if (altitudeText == null) {
            statement.H(6);
        } else {
            statement.x(6, altitudeText);
        }

        statement.q0(7, position.timestamp);
        // inTown goes in as its code, which fromCode turns back into the enum on read.
        statement.q0(8, ((Position.PositionViewType) null).toCode(position.inTown));
        statement.q0(9, position.taxing ? 1L : 0L);
        statement.q0(10, position.sent ? 1L : 0L);
    }
}
