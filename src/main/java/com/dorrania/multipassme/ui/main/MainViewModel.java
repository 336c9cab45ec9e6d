/*
 * Keeps the main screen's state in MutableState fields that the screen observes. navigate records
 * currentScreen and publishes a NEXT step, and onInitialized feeds the router's screen requests
 * into it on the main looper. The order list comes from a guarded poll: requestActiveOrders
 * fetches on the io scheduler and stores availableOrders on the main thread. updateOrdersState
 * then filters out hidden ids, sorts by sortMode, and publishes orders and loading. Taking and
 * cancelling an order go straight to the server, while status changes are saved through the
 * single-threaded ActionQueue.
 */
package com.dorrania.multipassme.ui.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.location.Location;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.services.FloatingViewController;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;
import unnamed.ActionQueue;
import unnamed.Router;
import unnamed.ApiResponse;
import unnamed.ApiService;
import unnamed.AppSettings;
import unnamed.BaseListPreset;
import unnamed.ConfirmationDialog;
import unnamed.Event;
import unnamed.FareCalculator;
import unnamed.LocationServiceMonitor;
import unnamed.MessageType;
import unnamed.MutableState;
import unnamed.Order;
import unnamed.OrderActionRequest;
import unnamed.OrderStatusChange;
import unnamed.ReportSender;
import unnamed.ResponseConsumer;
import unnamed.RxViewModel;
import unnamed.SaveStatusChangeAction;
import unnamed.ScreenNavigation;
import unnamed.SettingsViewModel;
import unnamed.SortOrder;
import unnamed.TaxiOrder;
import unnamed.Toaster;

/**
 * The main screen's state: which screen shows, the orders in hand, and its messages. One instance
 * lives as long as the main screen's task; the component injects its dependencies.
 */
public final class MainViewModel extends RxViewModel {
    /** Order events (a push about an order, a status change): each one refreshes the orders. */
    public static final Subject<Object> events = PublishSubject.create().toSerialized();
    /** Raised when the current order is paid and done. */
    public static final Subject<Object> orderCompleted = PublishSubject.create().toSerialized();
    /** Push kinds that refresh the orders whatever order the driver has. */
    public static final Set<MessageType> ANY_ORDER_TYPES = EnumSet.of(MessageType.YOUR_NEW_ORDER,
            MessageType.ACCEPT_BOOKED_ORDER, MessageType.ORDER_UPDATED, MessageType.ORDER_CANCELLED,
            MessageType.ORDER_TIMEOUT, MessageType.ORDER_COMPLETED, MessageType.NEXT_ORDER_IN_CHAIN);
    /** Push kinds that refresh the orders only while the driver has no current order. */
    public static final Set<MessageType> NO_ORDER_TYPES = EnumSet.of(MessageType.NEW_ORDER_REMINDER,
            MessageType.NEW_URGENT_ORDER, MessageType.PREPARE_FOR_ORDER);

    /**
     * Only BY_DEADLINE and BY_DISTANCE reorder the list in updateOrdersState; NONE keeps the order
     * the server sent.
     */
    public enum SortMode { NONE, BY_DISTANCE, BY_DEADLINE }

    public Context context;
    public AppSettings settings;
    public Router api;
    public ApiService repository;
    public Toaster toaster;
    /**
     * Bound to the main looper, so everything posted or delayed through it runs on the main
     * thread, whichever thread posted it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final MutableState<Event<ScreenNavigation>> navigation = new MutableState<>();
    /**
     * The last id given to navigate; onInitialized ignores requests for it, and
     * onActiveOrdersError shows its message only while it is screen_orders.
     */
    public int currentScreen;
    /**
     * Where showOrder goes when it is given a null order.
     */
    public int ordersScreen = R.id.screen_orders;
    public boolean initialized;
    public boolean navigated;
    public boolean finished;
    public boolean permissionRequested;
    public boolean overlayPermissionRequested;
    public long lastBackPress;

