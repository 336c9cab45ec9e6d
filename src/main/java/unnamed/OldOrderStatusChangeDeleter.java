package unnamed;

/**
 * Deletes sent changes whose timestamp is strictly below parameter 1.
 */
public final class OldOrderStatusChangeDeleter extends h12 {
    public OldOrderStatusChangeDeleter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM OrderStatusChange WHERE timestamp < ? AND sent = 1";
    }
}
