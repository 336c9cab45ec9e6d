package unnamed;

/**
 * Bind positions must follow the column list in b.
 */
public final class OrderStatusChangeInserter extends od0 {
    public OrderStatusChangeInserter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        // nullif sends an id of 0 as NULL. OR ABORT fails on a conflict rather than replacing the
        // row.
        return "INSERT OR ABORT INTO `OrderStatusChange` (`id`,`orderId`,`orderStatus`,`taxing`,`comment`,`calcResult`,`timestamp`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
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
            // Stored by enum name and read back with valueOf.
            statusName = orderStatus.name();
        }

        if (statusName == null) {
            statement.H(3);
        } else {
            statement.x(3, statusName);
        }

        // Three states: null stays null, true is 1, and false is 0.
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

        // calcResult is stored as the JSON text produced by AppConfig.json.toJson.
        String calcResultJson = AppConfig.json.toJson(change.calcResult);
        if (calcResultJson == null) {
            statement.H(6);
        } else {
            statement.x(6, calcResultJson);
        }

        statement.q0(7, change.timestamp);
        statement.q0(8, change.sent ? 1L : 0L);
    }
}
