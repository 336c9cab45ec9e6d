/*
 * Immutable snapshot of the pay screen; all three fields are final and none is checked for null.
 */
package unnamed;

/**
 * What the pay screen shows: its status, the order and the fare.
 */
public final class PayStateModel {
    public final PayStatus status;
    public final Order order;
    public final FareBreakdown fare;

    public PayStateModel(PayStatus status, Order order, FareBreakdown fare) {
        this.status = status;
        this.order = order;
        this.fare = fare;
    }
}
