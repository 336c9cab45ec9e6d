package com.dorrania.multipassme.ui.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrania.multipassme.R;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;
import unnamed.Api;
import unnamed.ApiService;
import unnamed.AppSettings;
import unnamed.Event;
import unnamed.FareCalculator;
import unnamed.LocationServiceMonitor;
import unnamed.MessageType;
import unnamed.MutableState;
import unnamed.Order;
import unnamed.RxViewModel;
import unnamed.ScreenNavigation;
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

    public enum SortMode { NONE, BY_DISTANCE, BY_DEADLINE }

    public Context context;
    public AppSettings settings;
    public Api api;
    public ApiService repository;
    public Toaster toaster;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final MutableState<Event<ScreenNavigation>> navigation = new MutableState<>();
    public int currentScreen;
    public int ordersScreen = R.id.screen_orders;
    public boolean initialized;
    public boolean navigated;
    public boolean finished;
    public boolean permissionRequested;
    public boolean overlayPermissionRequested;
    public long lastBackPress;

    public final MutableState<Event<Integer>> messages = new MutableState<>();
    public final MutableState<Order> currentOrder = new MutableState<>();
    public final MutableState<Order> activeOrder = new MutableState<>();
    public final MutableState<Order> bookedOrder = new MutableState<>();
    public final MutableState<Boolean> takingOrder = new MutableState<>(Boolean.FALSE);
    public final MutableState<Boolean> callAvailable = new MutableState<>(Boolean.TRUE);
    public Long callRequestDelay = 0L;
    public final AtomicBoolean activeOrdersRequested = new AtomicBoolean();
    public boolean showOrdersInTransporting;
    public SortMode sortMode = SortMode.NONE;

    // The taximeter and the location watchdog
    public FareCalculator fareCalculator;
    public LocationServiceMonitor locationServiceMonitor;

    /** Settings screens whose back step leads to their parent settings screen. */
    public static boolean isDetailScreen(int screenId) {
        return screenId == R.id.screen_settings_sounds || screenId == R.id.screen_settings_extras
                || screenId == R.id.screen_settings_manual_classes || screenId == R.id.screen_settings_robot_classes
                || screenId == R.id.screen_settings_tariffs || screenId == R.id.screen_custom_exchanger;
    }

    public final void navigate(int screenId) {
        Timber.d("navigate: %s", screenId);
        currentScreen = screenId;
        navigation.set(new Event<>(new ScreenNavigation(screenId, ScreenNavigation.Direction.NEXT)));
    }

    /** Once the main screen is set up, screens asked for through the router are shown. */
    public final void onInitialized() {
        disposables.add(api.screenSubject.subscribe(event -> {
            Integer screenId = event.getContentIfNotHandled();
            if (screenId != null) {
                handler.post(() -> navigate(screenId));
            }
        }));
    }
}
