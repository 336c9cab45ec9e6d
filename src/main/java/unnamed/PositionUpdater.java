package unnamed;

import java.math.BigDecimal;

public final class PositionUpdater extends od0 {
    public PositionUpdater(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        // UPDATE OR ABORT: a constraint conflict aborts this statement rather than replacing or
        // skipping rows.
        return "UPDATE OR ABORT `Position` SET `id` = ?,`latitude` = ?,`longitude` = ?,`direction` = ?,`inaccuracy` = ?,`altitude` = ?,`timestamp` = ?,`inTown` = ?,`taxing` = ?,`sent` = ? WHERE `id` = ?";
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
            // altitude is written as BigDecimal.toString text, which the readers parse back with
            // new BigDecimal.
            altitudeText = altitude.toString();
        }

        if (altitudeText == null) {
            statement.H(6);
        } else {
            statement.x(6, altitudeText);
        }

        statement.q0(7, position.timestamp);
        statement.q0(8, ((Position.PositionViewType) null).toCode(position.inTown));
        statement.q0(9, position.taxing ? 1L : 0L);
        statement.q0(10, position.sent ? 1L : 0L);
        // The id is bound twice, at 1 as the new value and at 11 in WHERE. Both come from
        // position.id, so the key never changes here.
        statement.q0(11, position.id);
    }
}
