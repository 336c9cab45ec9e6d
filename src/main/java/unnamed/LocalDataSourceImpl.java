package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements AppDao over one ou1 database. Every statement helper below is built on that same
 * instance, so all reads and writes go through it.
 */
public final class LocalDataSourceImpl implements AppDao {
    public final ou1 database;
    public final PositionInserter positionInserter;
    public final OrderStatusChangeInserter orderStatusChangeInserter;
    public final ExtraServiceInserter extraServiceInserter;
    public final HitchhikeTariffInserter hitchhikeTariffInserter;
    public final InspectionAngleInserter inspectionAngleInserter;
    public final NewsItemInserter newsItemInserter;
    public final ChatItemInserter chatItemInserter;
    public final ExtraServiceDeleter extraServiceDeleter;
    public final HitchhikeTariffDeleter hitchhikeTariffDeleter;
    public final InspectionAngleDeleter inspectionAngleDeleter;
    public final ChatItemDeleter chatItemDeleter;
    public final PositionUpdater positionUpdater;
    public final OrderStatusChangeUpdater orderStatusChangeUpdater;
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
     * Builds one helper per statement kind up front. Each one is reused for every call on this
     * object.
     */
    public LocalDataSourceImpl(ou1 database) {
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
     * Runs inside the Callable handed to h0.c together with the continuation. The whole list goes
     * through one g call between c and k.
     */
    @Override
    public final Object insertNewsItems(final List<ChatMessage> list, tz<? super re2> continuation) {
        return h0.c(this.database, new Callable() {
            @Override
            public final Object call() {
                LocalDataSourceImpl.this.database.c();

                // k is reached only when g returns normally. i sits in finally, so a throwing
                // insert skips k but still reaches i.
                try {
                    LocalDataSourceImpl.this.newsItemInserter.g(list);
                    LocalDataSourceImpl.this.database.k();
                    return re2.a;
                } finally {
                    LocalDataSourceImpl.this.database.i();
                }

            }
        }, continuation);
    }

    /**
     * Clears NewsItem through the shared NewsItemDeleteAll statement.
     */
    @Override
    public final Object clearNewsItems(tz<? super re2> continuation) {
        return h0.c(this.database, new Callable() {
            @Override
            public final Object call() {
                // The statement is taken before c so that the finally block can always hand it
                // back.
                o52 acquire = LocalDataSourceImpl.this.newsItemDeleteAll.a();

                LocalDataSourceImpl.this.database.c();

                try {
                    acquire.C();
                    LocalDataSourceImpl.this.database.k();
                    return re2.a;
                } finally {
                    // i runs first and the statement is handed back with c(acquire) after it, on
                    // both the success and the failure path.
                    LocalDataSourceImpl.this.database.i();
                    LocalDataSourceImpl.this.newsItemDeleteAll.c(acquire);
                }

            }
        }, continuation);
    }

    /**
     * Reads synchronously, with no continuation, unlike the h0-based methods. Returns an empty
     * list, never null, when no row matches.
     */
    @Override
    public final ArrayList getUnreadNewsItems() {
        final qu1 acquire = qu1.c(0, "SELECT * FROM NewsItem WHERE read = 1 AND confirmed = 0");
        this.database.b();
        Cursor query = p30.a(this.database, acquire);

        ArrayList<ChatMessage> cis;
        try {
            // Column indexes are looked up once by name before the loop, so the mapping does not
            // depend on the table's column order.
            int idIndex = c30.a(query, "id");
            int titleIndex = c30.a(query, "title");
            int messageIndex = c30.a(query, "text");
            int sourceIndex = c30.a(query, "sourceName");
            int timestampIndex = c30.a(query, "timestamp");
            int readIndex = c30.a(query, "read");
            int confirmedIndex = c30.a(query, "confirmed");
            // The capacity is the row count, so the list does not grow while it fills.
            cis = new ArrayList<>(query.getCount());

            while (query.moveToNext()) {
                long id = query.getLong(idIndex);
                // Text columns are checked with isNull first so that a NULL stays null.
                String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                String message = query.isNull(messageIndex) ? null : query.getString(messageIndex);
                String source = query.isNull(sourceIndex) ? null : query.getString(sourceIndex);
                long timestamp = query.getLong(timestampIndex);
                // Flags are stored as integers, and any nonzero value reads as true.
                boolean read = query.getInt(readIndex) != 0;
                boolean confirmed = query.getInt(confirmedIndex) != 0;

                cis.add(new ChatMessage(id, title, message, source, timestamp, read, confirmed));
            }
        } finally {
            // Closing the cursor and calling t sit in finally, so both happen even if reading a
            // row throws.
            query.close();
            acquire.t();
        }
        return cis;
    }

    /**
     * Newest timestamp first. Only NewsItem is listed in tables, so it is the only table named to
     * x00.
     */
    @Override
    public final dw1 observeNewsItems() {
        qu1 acquire = qu1.c(0, "SELECT * FROM NewsItem ORDER BY timestamp DESC");
        String[] tables = {"NewsItem"};
        NotificationsQuery callable = new NotificationsQuery(this, acquire);
        x00 source = new x00(false, this.database, tables, (Callable) callable, null);
        return new dw1<>(source);
    }

    /**
     * ChatItemInserter uses INSERT OR REPLACE, so inserting an item whose key already exists
     * overwrites that row.
     */
    @Override
    public final Object insertChatItem(final ChatItem chatItem, tz<? super re2> continuation) {
        return h0.c(this.database, new Callable() {
            @Override
            public final Object call() {
                LocalDataSourceImpl.this.database.c();

                try {
                    LocalDataSourceImpl.this.chatItemInserter.f(chatItem);
                    LocalDataSourceImpl.this.database.k();
                    return re2.a;
                } finally {
                    LocalDataSourceImpl.this.database.i();
                }

            }
        }, continuation);
    }

    /**
     * Newest first, like observeNewsItems. Only ChatItem is listed in tables.
     */
    @Override
    public final dw1 observeChatItems() {
        qu1 acquire = qu1.c(0, "SELECT * FROM ChatItem ORDER BY timestamp DESC");
        String[] tables = {"ChatItem"};
        ChatItemsQuery callable = new ChatItemsQuery(this, acquire);
        x00 source = new x00(false, this.database, tables, (Callable) callable, null);
        return new dw1<>(source);
    }

    /**
     * Returns unsent items oldest first, in timestamp order. Runs through h0.b with a new
     * CancellationSignal on each call.
     */
    @Override
    public final Object getUnsentChatItems(tz<? super List<ChatItem>> continuation) {
        final qu1 acquire = qu1.c(0, "SELECT * FROM ChatItem WHERE sent = 0 ORDER BY timestamp");
        return h0.b(this.database, new CancellationSignal(), new Callable() {
            @Override
            public final Object call() {
                Cursor query = p30.a(LocalDataSourceImpl.this.database, acquire);

                ArrayList<ChatItem> cis;
                try {
                    int idIndex = c30.a(query, "id");
                    int typeIndex = c30.a(query, "type");
                    int contentIndex = c30.a(query, "content");
                    int timestampIndex = c30.a(query, "timestamp");
                    int filenameIndex = c30.a(query, "filename");
                    int mimeTypeIndex = c30.a(query, "mimeType");
                    int widthIndex = c30.a(query, "width");
                    int heightIndex = c30.a(query, "height");
                    int sentIndex = c30.a(query, "sent");
                    cis = new ArrayList<>(query.getCount());

                    while (query.moveToNext()) {
                        String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                        int type = query.getInt(typeIndex);
                        String content = query.isNull(contentIndex) ? null : query.getString(contentIndex);
                        long timestamp = query.getLong(timestampIndex);
                        String filename = query.isNull(filenameIndex) ? null : query.getString(filenameIndex);
                        String mimeType = query.isNull(mimeTypeIndex) ? null : query.getString(mimeTypeIndex);
                        // width and height stay null for NULL columns instead of defaulting to 0.
                        Integer width = query.isNull(widthIndex) ? null : Integer.valueOf(query.getInt(widthIndex));
                        Integer height = null;
                        if (!query.isNull(heightIndex)) {
                            height = query.getInt(heightIndex);
                        }
                        boolean sent = query.getInt(sentIndex) != 0;

                        // sent comes from the row, while the last constructor argument is always
                        // false for rows read here.
                        cis.add(new ChatItem(id, type, content, timestamp, filename, mimeType, width, height, sent, false));
                    }
                } finally {
                    query.close();
                    acquire.t();
                }
                return cis;
            }
        }, continuation);
    }

    /**
     * Delegates to InsertInspectionAnglesTask under h0.c.
     */
    @Override
    public final Object insertInspectionAngles(List list, InsertInspectionAnglesContinuation continuation) {
        return h0.c(this.database, new InsertInspectionAnglesTask(this, list), continuation);
    }

    /**
     * Calls b before c. k is reached only if e returns normally, and i always runs. The other
     * synchronous writers follow the same order.
     */
    @Override
    public final void updatePosition(Position position) {
        this.database.b();
        this.database.c();

        try {
            this.positionUpdater.e(position);
            this.database.k();
        } finally {
            this.database.i();
        }

    }

    /**
     * Returns the oldest unsent position, or null when every row is sent or the table is empty.
     */
    @Override
    public final Position getUnsentPosition() {
        qu1 acquire = qu1.c(0, "SELECT * FROM Position WHERE sent = 0 ORDER BY timestamp LIMIT 1");
        this.database.b();
        Cursor query = p30.a(this.database, acquire);

        Position position = null;
        try {
            int idIndex = c30.a(query, "id");
            int latitudeIndex = c30.a(query, "latitude");
            int longitudeIndex = c30.a(query, "longitude");
            int directionIndex = c30.a(query, "direction");
            int inaccuracyIndex = c30.a(query, "inaccuracy");
            int altitudeIndex = c30.a(query, "altitude");
            int timestampIndex = c30.a(query, "timestamp");
            int inTownIndex = c30.a(query, "inTown");
            int taxingIndex = c30.a(query, "taxing");
            int sentIndex = c30.a(query, "sent");
            if (query.moveToFirst()) {
                long id = query.getLong(idIndex);
                double latitude = query.getDouble(latitudeIndex);
                double longitude = query.getDouble(longitudeIndex);
                Float direction = query.isNull(directionIndex) ? null : Float.valueOf(query.getFloat(directionIndex));
                float inaccuracy = query.getFloat(inaccuracyIndex);
                String altitudeText;
                if (query.isNull(altitudeIndex)) {
                    altitudeText = null;
                } else {
                    altitudeText = query.getString(altitudeIndex);
                }
                // altitude is stored as text and parsed into BigDecimal so its digits and scale
                // survive: "120.50" comes back with scale 2. Text that is not a number makes new
                // BigDecimal throw NumberFormatException.
                BigDecimal altitude = altitudeText != null ? new BigDecimal(altitudeText) : null;
                long timestamp = query.getLong(timestampIndex);
                Position.PositionViewType inTown = ((Position.PositionViewType) null).fromCode(query.getInt(inTownIndex));
                boolean taxing = query.getInt(taxingIndex) != 0;
                position = new Position(id, latitude, longitude, direction, inaccuracy, altitude, timestamp, inTown, taxing);
                // sent is not a constructor argument, so it is set after construction.
                position.sent = query.getInt(sentIndex) != 0;
            }
        } finally {
            query.close();
            acquire.t();
        }
        return position;
    }

    @Override
    public final void insertPosition(Position position) {
        this.database.b();
        this.database.c();

        try {
            this.positionInserter.f(position);
            this.database.k();
        } finally {
            this.database.i();
        }

    }

    /**
     * BETWEEN includes both ends: from = 1000 and to = 2000 returns rows at 1000 and at 2000. from
     * > to gives an empty list. Results are in ascending timestamp order.
     */
    @Override
    public final ArrayList getPositionsBetween(long from, long to) {
        qu1 acquire = qu1.c(2, "SELECT * FROM Position WHERE timestamp BETWEEN ? AND ? ORDER BY timestamp");
        // Bind positions 1 and 2 follow the order of the two placeholders.
        acquire.q0(1, from);
        acquire.q0(2, to);
        this.database.b();
        Cursor query = p30.a(this.database, acquire);

        ArrayList<Position> positions;
        try {
            int idIndex = c30.a(query, "id");
            int latitudeIndex = c30.a(query, "latitude");
            int longitudeIndex = c30.a(query, "longitude");
            int directionIndex = c30.a(query, "direction");
            int inaccuracyIndex = c30.a(query, "inaccuracy");
            int altitudeIndex = c30.a(query, "altitude");
            int timestampIndex = c30.a(query, "timestamp");
            int inTownIndex = c30.a(query, "inTown");
            int taxingIndex = c30.a(query, "taxing");
            int sentIndex = c30.a(query, "sent");
            positions = new ArrayList<>(query.getCount());

            while (query.moveToNext()) {
                long id = query.getLong(idIndex);
                double latitude = query.getDouble(latitudeIndex);
                double longitude = query.getDouble(longitudeIndex);
                Float direction = query.isNull(directionIndex) ? null : Float.valueOf(query.getFloat(directionIndex));
                float inaccuracy = query.getFloat(inaccuracyIndex);
                String altitudeText;
                if (query.isNull(altitudeIndex)) {
                    altitudeText = null;
                } else {
                    altitudeText = query.getString(altitudeIndex);
                }
                BigDecimal altitude = altitudeText == null ? null : new BigDecimal(altitudeText);
                long timestamp = query.getLong(timestampIndex);
                Position.PositionViewType inTown = ((Position.PositionViewType) null).fromCode(query.getInt(inTownIndex));
                boolean taxing = query.getInt(taxingIndex) != 0;
                Position position = new Position(id, latitude, longitude, direction, inaccuracy, altitude, timestamp, inTown, taxing);
                position.sent = query.getInt(sentIndex) != 0;
                positions.add(position);
            }
        } finally {
            query.close();
            acquire.t();
        }
        return positions;
    }

    /**
     * Deletes by id only, as HitchhikeTariffDeleter binds nothing else.
     */
    @Override
    public final void deleteHitchhikeTariff(HitchhikeTariff hitchhikeTariff) {
        this.database.b();
        this.database.c();

        try {
            this.hitchhikeTariffDeleter.e(hitchhikeTariff);
            this.database.k();
        } finally {
            this.database.i();
        }

    }

    /**
     * INSERT OR REPLACE with nullif on id: an id of 0 goes in as NULL, and an existing id replaces
     * its row.
     */
    @Override
    public final void insertHitchhikeTariff(HitchhikeTariff hitchhikeTariff) {
        this.database.b();
        this.database.c();

        try {
            this.hitchhikeTariffInserter.f(hitchhikeTariff);
            this.database.k();
        } finally {
            this.database.i();
        }

    }

    /**
     * No ORDER BY, so SQL does not fix the row order.
     */
    @Override
    public final ru1 observeHitchhikeTariffs() {
        qu1 acquire = qu1.c(0, "SELECT * FROM HitchhikeTariff");
        return this.database.e.b(new String[]{"HitchhikeTariff"}, new HitchhikeTariffsQuery(this, acquire));
    }

    /**
     * Rows are ordered by id. The statement is bound before being passed along.
     */
    @Override
    public final ru1 observeInspectionAngles(String sessionId) {
        qu1 acquire = qu1.c(1, "SELECT * FROM InspectionAngle WHERE sessionId = ? ORDER BY id");
        if (sessionId == null) {
            acquire.H(1);
        } else {
            acquire.x(1, sessionId);
        }

        return this.database.e.b(new String[]{"InspectionAngle"}, new InspectionAnglesQuery(this, acquire));
    }

    /**
     * Reads angles whose sessionId differs from the argument, through h0.b with a new
     * CancellationSignal.
     */
    @Override
    public final Object getInspectionAnglesNotInSession(String sessionId, DaoCallContinuation continuation) {
        qu1 acquire = qu1.c(1, "SELECT * FROM InspectionAngle WHERE sessionId != ?");
        acquire.x(1, sessionId);
        return h0.b(this.database, new CancellationSignal(), new OtherSessionInspectionAnglesQuery(this, acquire), continuation);
    }

    /**
     * No ordering is requested. Returns an empty list when nothing is both ready and unsent.
     */
    @Override
    public final ArrayList getReadyUnsentInspectionAngles() {
        qu1 acquire = qu1.c(0, "SELECT * FROM InspectionAngle WHERE ready = 1 AND sent = 0");
        this.database.b();
        Cursor query = p30.a(this.database, acquire);

        ArrayList<InspectionAngle> angles;
        try {
            int idIndex = c30.a(query, "id");
            int sessionIdIndex = c30.a(query, "sessionId");
            int nameIndex = c30.a(query, "name");
            int filepathIndex = c30.a(query, "filepath");
            int readyIndex = c30.a(query, "ready");
            int sentIndex = c30.a(query, "sent");
            angles = new ArrayList<>(query.getCount());

            while (query.moveToNext()) {
                long id = query.getLong(idIndex);
                String sessionId = query.isNull(sessionIdIndex) ? null : query.getString(sessionIdIndex);
                String name = query.isNull(nameIndex) ? null : query.getString(nameIndex);
                String filepath = query.isNull(filepathIndex) ? null : query.getString(filepathIndex);
                boolean ready = query.getInt(readyIndex) != 0;
                boolean sent = query.getInt(sentIndex) != 0;
                angles.add(new InspectionAngle(id, sessionId, name, filepath, ready, sent));
            }
        } finally {
            query.close();
            acquire.t();
        }
        return angles;
    }

    /**
     * The id is bound before c, so only the statement run sits inside the try. The statement is
     * handed back with c after i, in finally.
     */
    @Override
    public final void markInspectionAngleSent(long id) {
        this.database.b();
        o52 statement = this.inspectionAngleSentUpdater.a();
        statement.q0(1, id);
        this.database.c();

        try {
            statement.C();
            this.database.k();
        } finally {
            this.database.i();
            this.inspectionAngleSentUpdater.c(statement);
        }

    }

    /**
     * Marks every angle of the session ready, however many rows match, including none.
     */
    @Override
    public final void markInspectionAnglesReady(String sessionId) {
        this.database.b();
        o52 statement = this.inspectionAngleReadyUpdater.a();
        if (sessionId == null) {
            statement.H(1);
        } else {
            statement.x(1, sessionId);
        }

        this.database.c();

        try {
            statement.C();
            this.database.k();
        } finally {
            this.database.i();
            this.inspectionAngleReadyUpdater.c(statement);
        }
    }

    /**
     * Bind 1 is the new filepath and bind 2 is the id, matching "SET filepath = ? WHERE id = ?".
     */
    @Override
    public final void updateInspectionAnglePath(long id, String filepath) {
        this.database.b();
        o52 statement = this.inspectionAnglePathUpdater.a();
        if (filepath == null) {
            statement.H(1);
        } else {
            statement.x(1, filepath);
        }

        statement.q0(2, id);
        this.database.c();

        try {
            statement.C();
            this.database.k();
        } finally {
            this.database.i();
            this.inspectionAnglePathUpdater.c(statement);
        }

    }

    /**
     * INSERT OR REPLACE on InspectionAngle, with the given id used as is.
     */
    @Override
    public final void insertInspectionAngle(InspectionAngle inspectionAngle) {
        this.database.b();
        this.database.c();

        try {
            this.inspectionAngleInserter.f(inspectionAngle);
            this.database.k();
        } finally {
            this.database.i();
        }

    }

    /**
     * Runs the inserter's a, d and c steps by hand instead of calling f, so the value from F0 can
     * be returned as the row id.
     */
    @Override
    public final long insertOrderStatusChange(OrderStatusChange orderStatusChange) {
        this.database.b();
        this.database.c();

        long rowId;
        try {
            OrderStatusChangeInserter inserter = this.orderStatusChangeInserter;
            o52 statement = inserter.a();
            // The inner finally hands the statement back before k. If d or F0 throws, k is skipped
            // and only i runs.
            try {
                inserter.d(statement, orderStatusChange);
                rowId = statement.F0();
            } finally {
                inserter.c(statement);
            }
            this.database.k();
        } finally {
            this.database.i();
        }

        return rowId;
    }

    /**
     * The row is matched by change.id, which is bound as both the new value and the WHERE key.
     */
    @Override
    public final void updateOrderStatusChange(OrderStatusChange orderStatusChange) {
        this.database.b();
        this.database.c();

        try {
            this.orderStatusChangeUpdater.e(orderStatusChange);
            this.database.k();
        } finally {
            this.database.i();
        }

    }

    /**
     * Returns the oldest unsent change, or null when there is none.
     */
    @Override
    public final OrderStatusChange getUnsentOrderStatusChange() {
        qu1 acquire = qu1.c(0, "SELECT * FROM OrderStatusChange WHERE sent = 0 ORDER BY timestamp LIMIT 1");
        this.database.b();
        Cursor query = p30.a(this.database, acquire);

        OrderStatusChange change = null;
        try {
            int idIndex = c30.a(query, "id");
            int orderIdIndex = c30.a(query, "orderId");
            int orderStatusIndex = c30.a(query, "orderStatus");
            int taxingIndex = c30.a(query, "taxing");
            int commentIndex = c30.a(query, "comment");
            int calcResultIndex = c30.a(query, "calcResult");
            int timestampIndex = c30.a(query, "timestamp");
            int sentIndex = c30.a(query, "sent");
            if (query.moveToFirst()) {
                long id = query.getLong(idIndex);
                long orderId = query.getLong(orderIdIndex);
                String statusName;
                if (query.isNull(orderStatusIndex)) {
                    statusName = null;
                } else {
                    statusName = query.getString(orderStatusIndex);
                }
                // orderStatus is stored by enum name. Enum.valueOf throws IllegalArgumentException
                // for a name that Order.OrderStatus no longer has.
                Order.OrderStatus orderStatus = statusName == null ? null : Order.OrderStatus.valueOf(statusName);
                Integer taxingValue;
                if (query.isNull(taxingIndex)) {
                    taxingValue = null;
                } else {
                    taxingValue = query.getInt(taxingIndex);
                }
                // taxing has three states: NULL reads as null, 0 as false, and any other number as
                // true.
                Boolean taxing = taxingValue == null ? null : Boolean.valueOf(taxingValue.intValue() != 0);
                String comment = query.isNull(commentIndex) ? null : query.getString(commentIndex);
                String calcResultJson = !query.isNull(calcResultIndex) ? query.getString(calcResultIndex) : null;
                // calcResult is JSON text, and the possibly null string goes straight to
                // AppConfig.json.fromJson.
                FareBreakdown calcResult = AppConfig.json.fromJson(calcResultJson, FareBreakdown.class);
                long timestamp = query.getLong(timestampIndex);
                change = new OrderStatusChange(id, orderId, orderStatus, taxing, comment, calcResult, timestamp);
                change.sent = query.getInt(sentIndex) != 0;
            }
        } finally {
            query.close();
            acquire.t();
        }
        return change;
    }

    /**
     * Logs, then hands the work to ClearCompanyDataTask through rf.b0. This method runs no
     * statement itself.
     */
    @Override
    public final void clearCompanyData() {
        ba2.a.e("clearCompanyData");
        rf.b0(cr0.a, y80.b, null, new ClearCompanyDataTask(this, null), 2);
    }

    /**
     * The statement has no WHERE clause, so every ExtraService row is marked completed.
     */
    @Override
    public final void markAllExtraServicesCompleted() {
        this.database.b();
        o52 statement = this.extraServiceCompleteAll.a();
        this.database.c();

        try {
            statement.C();
            this.database.k();
        } finally {
            this.database.i();
            this.extraServiceCompleteAll.c(statement);
        }

    }

    /**
     * INSERT OR ABORT with nullif on id, so an id of 0 goes in as NULL.
     */
    @Override
    public final void insertExtraService(OrderRequest extraService) {
        this.database.b();
        this.database.c();

        try {
            this.extraServiceInserter.f(extraService);
            this.database.k();
        } finally {
            this.database.i();
        }

    }

    /**
     * Deletes only sent rows strictly older than before, and returns the count from C. With before
     * = 5000, a sent row at 4999 is removed, one at 5000 is kept, and every unsent row is kept.
     */
    @Override
    public final int deleteOldPositions(long before) {
        this.database.b();
        o52 statement = this.oldPositionDeleter.a();
        statement.q0(1, before);
        this.database.c();

        int deleted;
        try {
            deleted = statement.C();
            this.database.k();
        } finally {
            this.database.i();
            this.oldPositionDeleter.c(statement);
        }

        return deleted;
    }

    /**
     * Bind 1 is the ExtraService id whose image is marked sent.
     */
    @Override
    public final void markExtraServiceImageSent(long id) {
        this.database.b();
        o52 statement = this.extraServiceImageSentUpdater.a();
        statement.q0(1, id);
        this.database.c();

        try {
            statement.C();
            this.database.k();
        } finally {
            this.database.i();
            this.extraServiceImageSentUpdater.c(statement);
        }

    }

    /**
     * Same rule as deleteOldPositions: only sent rows with timestamp < before are deleted, and the
     * count is returned.
     */
    @Override
    public final int deleteOldOrderStatusChanges(long before) {
        this.database.b();
        o52 statement = this.oldOrderStatusChangeDeleter.a();
        statement.q0(1, before);
        this.database.c();

        int deleted;
        try {
            deleted = statement.C();
            this.database.k();
        } finally {
            this.database.i();
            this.oldOrderStatusChangeDeleter.c(statement);
        }

        return deleted;
    }

    /**
     * Delegates to DeleteExtraServicesTask under h0.c.
     */
    @Override
    public final Object deleteExtraServices(List list, DaoCallContinuation continuation) {
        return h0.c(this.database, new DeleteExtraServicesTask(this, list), continuation);
    }

    /**
     * Deletes by id only.
     */
    @Override
    public final void deleteExtraService(OrderRequest extraService) {
        this.database.b();
        this.database.c();

        try {
            this.extraServiceDeleter.e(extraService);
            this.database.k();
        } finally {
            this.database.i();
        }

    }

    /**
     * Returns completed services that carry an image not yet sent. No ordering is requested.
     */
    @Override
    public final ArrayList getCompletedExtraServicesNotImageSent() {
        final qu1 acquire = qu1.c(0, "SELECT * from ExtraService WHERE completed = 1 AND image IS NOT NULL AND imageSent = 0");
        this.database.b();
        Cursor query = p30.a(this.database, acquire);

        ArrayList<OrderRequest> orderRequests;
        try {
            int idIndex = c30.a(query, "id");
            int imageIndex = c30.a(query, "image");
            int groupIdIndex = c30.a(query, "groupId");
            int maxCountIndex = c30.a(query, "maxCount");
            int maxPriceIndex = c30.a(query, "maxPrice");
            int reqFileIndex = c30.a(query, "reqFile");
            int completedIndex = c30.a(query, "completed");
            int imageSentIndex = c30.a(query, "imageSent");
            int textIndex = c30.a(query, "text");
            int priceIndex = c30.a(query, "price");
            orderRequests = new ArrayList<>(query.getCount());

            while (query.moveToNext()) {
                long id = query.getLong(idIndex);
                String image = query.isNull(imageIndex) ? null : query.getString(imageIndex);
                long groupId = query.getLong(groupIdIndex);
                Integer maxCount = query.isNull(maxCountIndex) ? null : Integer.valueOf(query.getInt(maxCountIndex));
                Long maxPrice = query.isNull(maxPriceIndex) ? null : Long.valueOf(query.getLong(maxPriceIndex));
                boolean reqFile = query.getInt(reqFileIndex) != 0;
                boolean completed = query.getInt(completedIndex) != 0;
                boolean imageSent = query.getInt(imageSentIndex) != 0;
                String text = query.isNull(textIndex) ? null : query.getString(textIndex);
                Long price = query.isNull(priceIndex) ? null : Long.valueOf(query.getLong(priceIndex));

                // The constructor order differs from the column order: text and price come second
                // and third.
                orderRequests.add(new OrderRequest(id, text, price, image, groupId, maxCount, maxPrice, reqFile, completed, imageSent));
            }
        } finally {
            query.close();
            acquire.t();
        }
        return orderRequests;
    }

    /**
     * Returns uncompleted services, highest id first.
     */
    @Override
    public final ArrayList getUncompletedExtraServices() {
        final qu1 acquire = qu1.c(0, "SELECT * from ExtraService WHERE completed = 0 ORDER BY id DESC");
        this.database.b();
        Cursor query = p30.a(this.database, acquire);

        ArrayList<OrderRequest> orderRequests;
        try {
            int idIndex = c30.a(query, "id");
            int imageIndex = c30.a(query, "image");
            int groupIdIndex = c30.a(query, "groupId");
            int maxCountIndex = c30.a(query, "maxCount");
            int maxPriceIndex = c30.a(query, "maxPrice");
            int reqFileIndex = c30.a(query, "reqFile");
            int completedIndex = c30.a(query, "completed");
            int imageSentIndex = c30.a(query, "imageSent");
            int textIndex = c30.a(query, "text");
            int priceIndex = c30.a(query, "price");
            orderRequests = new ArrayList<>(query.getCount());

            while (query.moveToNext()) {
                long id = query.getLong(idIndex);
                String image = query.isNull(imageIndex) ? null : query.getString(imageIndex);
                long groupId = query.getLong(groupIdIndex);
                Integer maxCount = query.isNull(maxCountIndex) ? null : Integer.valueOf(query.getInt(maxCountIndex));
                Long maxPrice = query.isNull(maxPriceIndex) ? null : Long.valueOf(query.getLong(maxPriceIndex));
                boolean reqFile = query.getInt(reqFileIndex) != 0;
                boolean completed = query.getInt(completedIndex) != 0;
                boolean imageSent = query.getInt(imageSentIndex) != 0;
                String text = query.isNull(textIndex) ? null : query.getString(textIndex);
                Long price = query.isNull(priceIndex) ? null : Long.valueOf(query.getLong(priceIndex));

                orderRequests.add(new OrderRequest(id, text, price, image, groupId, maxCount, maxPrice, reqFile, completed, imageSent));
            }
        } finally {
            query.close();
            acquire.t();
        }
        return orderRequests;
    }

    /**
     * Removes completed services without an image, plus services whose image was sent whatever
     * their completed flag. Returns the count.
     */
    @Override
    public final int deleteDoneExtraServices() {
        this.database.b();
        o52 statement = this.doneExtraServiceDeleter.a();
        this.database.c();

        int deleted;
        try {
            deleted = statement.C();
            this.database.k();
        } finally {
            this.database.i();
            this.doneExtraServiceDeleter.c(statement);
        }

        return deleted;
    }

    /**
     * Returns all changes for one order, oldest first, or an empty list when the order has none.
     */
    @Override
    public final ArrayList getOrderStatusChangesByOrder(long orderIdParam) {
        qu1 acquire = qu1.c(1, "SELECT * FROM OrderStatusChange WHERE orderId = ? ORDER BY timestamp");
        acquire.q0(1, orderIdParam);
        this.database.b();
        Cursor query = p30.a(this.database, acquire);

        ArrayList<OrderStatusChange> changes;
        try {
            int idIndex = c30.a(query, "id");
            int orderIdIndex = c30.a(query, "orderId");
            int orderStatusIndex = c30.a(query, "orderStatus");
            int taxingIndex = c30.a(query, "taxing");
            int commentIndex = c30.a(query, "comment");
            int calcResultIndex = c30.a(query, "calcResult");
            int timestampIndex = c30.a(query, "timestamp");
            int sentIndex = c30.a(query, "sent");
            changes = new ArrayList<>(query.getCount());

            while (query.moveToNext()) {
                long id = query.getLong(idIndex);
                long orderId = query.getLong(orderIdIndex);
                // calcResultJson starts null and is filled only when the column is not NULL.
                String calcResultJson = null;
                String statusName;
                if (query.isNull(orderStatusIndex)) {
                    statusName = null;
                } else {
                    statusName = query.getString(orderStatusIndex);
                }
                Order.OrderStatus orderStatus = statusName == null ? null : Order.OrderStatus.valueOf(statusName);
                Integer taxingValue;
                if (query.isNull(taxingIndex)) {
                    taxingValue = null;
                } else {
                    taxingValue = query.getInt(taxingIndex);
                }
                Boolean taxing = taxingValue == null ? null : Boolean.valueOf(taxingValue.intValue() != 0);
                String comment = query.isNull(commentIndex) ? null : query.getString(commentIndex);
                if (!query.isNull(calcResultIndex)) {
                    calcResultJson = query.getString(calcResultIndex);
                }
                FareBreakdown calcResult = AppConfig.json.fromJson(calcResultJson, FareBreakdown.class);
                long timestamp = query.getLong(timestampIndex);
                OrderStatusChange change = new OrderStatusChange(id, orderId, orderStatus, taxing, comment, calcResult, timestamp);
                change.sent = query.getInt(sentIndex) != 0;
                changes.add(change);
            }
        } finally {
            query.close();
            acquire.t();
        }
        return changes;
    }

    /**
     * Same shape as clearNewsItems, but over ChatItem.
     */
    @Override
    public final Object clearChatItems(tz<? super re2> continuation) {
        return h0.c(
                database, new Callable() {
                    @Override
                    public final Object call() {
                        o52 acquire = chatItemDeleteAll.a();

                        database.c();
                        try {
                            acquire.C();
                            database.k();
                            return re2.a;
                        } finally {
                            database.i();
                            chatItemDeleteAll.c(acquire);
                        }
                    }
                }, continuation);
    }

    /**
     * Delegates to DeleteChatItemTask under h0.c.
     */
    @Override
    public final Object deleteChatItem(ChatItem chatItem, DeleteChatItemContinuation continuation) {
        return h0.c(
                database, new DeleteChatItemTask(this, chatItem), continuation);
    }
}
