/*
 * Keeps positions, order status changes, extra services, inspection angles, tariffs, news and chat
 * rows in one Room database and reads them back as entity objects. A write that runs its own
 * statement here does so as beginTransaction, the helper call, setTransactionSuccessful, then
 * endTransaction in finally, so a throw leaves nothing committed. Blocking methods check
 * assertNotSuspendingTransaction before querying or opening a transaction. Suspending ones hand
 * the same work to CoroutinesRoom.execute as a Callable, and the observe methods return a Flow or
 * LiveData. The readers undo the inserters' encodings: flags as 1 or 0, enums by name or code,
 * altitude as decimal text and calcResult as JSON.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.Flow;
import timber.log.Timber;

/**
 * Implements AppDao over one RoomDatabase. Every statement helper below is built on that same
 * instance, so all reads and writes go through it.
 */
public final class LocalDataSourceImpl implements AppDao {
    public final RoomDatabase database;
    /**
     * Inserters: insert acquires the helper's statement, binds one entity (or each entity of a
     * list in turn), runs executeInsert and releases the statement again.
     */
    public final PositionInserter positionInserter;
    public final OrderStatusChangeInserter orderStatusChangeInserter;
    public final ExtraServiceInserter extraServiceInserter;
    public final HitchhikeTariffInserter hitchhikeTariffInserter;
    public final InspectionAngleInserter inspectionAngleInserter;
    public final NewsItemInserter newsItemInserter;
    public final ChatItemInserter chatItemInserter;
    /**
     * Deleters and updaters for whole entities: handle binds one entity, runs executeUpdateDelete
     * and returns the changed row count, which the methods here ignore.
     */
    public final ExtraServiceDeleter extraServiceDeleter;
    public final HitchhikeTariffDeleter hitchhikeTariffDeleter;
    public final InspectionAngleDeleter inspectionAngleDeleter;
    public final ChatItemDeleter chatItemDeleter;
    public final PositionUpdater positionUpdater;
    public final OrderStatusChangeUpdater orderStatusChangeUpdater;
    /**
     * These helpers take no entity. The calling method binds any arguments on the acquired
     * statement itself and must release it afterwards, or later acquires compile a fresh statement
     * instead of reusing the cached one.
     */
    public final OldPositionDeleter oldPositionDeleter;
    public final OldOrderStatusChangeDeleter oldOrderStatusChangeDeleter;
    public final ExtraServiceCompleteAll extraServiceCompleteAll;
    public final ExtraServiceImageSentUpdater extraServiceImageSentUpdater;
    public final DoneExtraServiceDeleter doneExtraServiceDeleter;
    public final InspectionAnglePathUpdater inspectionAnglePathUpdater;
    public final InspectionAngleReadyUpdater inspectionAngleReadyUpdater;
    public final InspectionAngleSentUpdater inspectionAngleSentUpdater;
    public final NewsItemDeleteAll newsItemDeleteAll;
    public final ChatItemDeleteAll chatItemDeleteAll;

    /**
     * Building the helpers runs no SQL; each one compiles its statement the first time it is
     * acquired.
     */
    public LocalDataSourceImpl(RoomDatabase database) {
        this.database = database;
        this.positionInserter = new PositionInserter(database);
        this.orderStatusChangeInserter = new OrderStatusChangeInserter(database);
        this.extraServiceInserter = new ExtraServiceInserter(database);
        this.hitchhikeTariffInserter = new HitchhikeTariffInserter(database);
        this.inspectionAngleInserter = new InspectionAngleInserter(database);
        this.newsItemInserter = new NewsItemInserter(database);
        this.chatItemInserter = new ChatItemInserter(database);
        this.extraServiceDeleter = new ExtraServiceDeleter(database);
        this.hitchhikeTariffDeleter = new HitchhikeTariffDeleter(database);
        this.inspectionAngleDeleter = new InspectionAngleDeleter(database);
        this.chatItemDeleter = new ChatItemDeleter(database);
        this.positionUpdater = new PositionUpdater(database);
        this.orderStatusChangeUpdater = new OrderStatusChangeUpdater(database);
        this.oldPositionDeleter = new OldPositionDeleter(database);
        this.oldOrderStatusChangeDeleter = new OldOrderStatusChangeDeleter(database);
        this.extraServiceCompleteAll = new ExtraServiceCompleteAll(database);
        this.extraServiceImageSentUpdater = new ExtraServiceImageSentUpdater(database);
        this.doneExtraServiceDeleter = new DoneExtraServiceDeleter(database);
        this.inspectionAnglePathUpdater = new InspectionAnglePathUpdater(database);
        this.inspectionAngleReadyUpdater = new InspectionAngleReadyUpdater(database);
        this.inspectionAngleSentUpdater = new InspectionAngleSentUpdater(database);
        this.newsItemDeleteAll = new NewsItemDeleteAll(database);
        this.chatItemDeleteAll = new ChatItemDeleteAll(database);
    }

