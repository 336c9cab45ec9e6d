/*
 * A plain data holder whose equality and copies cover only the constructor values.
 */
package unnamed

/**
 * A change of an order's status (or of taxing), with the fare at that moment, journalled in the
 * OrderStatusChange table until it is sent.
 */
data class OrderStatusChange(
    @JvmField val id: Long = 0,
    @JvmField val orderId: Long,
    @JvmField val orderStatus: Order.OrderStatus?,
    @JvmField val taxing: Boolean?,
    @JvmField val comment: String? = null,
    @JvmField val calcResult: FareBreakdown? = null,
    @JvmField val timestamp: Long,
) {
    /**
     * Declared outside the constructor, so sent and pending take no part in equals, hashCode or
     * copy, and a copy starts unsent.
     */
    @JvmField
    var sent: Boolean = false

    /** Set while the taximeter has not yet written its fare into the row; not stored. */
    @JvmField
    var pending: Boolean = false
}
