package unnamed;

public final class NotificationEvent extends BaseEvent {
    private final String notificationId;

    /**
     * The name argument becomes notificationId, and id goes to the base event.
     */
    public NotificationEvent(String id, String name) {
        super(id);
        this.notificationId = name;
    }
}
