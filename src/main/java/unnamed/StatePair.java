package unnamed;

/**
 * Pairs a message type with an order; neither is null-checked.
 */
public final class StatePair {
    public final MessageType parent;
    public final Order child;

    public StatePair(MessageType messageType, Order order) {
        this.parent = messageType;
        this.child = order;
    }
}
