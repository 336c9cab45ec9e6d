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
     * errors, any other mode logs a version-check warning. obj must have the type its mode casts
     * to, or ClassCastException follows.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                final Throwable it = (Throwable) obj;
                break;
            case 1:
                final Location location = (Location) obj;
                break;
            case 2:
                final Throwable it2 = (Throwable) obj;
                Subject<Object> events = MyOrdersViewModel.events;
                Timber.e("requestMyOrders error: %s", it2.toString());
                break;
            case 3:
                final Throwable it3 = (Throwable) obj;
                Timber.e("requestInspection error: %s", it3.toString());
                break;
            default:
                final Throwable it4 = (Throwable) obj;
                Timber.w("checkVersion failed: %s", it4.toString());
                break;
        }
    }
}
