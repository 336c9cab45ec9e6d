/*
 * Runs one chat-item delete through the data source's deleter inside a database transaction. It
 * returns Unit so Kotlin code can call it as a Callable.
 */
package unnamed;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes one chat item by id in a transaction.
 */
public final class DeleteChatItemTask implements Callable<Unit> {
    public final LocalDataSourceImpl dao;
    public final ChatItem chatItem;

    public DeleteChatItemTask(LocalDataSourceImpl dao, ChatItem chatItem) {
        this.dao = dao;
        this.chatItem = chatItem;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            dao.chatItemDeleter.handle(chatItem);
            // Reached only if handle returns. If handle throws, endTransaction rolls the delete
            // back.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
