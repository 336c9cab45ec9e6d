package unnamed;

/**
 * The string id is used as given, with no nullif. OR REPLACE overwrites a row whose key conflicts,
 * so re-inserting an item updates it.
 */
public final class ChatItemInserter extends od0 {
    public ChatItemInserter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `ChatItem` (`id`,`type`,`content`,`timestamp`,`filename`,`mimeType`,`width`,`height`,`sent`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        ChatItem chatItem = (ChatItem) entity;
        String id = chatItem.id;
        if (id == null) {
            statement.H(1);
        } else {
            statement.x(1, id);
        }

        statement.q0(2, chatItem.type);
        String content = chatItem.content;
        if (content == null) {
            statement.H(3);
        } else {
            statement.x(3, content);
        }

        statement.q0(4, chatItem.timestamp);
        String filename = chatItem.filename;
        if (filename == null) {
            statement.H(5);
        } else {
            statement.x(5, filename);
        }

        String mimeType = chatItem.mimeType;
        if (mimeType == null) {
            statement.H(6);
        } else {
            statement.x(6, mimeType);
        }

        // width and height stay NULL when absent rather than 0, and read back as null.
        Integer width = chatItem.width;
        if (width == null) {
            statement.H(7);
        } else {
            statement.q0(7, width.intValue());
        }

        Integer height = chatItem.height;
        if (height == null) {
            statement.H(8);
        } else {
            statement.q0(8, height.intValue());
        }

        // sent goes in as 1L or 0L; getUnsentChatItems selects on sent = 0.
        statement.q0(9, chatItem.sent ? 1L : 0L);
    }
}
