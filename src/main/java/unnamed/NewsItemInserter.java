package unnamed;

/**
 * Stores ChatMessage objects into NewsItem with the id used as given. OR REPLACE overwrites a row
 * whose key conflicts.
 */
public final class NewsItemInserter extends od0 {
    public NewsItemInserter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `NewsItem` (`id`,`title`,`text`,`sourceName`,`timestamp`,`read`,`confirmed`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        ChatMessage newsItem = (ChatMessage) entity;
        statement.q0(1, newsItem.id);
        String title = newsItem.title;
        if (title == null) {
            statement.H(2);
        } else {
            statement.x(2, title);
        }

        String text = newsItem.text;
        if (text == null) {
            statement.H(3);
        } else {
            statement.x(3, text);
        }

        String sourceName = newsItem.sourceName;
        if (sourceName == null) {
            statement.H(4);
        } else {
            statement.x(4, sourceName);
        }

        statement.q0(5, newsItem.timestamp);
        // read and confirmed go in as 1L or 0L, matching the filter in getUnreadNewsItems.
        statement.q0(6, newsItem.read ? 1L : 0L);
        statement.q0(7, newsItem.confirmed ? 1L : 0L);
    }
}
