package unnamed;

/**
 * No WHERE clause, so every ChatItem row is removed.
 */
public final class ChatItemDeleteAll extends h12 {
    public ChatItemDeleteAll(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM ChatItem";
    }
}
