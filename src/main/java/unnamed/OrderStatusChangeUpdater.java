/*
 * Rewrites every column of one OrderStatusChange row, found by its id; updateOrderStatusChange
 * runs it through handle in a transaction. The encodings are the same as
 * OrderStatusChangeInserter's, so a change to one encoding has to be made in both classes.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class OrderStatusChangeUpdater extends EntityDeletionOrUpdateAdapter {
    public OrderStatusChangeUpdater(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT turns a constraint failure into an exception, which rolls back the caller's
        // transaction. SET id receives the same value as the WHERE id, so the key is rewritten to
        // itself.
        return "UPDATE OR ABORT `OrderStatusChange` SET `id` = ?,`orderId` = ?,`orderStatus` = ?,`taxing` = ?,`comment` = ?,`calcResult` = ?,`timestamp` = ?,`sent` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        OrderStatusChange change = (OrderStatusChange) entity;
        statement.bindLong(1, change.id);
        statement.bindLong(2, change.orderId);
        Integer taxingValue = null;
        Order.OrderStatus orderStatus = change.orderStatus;
        String statusName;
        if (orderStatus == null) {
            statusName = null;
        } else {
            statusName = orderStatus.name();
        }

        if (statusName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, statusName);
        }

        Boolean taxing = change.taxing;
        if (taxing != null) {
            taxingValue = taxing.booleanValue() ? 1 : 0;
        }

        if (taxingValue == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, taxingValue.intValue());
        }

        String comment = change.comment;
        if (comment == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, comment);
        }

        String calcResultJson = AppConfig.json.toJson(change.calcResult);
        if (calcResultJson == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, calcResultJson);
        }

        statement.bindLong(7, change.timestamp);
        statement.bindLong(8, change.sent ? 1L : 0L);
        // Position 9 is the WHERE id and repeats position 1. A change with id 12 updates row 12,
        // and an id with no stored row updates nothing.
        statement.bindLong(9, change.id);
    }
}
