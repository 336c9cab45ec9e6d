/*
 * Lists the push message kinds; their declaration order matters, since otherChannelKinds picks a
 * range of them.
 */
package unnamed;

import java.util.EnumSet;

/**
 * The kind of a push message, sent by the server as its "type".
 */
public enum MessageType {
    YOUR_NEW_ORDER, NEW_ORDER_REMINDER, ACCEPT_BOOKED_ORDER, ORDER_UPDATED, ORDER_CANCELLED,
    ORDER_TIMEOUT, ORDER_COMPLETED, NEXT_ORDER_IN_CHAIN, NEW_URGENT_ORDER, OFFER_TO_GO_AIRPORT,
    SHOW_VNUKOVO, HIDE_VNUKOVO, VNUKOVO_QUEUE_UPDATE, MISSED_PARKING, ENTER_PARKING,
    PREPARE_FOR_ORDER, PREPARE_FOR_PARKING;

    /**
     * Kinds notified on the "other" channel: everything from the airport offer on, which is not
     * about a single order.
     */
    public static EnumSet<MessageType> otherChannelKinds() {
        // EnumSet.range includes both ends, so these eight kinds, PREPARE_FOR_ORDER among them, go
        // to the other channel, and any constant added between them joins it.
        return EnumSet.range(OFFER_TO_GO_AIRPORT, PREPARE_FOR_PARKING);
    }
}