    public final MutableState<Event<Integer>> messages = new MutableState<>();
    /**
     * Written by showOrder, finishTakeOrder and changeStatus.
     */
    public final MutableState<Order> currentOrder = new MutableState<>();
    public final MutableState<Order> activeOrder = new MutableState<>();
    public final MutableState<Order> bookedOrder = new MutableState<>();
    /**
     * takeOrder sets this FALSE before its request, and its error path sets it back to TRUE.
     */
    public final MutableState<Boolean> takingOrder = new MutableState<>(Boolean.TRUE);
    public final MutableState<Boolean> callAvailable = new MutableState<>(Boolean.TRUE);
    public Long callRequestDelay = 0L;
    /**
     * True while an activeOrders request is in flight. Its compareAndSet turns overlapping poll
     * ticks into no-ops until the success handler or onActiveOrdersError clears it.
     */
    public final AtomicBoolean activeOrdersRequested = new AtomicBoolean();
    public boolean showOrdersInTransporting;
    /**
     * Declared NONE, but the instance initializer further down runs after this field initializer,
     * so a new instance starts with BY_DEADLINE.
     */
    public SortMode sortMode = SortMode.NONE;

    // The taximeter, its floating bubble and the location watchdog
    public FareCalculator fareCalculator;
    public FloatingViewController floatingController;
    public ActionQueue actionQueue;
    public LocationServiceMonitor locationServiceMonitor;

    // ---- Confirmations the main screen asks for ----
    public final MutableState<Event<ConfirmationDialog>> dialogs = new MutableState<>();

    public final void showDialog(ConfirmationDialog dialog) {
        dialogs.set(new Event<>(dialog));
    }

    /** Settings screens whose back step leads to their parent settings screen. */
    public static boolean isDetailScreen(int screenId) {
        // Any id outside these six gives false; being static, it needs no instance.
        return screenId == R.id.screen_settings_sounds || screenId == R.id.screen_settings_extras
                || screenId == R.id.screen_settings_manual_classes || screenId == R.id.screen_settings_robot_classes
                || screenId == R.id.screen_settings_tariffs || screenId == R.id.screen_custom_exchanger;
    }

    public final void navigate(int screenId) {
        Timber.d("navigate: %s", screenId);
        // currentScreen changes before the event goes out, so an observer reacting to the event
        // already reads the new id.
        currentScreen = screenId;
        navigation.set(new Event<>(new ScreenNavigation(screenId, ScreenNavigation.Direction.NEXT)));
    }

    /**
     * Once the main screen is set up, screens asked for through the router are shown; the screen
     * already shown stays, and takes what goes with the request (the RITM LK page) itself.
     */
    public final void onInitialized() {
        // The subscription is kept in disposables; calling this twice subscribes twice.
        disposables.add(api.screenSubject.subscribe(event -> {
            Integer screenId = event.getContentIfNotHandled();
            // screenId is an Integer, so it is unboxed for the comparison only after the null
            // check.
            if (screenId != null && screenId != currentScreen) {
                // Posting runs navigate on the main looper, whatever thread the subject emits on.
                handler.post(() -> navigate(screenId));
            }
        }));
    }

    // ---- Orders: the available list, selection, taking an order, the current order's status ----
    public ReportSender reportSender;
    /** The device's location fixes, which the maps and the hitchhike screen follow. */
    public final MutableState<Location> locations = new MutableState<>();
    /** The available orders as the server gave them; orders holds the ones shown, sorted. */
    public List<Order> availableOrders = Collections.emptyList();
    /**
     * Survives every refresh, because updateOrdersState filters each new list by it, until
     * showHiddenOrders clears it.
     */
    public final Set<Long> hiddenOrderIds = new HashSet<>();
    public final MutableState<List<Order>> orders = new MutableState<>(Collections.emptyList());
    /**
     * TRUE when a request starts; after each updateOrdersState it holds whether a request is still
     * in flight.
     */
    public final MutableState<Event<Boolean>> loading = new MutableState<>();
    /** The order opened from a list, shown on the map screen; back clears it. */
    public final MutableState<Order> order = new MutableState<>();
    public SortOrder sortOrder = SortOrder.DEADLINE;
    public boolean orderLocked;

    {
        // The list starts sorted by deadline, the order SortOrderSwitch starts with.
        sortMode = SortMode.BY_DEADLINE;
    }

