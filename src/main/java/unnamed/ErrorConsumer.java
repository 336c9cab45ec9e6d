package unnamed;

import android.location.Location;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.Subject;

import timber.log.Timber;

public final class ErrorConsumer implements Consumer {

    public final int mode;

    public ErrorConsumer(int mode) {
        this.mode = mode;
    }

    /**
     * mode picks the handling: 0 and 1 only cast the value, 2 and 3 log order and inspection
     * errors, any other mode logs a version-check warning. value must have the type its mode casts
     * to, or ClassCastException follows.
     */
    @Override
    public final void accept(Object value) {
        switch (this.mode) {
            case 0:
                final Throwable error = (Throwable) value;
                break;
            case 1:
                final Location location = (Location) value;
                break;
            case 2:
                final Throwable ordersError = (Throwable) value;
                Subject<Object> events = MyOrdersViewModel.events;
                Timber.e("requestMyOrders error: %s", ordersError.toString());
                break;
            case 3:
                final Throwable inspectionError = (Throwable) value;
                Timber.e("requestInspection error: %s", inspectionError.toString());
                break;
            default:
                final Throwable versionError = (Throwable) value;
                Timber.w("checkVersion failed: %s", versionError.toString());
                break;
        }
    }
}
