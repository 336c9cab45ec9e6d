/*
 * Runs one of two steps on the event store, chosen by the operation code. Code 0 takes an
 * SQLiteDatabase, deletes all dropped-event rows and stamps the metrics upload time from the
 * store's clock. Any other code takes a cursor and records each row as a dropped event for
 * reaching max retries. Both return null.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseOperation
    implements EventStore.Operation
{
    public final int operation;
    public final EventStore store;

    public DatabaseOperation(EventStore store, int operation)
    {
        this.operation = operation;
        this.store = store;
    }

    @Override
    public final Object apply(Object input)
    {
        switch (operation)
        {
            case 0:
            {
                SQLiteDatabase database = (SQLiteDatabase) input;
                database.compileStatement("DELETE FROM log_event_dropped").execute();
                // The clock reading is concatenated into the SQL text, so the stored time is the
                // moment apply runs.
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute();
                return null;
            }
            default:
            {
                Cursor cursor = (Cursor) input;
                while (cursor.moveToNext())
                {
                    // Column 0 is read as the count and column 1 as the source, so the query
                    // behind this cursor must select them in that order.
                    int count = cursor.getInt(0);
                    String source = cursor.getString(1);
                    store.recordDroppedEvent(count, DroppedEvent.DropReason.MAX_RETRIES_REACHED, source);
                }
                return null;
            }
        }
    }
}
