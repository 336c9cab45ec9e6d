/*
 * Turns an OrderStatusChange into an insert row: the status enum goes in as its name, the nullable
 * Boolean taxing as 1, 0 or NULL, and calcResult as JSON text. insertOrderStatusChange drives
 * acquire, bind and executeInsert by hand so that it can return the row id.
 * getUnsentOrderStatusChange and getOrderStatusChangesByOrder undo each conversion.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Bind positions must follow the column list in createQuery.
 */
public final class OrderStatusChangeInserter extends EntityInsertionAdapter {
    public OrderStatusChangeInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a key conflict throw. nullif turns an id of 0 into NULL, while an id such
        // as 8 is kept as 8.
        return "INSERT OR ABORT INTO `OrderStatusChange` (`id`,`orderId`,`orderStatus`,`taxing`,`comment`,`calcResult`,`timestamp`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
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
            // The status is stored by name and read back with valueOf. Renaming a constant leaves
            // old rows holding a name that valueOf rejects with IllegalArgumentException.
            statusName = orderStatus.name();
        }

        if (statusName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, statusName);
        }

        Boolean taxing = change.taxing;
        if (taxing != null) {
            // Three states: TRUE gives 1 and FALSE gives 0, while null leaves taxingValue null so
            // that NULL is bound.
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

        // calcResult is stored as the JSON text produced by AppConfig.json.toJson.
        String calcResultJson = AppConfig.json.toJson(change.calcResult);
        if (calcResultJson == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, calcResultJson);
        }

        statement.bindLong(7, change.timestamp);
        statement.bindLong(8, change.sent ? 1L : 0L);
    }
}
