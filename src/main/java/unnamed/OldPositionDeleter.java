package unnamed;

/**
 * Deletes sent positions whose timestamp is strictly below parameter 1.
 */
public final class OldPositionDeleter extends h12 {
    public OldPositionDeleter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM Position WHERE timestamp < ? AND sent = 1";
    }
}