    /** The 1 s poll: asks for the available orders unless a request is already on its way. */
    public final void requestActiveOrders(Object unused) {
        // Example: a tick that arrives while a slow request is pending finds the flag true and
        // returns at once, with no loading event.
        if (!activeOrdersRequested.compareAndSet(false, true)) {
            return;
        }
        loading.set(new Event<>(Boolean.TRUE));
        // The token is read when the request is built. subscribeOn puts the network call on the io
        // pool, and observeOn brings the list or the error back to the main thread, where these
        // fields are written.
        disposables.add(repository.requestActiveOrders(new BaseListPreset(settings.getToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Each TaxiOrder becomes an Order in AVAILABLE mode; an empty answer empties
                    // the shown list too.
                    List<Order> received = new ArrayList<>(list.size());
                    for (TaxiOrder order : list) {
                        received.add(order.toOrder(Order.Mode.AVAILABLE));
                    }
                    availableOrders = received;
                    // Cleared before updateOrdersState so that the loading event it publishes is
                    // FALSE.
                    activeOrdersRequested.set(false);
                    updateOrdersState();
                }, this::onActiveOrdersError));
    }

    public final void onActiveOrdersError(Throwable error) {
        Timber.e("requestActiveOrders failed: %s", error.toString());

        // Clears the in-flight flag so a later request can start.
        activeOrdersRequested.compareAndSet(true, false);
        // Republishes the last successful availableOrders, so a failed poll keeps the old orders
        // on screen and turns loading off.
        updateOrdersState();
        if (currentScreen == R.id.screen_orders) {
            messages.set(new Event<>(R.string.orders_network_error));
        }
    }

    public final void refreshOrders() {
        requestActiveOrders(null);
    }

    public final void delayRefresh(long delayMillis) {
        // The posted refresh still goes through the in-flight guard, so it does nothing if a
        // request is pending when it fires.
        handler.postDelayed(this::refreshOrders, delayMillis);
    }

    /** Shows the available orders that are not hidden, in the chosen order. */
    public final void updateOrdersState() {
        // A fresh list each time, so availableOrders itself is never filtered or reordered.
        List<Order> shown = new ArrayList<>();
        for (Order order : availableOrders) {
            if (!hiddenOrderIds.contains(order.id)) {
                shown.add(order);
            }
        }
        // Example: deadlines 300, null and 100 sort to 100, 300, null, since null counts as
        // Long.MAX_VALUE. Collections.sort is stable, so equal keys keep the server's order.
        if (sortMode == SortMode.BY_DEADLINE) {
            // Orders without a deadline go last.
            Collections.sort(shown, (a, b) -> Long.compare(a.deadline == null ? Long.MAX_VALUE : a.deadline,
                    b.deadline == null ? Long.MAX_VALUE : b.deadline));
        } else if (sortMode == SortMode.BY_DISTANCE) {
            Collections.sort(shown, (a, b) -> Float.compare(a.distance, b.distance));
        }
        orders.set(shown);
        // Reflects the guard at this moment, so hiding or showing orders while a request is
        // pending keeps loading TRUE.
        loading.set(new Event<>(activeOrdersRequested.get()));
    }

    public final void reload(long delayMillis) {
        handler.postDelayed(this::updateOrdersState, delayMillis);
    }

    public final void selectOrder(Order order) {
        Timber.d("selectOrder: %s", order.id);
        // order is set first, so it already holds the chosen order when the navigation event is
        // published.
        this.order.set(order);
        navigate(R.id.screen_map);
    }

    /** A swiped order leaves the list until the hidden orders are shown again. */
    public final void hideOrder(Order order) {
        hiddenOrderIds.add(order.id);
        updateOrdersState();
    }

    public final void showHiddenOrders() {
        hiddenOrderIds.clear();
        updateOrdersState();
    }

    public final void showOrder(Order order) {
        currentOrder.set(order);
        navigate(order == null ? ordersScreen : R.id.screen_current);
    }

