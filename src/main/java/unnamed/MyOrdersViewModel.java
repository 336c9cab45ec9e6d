/*
 * Loads the user's orders from the repository and publishes them, or an error message id, through
 * MutableState fields. A refresh is triggered by any item on the shared static events subject,
 * three seconds after construction, and after 310 seconds without events. Triggers are throttled
 * to at most one per second. Each refresh builds a request from the stored token and converts the
 * reply to Order objects.
 */
package unnamed;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public final class MyOrdersViewModel extends RxViewModel {
    /**
     * Static, so one emission reaches every live instance. toSerialized allows emitting from
     * several threads.
     */
    public static final Subject<Object> events = PublishSubject.create().toSerialized();

    public AppSettings settings;

    public ApiService repository;

    public final MutableState<List<Order>> orders = new MutableState<>();

    public final MutableState<Event<Integer>> errorMessages = new MutableState<>();

    public MyOrdersViewModel() {
        Timber.d("init");
        // Injection must come before the subscription below, because each refresh reads settings
        // and repository.
        App.appComponent.inject(this);
        // After 310 s with no event, the fallback emits true and then errors. retry resubscribes
        // to the timed stream, so 310 s of silence yields one refresh.
        final long MIN_TIMEOUT_SEC = 310;
        // emit values periodically
        this.disposables.add(
            events.timeout(
                MIN_TIMEOUT_SEC,
                TimeUnit.SECONDS,
                Observable.just(true).concatWith(Observable.error(new Exception()))
            )
            .retry()
            .mergeWith(Observable.timer(3, TimeUnit.SECONDS))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(event -> this.requestMyOrders())
        );
    }

    public final void requestMyOrders() {
        final BaseListPreset preset = new BaseListPreset(this.settings.getToken());

        // HERE LOG REQUEST

        Timber.d("requestMyOrders request: %s", preset);

        // Up to three attempts are made: doOnError logs each failure and retry(2) resubscribes
        // twice more. Only the last failure reaches onMyOrdersError.
        this.disposables.add(
            this.repository.getMyOrders(preset)
                .map(list -> toOrders(list))
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> Timber.e("requestMyOrders error: %s", throwable.toString()))
                .retry(2)
                .subscribe(orders -> { this.orders.postValue(orders); }, this::onMyOrdersError)
        );
    }

    /** The error reaches the screen, which shows it and stops its spinner. */
    public final void onMyOrdersError(Throwable error) {
        Timber.e("requestMyOrders failed: %s", error.toString());
        errorMessages.postValue(new Event<>(R.string.my_orders_get_error));
    }

    /**
     * Keeps list order and marks each order as MY_BOOKED. An empty list gives an empty result.
     */
    private static List<Order> toOrders(List<TaxiOrder> list) {
        List<Order> orders = new ArrayList<>(list.size());
        for (TaxiOrder order : list) {
            orders.add(order.toOrder(Order.Mode.MY_BOOKED));
        }
        return orders;
    }
}