    /**
     * Runs inside the Callable handed to CoroutinesRoom.execute together with the continuation. The whole list goes
     * through one insert call between beginTransaction and setTransactionSuccessful.
     */
    @Override
    public final Object insertNewsItems(final List<NewsMessage> list, Continuation<? super Unit> continuation) {
        // The true flag makes Room run the callable on its transaction executor. The flag does not
        // begin a transaction, which is why the callable opens one itself.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                LocalDataSourceImpl.this.database.beginTransaction();

                // setTransactionSuccessful is reached only when insert returns normally.
                // endTransaction sits in finally, so a throwing insert still reaches it.
                try {
                    // insert on a list binds and runs the statement once per item. An empty list
                    // writes nothing and the transaction still commits, and if two items share an
                    // id, OR REPLACE leaves the later one stored.
                    LocalDataSourceImpl.this.newsItemInserter.insert(list);
                    LocalDataSourceImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LocalDataSourceImpl.this.database.endTransaction();
                }

            }
        }, continuation);
    }

    @Override
    public final Object clearNewsItems(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                // The statement is taken before beginTransaction so that the finally block can always hand it
                // back.
                SupportSQLiteStatement statement = LocalDataSourceImpl.this.newsItemDeleteAll.acquire();

                LocalDataSourceImpl.this.database.beginTransaction();

                try {
                    // Deletes every NewsItem row; the count is discarded, and an empty table
                    // simply yields 0 without error.
                    statement.executeUpdateDelete();
                    LocalDataSourceImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction runs first and the statement is released after it, on
                    // both the success and the failure path.
                    LocalDataSourceImpl.this.database.endTransaction();
                    LocalDataSourceImpl.this.newsItemDeleteAll.release(statement);
                }

            }
        }, continuation);
    }

    /**
     * Reads synchronously, with no continuation, unlike the CoroutinesRoom-based methods. Returns an empty
     * list, never null, when no row matches.
     */
    @Override
    public final ArrayList getUnreadNewsItems() {
        // Selects rows with read = 1 and confirmed = 0. The query has no placeholders, so it is
        // acquired with an argument count of 0.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM NewsItem WHERE read = 1 AND confirmed = 0", 0);
        // Room throws IllegalStateException here when a blocking call comes from a coroutine
        // context carrying a suspending transaction while the current thread is not inside that
        // transaction. The other blocking methods make the same check.
        this.database.assertNotSuspendingTransaction();
        // false skips DBUtil's in-memory copy of the result, and the null means the query is run
        // with no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        ArrayList<NewsMessage> newsItems;
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a renamed column fails here instead of returning
            // wrong data.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceName");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int readIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read");
            int confirmedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "confirmed");
            newsItems = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                // isNull is checked first so that a NULL text column maps to a null field.
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                String source = cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex);
                long timestamp = cursor.getLong(timestampIndex);
                // Flags are decoded with != 0, so 1 or any other non-zero value reads as true and
                // only 0 reads as false.
                boolean read = cursor.getInt(readIndex) != 0;
                boolean confirmed = cursor.getInt(confirmedIndex) != 0;

                newsItems.add(new NewsMessage(id, title, message, source, timestamp, read, confirmed));
            }
        } finally {
            // Closing the cursor and releasing the query sit in finally, so both happen even if reading a
            // row throws.
            cursor.close();
            statement.release();
        }
        return newsItems;
    }

    /**
     * Newest timestamp first. Only NewsItem is listed in tables, so it is the only table named to
     * createFlow.
     */
    @Override
    public final Flow observeNewsItems() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM NewsItem ORDER BY timestamp DESC", 0);
        String[] tables = {"NewsItem"};
        NotificationsQuery callable = new NotificationsQuery(this, statement);
        // false runs each re-query on Room's query executor. The Flow emits when it is collected
        // and again after each committed write to NewsItem, so insertNewsItems and clearNewsItems
        // both cause a new emission.
        return CoroutinesRoom.createFlow(this.database, false, tables, callable);
    }

    @Override
    public final Object insertChatItem(final ChatItem chatItem, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                LocalDataSourceImpl.this.database.beginTransaction();

                try {
                    // Writes one row. ChatItemInserter uses OR REPLACE, so inserting an item whose
                    // id is already stored overwrites that row.
                    LocalDataSourceImpl.this.chatItemInserter.insert(chatItem);
                    LocalDataSourceImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LocalDataSourceImpl.this.database.endTransaction();
                }

            }
        }, continuation);
    }

    @Override
    public final Flow observeChatItems() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ChatItem ORDER BY timestamp DESC", 0);
        String[] tables = {"ChatItem"};
        ChatItemsQuery callable = new ChatItemsQuery(this, statement);
        // Rows come newest first and are re-read after each committed write to ChatItem, for
        // example one from insertChatItem or clearChatItems.
        return CoroutinesRoom.createFlow(this.database, false, tables, callable);
    }

    /**
     * Returns unsent items oldest first, in timestamp order. Runs through CoroutinesRoom.execute with a new
     * CancellationSignal on each call.
     */
    @Override
    public final Object getUnsentChatItems(Continuation<? super List<ChatItem>> continuation) {
        // The query is acquired here, outside the callable. It is released in the callable's
        // finally once the rows have been read.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ChatItem WHERE sent = 0 ORDER BY timestamp", 0);
        // false picks Room's query executor, because this call only reads.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                // Running the query inside the callable keeps the read on Room's executor rather
                // than on the caller's thread.
                Cursor cursor = DBUtil.query(LocalDataSourceImpl.this.database, statement, false, null);

                ArrayList<ChatItem> items;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int filenameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
                    int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
                    int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
                    items = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        // ChatItem ids are text, unlike the numeric ids of the other tables, so a
                        // NULL id maps to null.
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        int type = cursor.getInt(typeIndex);
                        String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                        long timestamp = cursor.getLong(timestampIndex);
                        String filename = cursor.isNull(filenameIndex) ? null : cursor.getString(filenameIndex);
                        String mimeType = cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex);
                        // width and height stay null for NULL columns instead of defaulting to 0,
                        // matching how ChatItemInserter binds them.
                        Integer width = cursor.isNull(widthIndex) ? null : Integer.valueOf(cursor.getInt(widthIndex));
                        Integer height = null;
                        if (!cursor.isNull(heightIndex)) {
                            height = cursor.getInt(heightIndex);
                        }
                        boolean sent = cursor.getInt(sentIndex) != 0;

                        items.add(new ChatItem(id, type, content, timestamp, filename, mimeType, width, height, sent, false));
                    }
                } finally {
                    cursor.close();
                    statement.release();
                }
                return items;
            }
        }, continuation);
    }

    /**
     * Delegates to InsertInspectionAnglesTask under CoroutinesRoom.execute.
     */
    @Override
    public final Object insertInspectionAngles(List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertInspectionAnglesTask(this, list), continuation);
    }

    /**
     * Asserts before beginTransaction. setTransactionSuccessful is reached only if the write returns
     * normally, and endTransaction always runs. The other
     * synchronous writers follow the same order.
     */
    @Override
    public final void updatePosition(Position position) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // handle binds the Position through PositionUpdater and rewrites the row with its id.
            // The count is ignored, so an id that is not stored changes nothing and raises
            // nothing.
            this.positionUpdater.handle(position);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public final Position getUnsentPosition() {
        // ORDER BY timestamp with LIMIT 1 picks the oldest unsent position. When every position is
        // sent the cursor is empty, moveToFirst is false and null is returned.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Position WHERE sent = 0 ORDER BY timestamp LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        Position position = null;
        try {
            // These names must match the columns PositionInserter writes; a missing one throws
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            int inaccuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inaccuracy");
            int altitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "altitude");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int inTownIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inTown");
            int taxingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taxing");
            int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                double latitude = cursor.getDouble(latitudeIndex);
                double longitude = cursor.getDouble(longitudeIndex);
                // direction is nullable, so a NULL column gives a null Float rather than 0.
                Float direction = cursor.isNull(directionIndex) ? null : Float.valueOf(cursor.getFloat(directionIndex));
                float inaccuracy = cursor.getFloat(inaccuracyIndex);
                String altitudeText;
                if (cursor.isNull(altitudeIndex)) {
                    altitudeText = null;
                } else {
                    altitudeText = cursor.getString(altitudeIndex);
                }
                // Altitude is stored as decimal text, so new BigDecimal restores the exact value
                // and scale: "250.50" gives 250.50 with scale 2. Text that does not parse as a
                // number throws NumberFormatException.
                BigDecimal altitude = altitudeText != null ? new BigDecimal(altitudeText) : null;
                long timestamp = cursor.getLong(timestampIndex);
                // inTown is stored as an integer code; fromCode maps it back to the value that
                // PositionInserter encoded with toCode.
                Position.PositionViewType inTown = Position.PositionViewType.fromCode(cursor.getInt(inTownIndex));
                boolean taxing = cursor.getInt(taxingIndex) != 0;
                position = new Position(id, latitude, longitude, direction, inaccuracy, altitude, timestamp, inTown, taxing);
                // sent is assigned after construction because the constructor shown takes no sent
                // argument.
                position.sent = cursor.getInt(sentIndex) != 0;
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return position;
    }

    @Override
    public final void insertPosition(Position position) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // PositionInserter aborts on a key conflict. The exception passes through this finally
            // without setTransactionSuccessful, so nothing is committed.
            this.positionInserter.insert(position);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public final ArrayList getPositionsBetween(long from, long to) {
        // BETWEEN includes both ends: with from = 1000 and to = 2000, rows at 1000 and at 2000 are
        // both returned, sent or not, oldest first. If from is greater than to, no row matches.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Position WHERE timestamp BETWEEN ? AND ? ORDER BY timestamp", 2);
        statement.bindLong(1, from);
        statement.bindLong(2, to);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        ArrayList<Position> positions;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            int inaccuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inaccuracy");
            int altitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "altitude");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int inTownIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inTown");
            int taxingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taxing");
            int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
            positions = new ArrayList<>(cursor.getCount());

            // Each row goes through the same decoding as getUnsentPosition, so a change of column
            // encoding has to be made in both readers.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                double latitude = cursor.getDouble(latitudeIndex);
                double longitude = cursor.getDouble(longitudeIndex);
                Float direction = cursor.isNull(directionIndex) ? null : Float.valueOf(cursor.getFloat(directionIndex));
                float inaccuracy = cursor.getFloat(inaccuracyIndex);
                String altitudeText;
                if (cursor.isNull(altitudeIndex)) {
                    altitudeText = null;
                } else {
                    altitudeText = cursor.getString(altitudeIndex);
                }
                BigDecimal altitude = altitudeText == null ? null : new BigDecimal(altitudeText);
                long timestamp = cursor.getLong(timestampIndex);
                Position.PositionViewType inTown = Position.PositionViewType.fromCode(cursor.getInt(inTownIndex));
                boolean taxing = cursor.getInt(taxingIndex) != 0;
                Position position = new Position(id, latitude, longitude, direction, inaccuracy, altitude, timestamp, inTown, taxing);
                position.sent = cursor.getInt(sentIndex) != 0;
                positions.add(position);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return positions;
    }

    @Override
    public final void deleteHitchhikeTariff(HitchhikeTariff hitchhikeTariff) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Deletes by the tariff's id only; the other fields of the argument are not compared.
            this.hitchhikeTariffDeleter.handle(hitchhikeTariff);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public final void insertHitchhikeTariff(HitchhikeTariff hitchhikeTariff) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // HitchhikeTariffInserter turns an id of 0 into NULL and replaces a stored tariff
            // whose id matches.
            this.hitchhikeTariffInserter.insert(hitchhikeTariff);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public final LiveData observeHitchhikeTariffs() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM HitchhikeTariff", 0);
        // The invalidation tracker's LiveData runs the query while it has active observers and
        // re-runs it after each committed write to HitchhikeTariff, such as deleteHitchhikeTariff
        // or insertHitchhikeTariff.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"HitchhikeTariff"}, new HitchhikeTariffsQuery(this, statement));
    }

    @Override
    public final LiveData observeInspectionAngles(String sessionId) {
        // Rows come back in id order within the session.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM InspectionAngle WHERE sessionId = ? ORDER BY id", 1);
        // A null session binds NULL, and sessionId = NULL is never true in SQL, so that LiveData's
        // query matches no rows.
        if (sessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, sessionId);
        }

        return this.database.getInvalidationTracker().createLiveData(new String[]{"InspectionAngle"}, new InspectionAnglesQuery(this, statement));
    }

    /**
     * Reads angles whose sessionId differs from the argument, through CoroutinesRoom.execute with a new
     * CancellationSignal.
     */
    @Override
    public final Object getInspectionAnglesNotInSession(String sessionId, Continuation continuation) {
        // != also leaves out rows whose sessionId is NULL, since comparing with NULL gives NULL.
        // With sessionId "A", rows of session "B" match but rows with no session do not.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM InspectionAngle WHERE sessionId != ?", 1);
        statement.bindString(1, sessionId);
        // This is the same callable type that observeInspectionAngles uses, run here once through
        // execute instead of behind a LiveData.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new InspectionAnglesQuery(this, statement), continuation);
    }

    /**
     * Deletes the given angles by id in one transaction.
     */
    @Override
    public final Object deleteInspections(final List<InspectionAngle> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                LocalDataSourceImpl.this.database.beginTransaction();
                try {
                    // handleMultiple binds and runs the delete once per angle. An empty list
                    // deletes nothing and still commits, and an angle whose id is not stored is
                    // skipped without error.
                    LocalDataSourceImpl.this.inspectionAngleDeleter.handleMultiple(list);
                    LocalDataSourceImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LocalDataSourceImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final ArrayList getReadyUnsentInspectionAngles() {
        // Returns angles that markInspectionAnglesReady has set ready and that
        // markInspectionAngleSent has not yet marked sent. Their order is unspecified because the
        // query has no ORDER BY.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM InspectionAngle WHERE ready = 1 AND sent = 0", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        ArrayList<InspectionAngle> angles;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int filepathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filepath");
            int readyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ready");
            int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
            angles = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String sessionId = cursor.isNull(sessionIdIndex) ? null : cursor.getString(sessionIdIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String filepath = cursor.isNull(filepathIndex) ? null : cursor.getString(filepathIndex);
                boolean ready = cursor.getInt(readyIndex) != 0;
                boolean sent = cursor.getInt(sentIndex) != 0;
                angles.add(new InspectionAngle(id, sessionId, name, filepath, ready, sent));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return angles;
    }

    /**
     * The id is bound before beginTransaction, so only the statement run sits inside the try. The statement is
     * released after endTransaction, in finally.
     */
    @Override
    public final void markInspectionAngleSent(long id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.inspectionAngleSentUpdater.acquire();
        statement.bindLong(1, id);
        this.database.beginTransaction();

        try {
            // Matches on id; an id that is not stored changes no row and raises nothing.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.inspectionAngleSentUpdater.release(statement);
        }

    }

    @Override
    public final void markInspectionAnglesReady(String sessionId) {
        this.database.assertNotSuspendingTransaction();
        // The session id is bound before the transaction opens, so only executeUpdateDelete sits
        // inside the try.
        SupportSQLiteStatement statement = this.inspectionAngleReadyUpdater.acquire();
        // A null session binds NULL, which matches no rows, so nothing is marked ready.
        if (sessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, sessionId);
        }

        this.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.inspectionAngleReadyUpdater.release(statement);
        }
    }

    @Override
    public final void updateInspectionAnglePath(long id, String filepath) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.inspectionAnglePathUpdater.acquire();
        // A null filepath is stored as NULL rather than rejected.
        if (filepath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, filepath);
        }

        // The id goes to position 2 because the SET placeholder comes first in the query.
        statement.bindLong(2, id);
        this.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.inspectionAnglePathUpdater.release(statement);
        }

    }

    @Override
    public final void insertInspectionAngle(InspectionAngle inspectionAngle) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // The angle's id is used as given, and a stored angle with the same key is replaced,
            // since InspectionAngleInserter has OR REPLACE and no nullif.
            this.inspectionAngleInserter.insert(inspectionAngle);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Runs the inserter's acquire, bind and release steps by hand instead of calling insert, so the
     * value from executeInsert can
     * be returned as the row id.
     */
    @Override
    public final long insertOrderStatusChange(OrderStatusChange orderStatusChange) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long rowId;
        try {
            OrderStatusChangeInserter inserter = this.orderStatusChangeInserter;
            SupportSQLiteStatement statement = inserter.acquire();
            // The inner finally releases the statement before setTransactionSuccessful. If bind or
            // executeInsert throws, that is skipped and only endTransaction runs.
            try {
                inserter.bind(statement, orderStatusChange);
                // executeInsert returns the row id of the new row. Under OR ABORT a conflicting
                // key throws instead, and rowId is never read.
                rowId = statement.executeInsert();
            } finally {
                inserter.release(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return rowId;
    }

    @Override
    public final void updateOrderStatusChange(OrderStatusChange orderStatusChange) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Rewrites every column of the stored change with the same id, sent included. With
            // sent set to true on the object, the row drops out of getUnsentOrderStatusChange's
            // sent = 0 query.
            this.orderStatusChangeUpdater.handle(orderStatusChange);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public final OrderStatusChange getUnsentOrderStatusChange() {
        // Picks the oldest unsent change by timestamp, or returns null when every stored change is
        // sent.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM OrderStatusChange WHERE sent = 0 ORDER BY timestamp LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        OrderStatusChange change = null;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
            int orderStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderStatus");
            int taxingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taxing");
            int commentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            int calcResultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "calcResult");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                long orderId = cursor.getLong(orderIdIndex);
                String statusName;
                if (cursor.isNull(orderStatusIndex)) {
                    statusName = null;
                } else {
                    statusName = cursor.getString(orderStatusIndex);
                }
                // valueOf rebuilds the enum from the stored name and throws
                // IllegalArgumentException for a name that no constant has.
                Order.OrderStatus orderStatus = statusName == null ? null : Order.OrderStatus.valueOf(statusName);
                Integer taxingValue;
                if (cursor.isNull(taxingIndex)) {
                    taxingValue = null;
                } else {
                    taxingValue = cursor.getInt(taxingIndex);
                }
                // taxing comes back in three states: NULL gives null, 0 gives FALSE and any other
                // value gives TRUE.
                Boolean taxing = taxingValue == null ? null : Boolean.valueOf(taxingValue.intValue() != 0);
                String comment = cursor.isNull(commentIndex) ? null : cursor.getString(commentIndex);
                String calcResultJson = !cursor.isNull(calcResultIndex) ? cursor.getString(calcResultIndex) : null;
                // calcResult is JSON text, and the possibly null string goes straight to
                // AppConfig.json.fromJson.
                FareBreakdown calcResult = AppConfig.json.fromJson(calcResultJson, FareBreakdown.class);
                long timestamp = cursor.getLong(timestampIndex);
                change = new OrderStatusChange(id, orderId, orderStatus, taxing, comment, calcResult, timestamp);
                change.sent = cursor.getInt(sentIndex) != 0;
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return change;
    }

    /**
     * Logs, then launches ClearCompanyDataTask on GlobalScope and the IO dispatcher. This method runs no
     * statement itself.
     */
    @Override
    public final void clearCompanyData() {
        // Timber only writes this debug line when a Timber tree has been planted.
        Timber.d("clearCompanyData");
        // launch returns at once and ClearCompanyDataTask runs later on an IO thread. When
        // clearCompanyData returns the rows may still be present, and an exception thrown in the
        // task does not reach this caller.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ClearCompanyDataTask(this));
    }

    @Override
    public final void markAllExtraServicesCompleted() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.extraServiceCompleteAll.acquire();
        this.database.beginTransaction();

        try {
            // The update has no WHERE, so it changes every row. Afterwards
            // getUncompletedExtraServices finds nothing, and rows without an image match
            // deleteDoneExtraServices.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.extraServiceCompleteAll.release(statement);
        }

    }

    @Override
    public final void insertExtraService(OrderRequest extraService) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // ExtraServiceInserter aborts on a key conflict, so an OrderRequest whose requestId is
            // already stored throws and nothing is committed. A requestId of 0 becomes NULL first.
            this.extraServiceInserter.insert(extraService);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Deletes only sent rows strictly older than before, and returns the count from executeUpdateDelete. With before
     * = 5000, a sent row at 4999 is removed, one at 5000 is kept, and every unsent row is kept.
     */
    @Override
    public final int deleteOldPositions(long before) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.oldPositionDeleter.acquire();
        statement.bindLong(1, before);
        this.database.beginTransaction();

        int deleted;
        try {
            deleted = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.oldPositionDeleter.release(statement);
        }

        return deleted;
    }

    @Override
    public final void markExtraServiceImageSent(long id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.extraServiceImageSentUpdater.acquire();
        statement.bindLong(1, id);
        this.database.beginTransaction();

        try {
            // Sets imageSent on the row with this id. After that,
            // getCompletedExtraServicesNotImageSent no longer returns the row and
            // deleteDoneExtraServices removes it.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.extraServiceImageSentUpdater.release(statement);
        }

    }

    @Override
    public final int deleteOldOrderStatusChanges(long before) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.oldOrderStatusChangeDeleter.acquire();
        // Same rule as deleteOldPositions, applied to OrderStatusChange: with before = 3000, a
        // sent change at 2999 is deleted, one at 3000 is kept, and unsent changes are kept.
        statement.bindLong(1, before);
        this.database.beginTransaction();

        int deleted;
        try {
            deleted = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.oldOrderStatusChangeDeleter.release(statement);
        }

        return deleted;
    }

    /**
     * Delegates to DeleteExtraServicesTask under CoroutinesRoom.execute.
     */
    @Override
    public final Object deleteExtraServices(List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DeleteExtraServicesTask(this, list), continuation);
    }

    @Override
    public final void deleteExtraService(OrderRequest extraService) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Deletes by requestId, the value ExtraServiceInserter wrote into id; the other fields
            // are not compared.
            this.extraServiceDeleter.handle(extraService);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public final ArrayList getCompletedExtraServicesNotImageSent() {
        // Selects completed rows that hold an image not yet sent. These are exactly the completed
        // rows that deleteDoneExtraServices keeps, until markExtraServiceImageSent sets imageSent
        // to 1.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from ExtraService WHERE completed = 1 AND image IS NOT NULL AND imageSent = 0", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        ArrayList<OrderRequest> orderRequests;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            int maxCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxCount");
            int maxPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxPrice");
            int reqFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqFile");
            int completedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completed");
            int imageSentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageSent");
            int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            orderRequests = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String image = cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex);
                long groupId = cursor.getLong(groupIdIndex);
                Integer maxCount = cursor.isNull(maxCountIndex) ? null : Integer.valueOf(cursor.getInt(maxCountIndex));
                // maxCount, maxPrice and price are nullable and come back as null boxes, not as 0.
                Long maxPrice = cursor.isNull(maxPriceIndex) ? null : Long.valueOf(cursor.getLong(maxPriceIndex));
                boolean reqFile = cursor.getInt(reqFileIndex) != 0;
                boolean completed = cursor.getInt(completedIndex) != 0;
                boolean imageSent = cursor.getInt(imageSentIndex) != 0;
                String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                Long price = cursor.isNull(priceIndex) ? null : Long.valueOf(cursor.getLong(priceIndex));

                // The constructor order differs from the column order: text and price come before
                // image. A new column therefore has to be placed by its constructor position, not
                // by its column position.
                orderRequests.add(new OrderRequest(id, text, price, image, groupId, maxCount, maxPrice, reqFile, completed, imageSent));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return orderRequests;
    }

    @Override
    public final ArrayList getUncompletedExtraServices() {
        // Selects rows with completed = 0, highest id first.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from ExtraService WHERE completed = 0 ORDER BY id DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        ArrayList<OrderRequest> orderRequests;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            int maxCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxCount");
            int maxPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxPrice");
            int reqFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqFile");
            int completedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completed");
            int imageSentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageSent");
            int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            orderRequests = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String image = cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex);
                long groupId = cursor.getLong(groupIdIndex);
                Integer maxCount = cursor.isNull(maxCountIndex) ? null : Integer.valueOf(cursor.getInt(maxCountIndex));
                Long maxPrice = cursor.isNull(maxPriceIndex) ? null : Long.valueOf(cursor.getLong(maxPriceIndex));
                boolean reqFile = cursor.getInt(reqFileIndex) != 0;
                boolean completed = cursor.getInt(completedIndex) != 0;
                boolean imageSent = cursor.getInt(imageSentIndex) != 0;
                String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                Long price = cursor.isNull(priceIndex) ? null : Long.valueOf(cursor.getLong(priceIndex));

                orderRequests.add(new OrderRequest(id, text, price, image, groupId, maxCount, maxPrice, reqFile, completed, imageSent));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return orderRequests;
    }

    @Override
    public final int deleteDoneExtraServices() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.doneExtraServiceDeleter.acquire();
        this.database.beginTransaction();

        int deleted;
        try {
            // Returns how many rows the delete removed. A row with an image that is completed but
            // not imageSent is kept: image set, completed 1, imageSent 0 survives.
            deleted = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.doneExtraServiceDeleter.release(statement);
        }

        return deleted;
    }

    @Override
    public final ArrayList getOrderStatusChangesByOrder(long orderIdParam) {
        // Returns all changes of one order, sent or not, oldest first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM OrderStatusChange WHERE orderId = ? ORDER BY timestamp", 1);
        statement.bindLong(1, orderIdParam);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        ArrayList<OrderStatusChange> changes;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
            int orderStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderStatus");
            int taxingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taxing");
            int commentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
            int calcResultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "calcResult");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
            changes = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                long orderId = cursor.getLong(orderIdIndex);
                // calcResultJson stays null unless the column holds text, so a row with no
                // calcResult hands null to AppConfig.json.fromJson.
                String calcResultJson = null;
                String statusName;
                if (cursor.isNull(orderStatusIndex)) {
                    statusName = null;
                } else {
                    statusName = cursor.getString(orderStatusIndex);
                }
                Order.OrderStatus orderStatus = statusName == null ? null : Order.OrderStatus.valueOf(statusName);
                Integer taxingValue;
                if (cursor.isNull(taxingIndex)) {
                    taxingValue = null;
                } else {
                    taxingValue = cursor.getInt(taxingIndex);
                }
                Boolean taxing = taxingValue == null ? null : Boolean.valueOf(taxingValue.intValue() != 0);
                String comment = cursor.isNull(commentIndex) ? null : cursor.getString(commentIndex);
                if (!cursor.isNull(calcResultIndex)) {
                    calcResultJson = cursor.getString(calcResultIndex);
                }
                FareBreakdown calcResult = AppConfig.json.fromJson(calcResultJson, FareBreakdown.class);
                long timestamp = cursor.getLong(timestampIndex);
                OrderStatusChange change = new OrderStatusChange(id, orderId, orderStatus, taxing, comment, calcResult, timestamp);
                change.sent = cursor.getInt(sentIndex) != 0;
                changes.add(change);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return changes;
    }

    @Override
    public final Object clearChatItems(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                database, true, new Callable() {
                    @Override
                    public final Object call() {
                        // Follows the same acquire, transaction and release order as
                        // clearNewsItems, here on ChatItemDeleteAll. A Flow from observeChatItems
                        // emits again after the delete commits.
                        SupportSQLiteStatement statement = chatItemDeleteAll.acquire();

                        database.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            chatItemDeleteAll.release(statement);
                        }
                    }
                }, continuation);
    }

    /**
     * Delegates to DeleteChatItemTask under CoroutinesRoom.execute.
     */
    @Override
    public final Object deleteChatItem(ChatItem chatItem, Continuation continuation) {
        return CoroutinesRoom.execute(
                database, true, new DeleteChatItemTask(this, chatItem), continuation);
    }
}
