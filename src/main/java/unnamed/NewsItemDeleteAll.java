package unnamed;

/**
 * No WHERE clause, so every NewsItem row is removed.
 */
public final class NewsItemDeleteAll extends h12 {
    public NewsItemDeleteAll(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM NewsItem";
    }
}
