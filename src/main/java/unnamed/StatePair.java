/*
 * Immutable pair of a message type and an order, stored as given with no checks.
 */
package unnamed;

public final class StatePair {
    public final MessageType messageType;
    public final Order order;

    public StatePair(MessageType messageType, Order order) {
        this.messageType = messageType;
        this.order = order;
    }
}
