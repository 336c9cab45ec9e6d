/*
 * OrderNotificationHandler uses OTHER for kinds in MessageType.otherChannelKinds() and ORDERS for
 * all others; the two notification ids must differ, or the channels would replace each other's
 * notification.
 */
package unnamed;

/**
 * The notification channels of push messages: each has its channel, its shown name and one
 * notification id, so a new notification replaces the last one on its channel.
 */
public enum NotificationChannelType {
    ORDERS("CHANNEL_ORDERS", "Заказы", 1),
    OTHER("CHANNEL_OTHER", "Прочие уведомления", 2);

    public final String channelId;
    public final String channelName;
    public final int notificationId;

    NotificationChannelType(String channelId, String channelName, int notificationId) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.notificationId = notificationId;
    }
}
