/*
 * init must run once before use: it injects notificationHandler, sends order updates to
 * TickConsumer 6, which appends them to pendingOrders, and sends the one-second ticker to
 * ResultConsumer 7, which gets this view model. refresh arms a 30-second timer whose
 * SuggestionTimeoutAction ends a shown suggestion's wait. Every subscription lives in disposables
 * and ends in onCleared.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorrania.multipassme.App;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

/**
 * The urgent-order suggestion: orders pushed while its screen is in front wait in pendingOrders,
 * and a one-second ticker shows the first at once and each next one ten ticks after the last.
 */
public final class SuggestionViewModel extends ViewModel {
    /** How long a shown suggestion waits for the driver, in seconds. */
    public static final long SUGGESTION_TIMEOUT = 30;

    /** The orders the driver takes from a suggestion; the main screen takes each with a location. */
    public static final Subject<Order> suggestions = PublishSubject.<Order>create().toSerialized();

    public OrderNotificationHandler notificationHandler;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<Boolean> errorLive = new MutableLiveData<>();
    public final MutableState<Order> orderLive = new MutableState<>();
    public final MutableState<Boolean> suggestionTimedOut = new MutableState<>();
    /**
     * A concurrent deque, because orders are added on the order subscription while the ticker's
     * consumer runs on RxJava's computation scheduler, where Observable.interval emits.
     */
    public final ConcurrentLinkedDeque<Order> pendingOrders = new ConcurrentLinkedDeque<>();
    public final AtomicLong delayTicks = new AtomicLong();
    public final AtomicBoolean firstShown = new AtomicBoolean();
    /**
     * The current 30-second wait; refresh is synchronized, so only one is ever armed.
     */
    private Disposable timeout;

    /** Resets the error flag and subscribes to the pushed orders and to a one-second ticker. */
    public void init() {
        Timber.d("init");
        // Injection must come first: notificationHandler is null until it has run.
        App.appComponent.inject(this);
        errorLive.setValue(Boolean.FALSE);
        // Only updates passing OrderFilter reach the view model. Errors go to
        // RegisterErrorConsumer.
        Disposable orderSubscription = notificationHandler.orderUpdates.filter(new OrderFilter(10)).doOnEach(new LogOnEach(3))
                .subscribe(new TickConsumer(6, this), new RegisterErrorConsumer(3));
        disposables.add(orderSubscription);
        // The ticker emits once a second. throttleFirst(900 ms) drops any tick closer than 900 ms
        // to the last one passed. timeInterval adds the elapsed time.
        disposables.add(Observable.interval(1L, TimeUnit.SECONDS).throttleFirst(900L, TimeUnit.MILLISECONDS).timeInterval()
                .subscribe(new ResultConsumer(7, this), new LogOnEach(4)));
    }

    /** Starts the wait of the order on show again. */
    public synchronized void refresh() {
        if (timeout != null) {
            // Removing it disposes it.
            disposables.remove(timeout);
        }
        // The timer fires after SUGGESTION_TIMEOUT seconds unless a later refresh replaces it or
        // onCleared disposes it.
        timeout = Completable.timer(SUGGESTION_TIMEOUT, TimeUnit.SECONDS).subscribe(new SuggestionTimeoutAction(this));
        disposables.add(timeout);
    }

    public void onOrderShown() {
        // Each shown order restarts the full 30-second wait.
        refresh();
    }

    /** The next waiting order shows on the next tick, as the first one did. */
    public void startRepeatOrder() {
        firstShown.set(false);
    }

    @Override
    protected void onCleared() {
        // clear disposes the order subscription, the ticker and the timeout but leaves the
        // composite usable.
        disposables.clear();
    }
}
