/*
 * Carries four captured values for one of two deferred jobs. apply runs a raw SQL query on the
 * database it receives and builds client metrics from the cursor through a row reader. attach
 * prepares a capture session, registers the completer that will report the session's result, and
 * asks the device to create the session.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

/**
 * The four fields are untyped and read differently per entry point: apply casts them to store,
 * query, map and builder, while attach casts them to session, list, device and config; each
 * entry point has its constructor.
 */
public final class SessionCallback
        implements FutureAdapter.Resolver, EventStore.Function {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public SessionCallback(CaptureSessionImpl session, List list, CameraDeviceWrapper device, SessionConfig config) {
        this.first = session;
        this.second = list;
        this.third = device;
        this.fourth = config;
    }

    public SessionCallback(EventStore store, String query, Map map, ClientMetrics.Builder builder) {
        this.first = store;
        this.second = query;
        this.third = map;
        this.fourth = builder;
    }

    @Override
    public final Object apply(Object value) {
        EventStore store = (EventStore) this.first;
        String query = (String) this.second;
        Map map = (Map) this.third;
        ClientMetrics.Builder builder = (ClientMetrics.Builder) this.fourth;
        SQLiteDatabase database = (SQLiteDatabase) value;
        Encoding encoding = EventStore.ENCODING;
        // getClass() only forces a NullPointerException when the store is null.
        store.getClass();
        // The query has no bind arguments, so the SQL text must be complete by itself.
        Cursor cursor = database.rawQuery(query, new String[0]);
        MetricsRowReader reader = new MetricsRowReader(store, map, builder);
        return (ClientMetrics) EventStore.withCursor(cursor, reader);
    }

    @Override
    public final String attach(FutureAdapter.Completer completer) throws CameraAccess.Failure, SessionException {
        CaptureSessionBase session = (CaptureSessionBase) this.first;
        List list = (List) this.second;
        CameraDeviceWrapper device = (CameraDeviceWrapper) this.third;
        SessionConfig config = (SessionConfig) this.fourth;
        // Holding session.lock runs prepare, the completer check-and-set and the device call as
        // one step against other code that locks the same object.
        synchronized (session.lock) {
            session.prepare(list);
            // Only one completer may be set per session; the check comes before the assignment, so
            // an existing completer is not silently overwritten.
            Checks.checkState("The openCaptureSessionCompleter can only set once!", session.openCaptureSessionCompleter == null);
            session.openCaptureSessionCompleter = completer;
            device.impl.createCaptureSession(config);
            // Returns a text that names the session.
            return "openCaptureSession[session=" + session + "]";
        }
    }
}
