package unnamed;

/**
 * A change of an order's status kept until the server has it; the row of the OrderStatusChange
 * table (issue 3 makes it the Room entity).
 */
public final class OrderStatusChange {
    public final long id;
    public final long orderId;
    public final Order.OrderStatus orderStatus;
    public final Boolean taxing;
    public final String comment;
    public final FareBreakdown calcResult;
    public final long timestamp;
    public boolean sent;

    public OrderStatusChange(long id, long orderId, Order.OrderStatus orderStatus, Boolean taxing,
                             String comment, FareBreakdown calcResult, long timestamp) {
        this.id = id;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.taxing = taxing;
        this.comment = comment;
        this.calcResult = calcResult;
        this.timestamp = timestamp;
    }
}