    public final void takeOrder(Order order) {
        Timber.d("takeOrder: %s", order.id);
        // Blocks further takes while the request runs.
        takingOrder.set(Boolean.FALSE);
        // A successful answer goes to ResponseConsumer together with this view model, 1 and the
        // order; only the error is handled here.
        disposables.add(repository.takeOrder(new OrderActionRequest(0, order.id, settings.getToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer(this, 1, order), error -> {
                    Timber.e("takeOrder failed: %s", error.toString());
                    takingOrder.set(Boolean.TRUE);
                    messages.set(new Event<>(R.string.network_error));
                }));
    }

    /** The taken order is the driver's now: it leaves the list and the current order is shown. */
    public final void finishTakeOrder(Order taken) {
        // refreshOrders below goes through the in-flight guard, so if a poll is already running,
        // no new request starts.
        currentOrder.set(taken);
        order.set(null);
        orderLocked = true;
        refreshOrders();
        navigate(R.id.screen_current);
    }

    /**
     * Whether the current order's status button may step it: FIXED needs isAllowedInFixed(),
     * DRIVING needs the car within order.radius metres of the pickup, WAITING, TRANSPORTING and
     * PRECOMPLETE always may, any other status may not.
     */
    public static boolean canStepStatus(Order order, Location location) {
        final Order.OrderStatus status = order.status;
        if (status == Order.OrderStatus.FIXED) {
            return SettingsViewModel.isAllowedInFixed();
        } else if (status == Order.OrderStatus.DRIVING) {
            // Example: with radius 100, a fix 99.5 m from the pickup enables the step and one
            // exactly 100 m away does not, because the comparison is strict.
            if (location != null) {
                final LatLng pickup = order.location;
                if (pickup != null) {
                    // The empty provider name is fine here; this Location only holds
                    // coordinates for distanceTo.
                    final Location pickupLocation = new Location("");
                    pickupLocation.setLatitude(pickup.latitude);
                    pickupLocation.setLongitude(pickup.longitude);
                    // distanceTo is in metres, so order.radius is compared in metres. The button
                    // stays disabled without a current fix or an order location.
                    return location.distanceTo(pickupLocation) < order.radius;
                }
            }
            return false;
        }
        return status == Order.OrderStatus.WAITING || status == Order.OrderStatus.TRANSPORTING
                || status == Order.OrderStatus.PRECOMPLETE;
    }

    /**
     * Moves the order to its next status. The taximeter journals the change with the fare, on its
     * queue ahead of what the order's new status makes it queue; the fare it publishes starts
     * ReportSender's sender, which sends every unsent change (and retries one that fails).
     */
    public final void changeStatus(Order order, Order.OrderStatus status) {
        Timber.d("changeStatus: %s -> %s", order.id, status);
        // The status is written onto the passed Order itself, so every holder of that object sees
        // it before the queued save runs.
        order.status = status;
        // The timestamp is taken here on the calling thread, not when the queue gets to the
        // action.
        OrderStatusChange change = new OrderStatusChange(0L, order.id, status, settings.getTaxingOn(), null, null,
                System.currentTimeMillis());
        // ActionQueue runs one action at a time in the order queued, so changes made in quick
        // succession are saved in the order they were made.
        actionQueue.enqueue(new SaveStatusChangeAction(fareCalculator, change));
        currentOrder.set(order);
    }

    /** Cancels a booked order (after the driver confirmed it). */
    public final void cancelOrder(Order order) {
        Timber.d("cancelOrderReally: %s", order.id);
        disposables.add(repository.cancelOrder(new OrderActionRequest(0, order.id, settings.getToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderCancelled, error -> {
                    Timber.e("cancelOrderReally failed: %s", error.toString());
                    messages.set(new Event<>(R.string.network_error));
                }));
    }

    public final void onOrderCancelled(ApiResponse response) {
        Timber.d("cancelOrderReally response: %s", response);

        // Runs on the main thread because of observeOn above; the message is published before
        // bookedOrder is cleared and the screen changes.
        messages.setValue(new Event<>(R.string.my_booked_order_cancel_success));
        bookedOrder.setValue(null);
        navigate(R.id.screen_my_orders);
    }
}
