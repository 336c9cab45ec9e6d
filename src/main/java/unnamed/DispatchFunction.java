package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.hardware.camera2.TotalCaptureResult;
import android.location.Location;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.pay.PayViewModel;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One class serving many callback interfaces. The kind field selects the behavior inside the
 * multi-case methods.
 */
public final class DispatchFunction implements CapturePipeline.ResultListener.Checker, Predicate, ValueMapper,
                                          VersionComponent.Extractor, BiFunction, EventStore.Function,
                                          JsonParsers.Parser {

    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean checkCaptureResult(TotalCaptureResult totalCaptureResult) {
        int ignored = CapturePipeline.PreCaptureTask.timeout;
        return CapturePipeline.isConverged(totalCaptureResult, true);
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Returns the order unchanged; the location is ignored.
        Order order = (Order) first;
        Location location = (Location) second;
        Subject<Object> events = MainViewModel.events;
        return order;
    }

    @Override
    public final Object parseJson(JsonReader jsonReader) throws IOException {
        switch (kind) {
            // Only kind 14 uses the alternate parser. Every other kind parses with the default.
            case 14: return JsonParsers.parseAlternate(jsonReader);
            default: return JsonParsers.parseDefault(jsonReader);
        }
    }

    @Override
    public final String getDeviceType(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Checked in order: television, watch, automotive (API 23 and up only), embedded (API 26
        // and up only). Returns an empty string when none match.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ?
                "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ?
                "watch" : sdkInt >= 23 &&
                context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ?
                "auto" : sdkInt >= 26 &&
                context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ?
                "embedded" : "";
    }
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final boolean test(Object arg) {
        switch (kind) {
        default:
                StatePair statePair = (StatePair) arg;
                // Passes only when the pair's first value is one of the final order statuses.
                return PayViewModel.finalOrderStatuses.contains(statePair.parent);
            case 8:
                Long tick = (Long) arg;
                Subject<Object> events = MainViewModel.events;
                // The tick value is ignored; only the settings check decides.
                return SettingsViewModel.shouldRefresh();
        }
    }
    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0:
                // True when any element equals Boolean.TRUE; an empty list gives false.
                return ((List) o).contains(Boolean.TRUE);
            case 3:
                List services = (List) o;
                ServiceCatalog.Factory holder = ServiceCatalog.FACTORY;
                return null;
            case 5: return new SourceItemWrapper((SourceItem) o);
            case 6: SyncToken token = (SyncToken) o; return null;
            case 7: SqlStatementWrapper statement = (SqlStatementWrapper) o; return statement.execute();
            case 11: Cursor countCursor = (Cursor) o;
                Encoding countEncoding = EventStore.ENCODING;
                // Reads the first column of the first row, or 0 when the cursor has no rows.
                return countCursor.moveToNext() ? countCursor.getLong(0) : 0L;
        default: Cursor cursor = (Cursor) o;
                Encoding encoding = EventStore.ENCODING;
            ArrayList list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    DeliveryContextData.Builder builder = DeliveryContext.builder();
                    // Columns 1, 2 and 3 hold the backend name, the priority value and the Base64
                    // extras.
                    builder.setBackendName(cursor.getString(1));
                    builder.setPriority(PriorityMapping.fromValue(cursor.getInt(2)));
                    String extras = cursor.getString(3);
                    // Null extras stay null; otherwise they are decoded with the default Base64
                    // flags.
                    builder.extras = extras == null ? null : Base64.decode(extras, 0);
                    list.add(builder.build());
                }
            return list;
        }
    }
}
