package unnamed;

/**
 * ChatItem ids are strings and are bound as text; a null id takes the H branch.
 */
public final class ChatItemDeleter extends od0 {
    public ChatItemDeleter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM `ChatItem` WHERE `id` = ?";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        String id = ((ChatItem) entity).id;
        if (id == null) {
            statement.H(1);
        } else {
            statement.x(1, id);
        }

    }
}
