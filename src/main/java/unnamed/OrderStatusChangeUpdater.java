package unnamed;

/**
 * Updates an OrderStatusChange row in full, matched by id. UPDATE OR ABORT aborts the statement on
 * a constraint conflict.
 */
public final class OrderStatusChangeUpdater extends od0 {
    public OrderStatusChangeUpdater(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "UPDATE OR ABORT `OrderStatusChange` SET `id` = ?,`orderId` = ?,`orderStatus` = ?,`taxing` = ?,`comment` = ?,`calcResult` = ?,`timestamp` = ?,`sent` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        OrderStatusChange change = (OrderStatusChange) entity;
        statement.q0(1, change.id);
        statement.q0(2, change.orderId);
        Integer taxingValue = null;
        Order.OrderStatus orderStatus = change.orderStatus;
        String statusName;
        if (orderStatus == null) {
            statusName = null;
        } else {
            // Stored by enum name, so renaming a constant leaves old rows that valueOf can no
            // longer read.
            statusName = orderStatus.name();
        }

        if (statusName == null) {
            statement.H(3);
        } else {
            statement.x(3, statusName);
        }

        // Three states: null stays null, true goes in as 1, and false as 0.
        Boolean taxing = change.taxing;
        if (taxing != null) {
            taxingValue = taxing.booleanValue() ? 1 : 0;
        }

        if (taxingValue == null) {
            statement.H(4);
        } else {
            statement.q0(4, taxingValue.intValue());
        }

        String comment = change.comment;
        if (comment == null) {
            statement.H(5);
        } else {
            statement.x(5, comment);
        }

        String calcResultJson = AppConfig.json.toJson(change.calcResult);
        if (calcResultJson == null) {
            statement.H(6);
        } else {
            statement.x(6, calcResultJson);
        }

        statement.q0(7, change.timestamp);
        statement.q0(8, change.sent ? 1L : 0L);
        // Parameter 9 is the WHERE id; parameter 1 writes the same value back.
        statement.q0(9, change.id);
    }
}
