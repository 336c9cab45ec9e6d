/*
 * Runs the driver's main screen: a navigation drawer, toolbar buttons, status banners and one
 * content area whose screen follows the main view model's navigation state. onCreate reads the
 * settings, picks the theme, builds the view models, binds the views and observes their live data.
 * onStart checks the location permissions and either requests them (request code 0) or calls
 * requestLocationUpdates. The settings check then leads to startLocationTracking, either directly
 * or through onActivityResult with code 2. startLocationTracking subscribes the view model once to
 * the location, push and timer streams, then starts the location service and may ask for the
 * overlay permission. finish stops that service, and BackPressHandler steps back through the
 * screens before the app exits.
 */
package com.dorrania.multipassme.ui.main;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.services.LocationService;
import com.dorrania.multipassme.ui.start.StartActivity;
import com.dorrania.multipassme.ui.views.SortOrderSwitch;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ActionHandler;
import unnamed.AppComponent;
import unnamed.AppSettings;
import unnamed.AppViewModel;
import unnamed.BalanceViewModel;
import unnamed.BalanceViewState;
import unnamed.ConfirmationDialog;
import unnamed.ChatViewModel;
import unnamed.ClickHandler;
import unnamed.DispatchConsumer;
import unnamed.DispatchFunction;
import unnamed.DispatchingClickListener;
import unnamed.Event;
import unnamed.ExtensionsKt;
import timber.log.Timber;
import unnamed.FareCalculator;
import unnamed.LocationServiceMonitor;
import unnamed.MainActivityObserver;
import unnamed.MainEventConsumer;
import unnamed.MutableState;
import unnamed.MyOrdersViewModel;
import unnamed.NewsViewModel;
import unnamed.ObserverAdapter;
import unnamed.OnClickDispatcher;
import unnamed.Order;
import unnamed.PayloadMapper;
import unnamed.PredicateFilter;
import unnamed.SafeToast;
import unnamed.SafeToastContext;
import unnamed.ScreenNavigation;
import unnamed.ResultConsumer;
import unnamed.SettingsCallback;
import unnamed.SettingsTimeCheck;
import unnamed.SettingsViewModel;
import unnamed.SoundPlayer;
import unnamed.StatePair;
import unnamed.SuggestionViewModel;
import unnamed.ViewClickHandler;
import unnamed.VnukovoViewModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * As the drawer's item listener, the activity turns each selected menu item id into a navigate
 * call on the main view model.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Handles every back press from the activity's dispatcher. Being enabled from construction, it
     * replaces the default behaviour, so the activity closes only through its own finish call.
     */
    public final class BackPressHandler extends OnBackPressedCallback {
        public BackPressHandler() {
            super(true);
        }

        @Override
        public final void handleOnBackPressed() {
            Timber.d("onBackPressed");
            MainActivity activity = MainActivity.this;
            if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                activity.drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                MainViewModel viewModel = activity.mainViewModel;
                Timber.d("goBack");
                // An order opened from the list is closed first. Clearing it, showing the orders
                // screen and refreshing the list takes the whole press.
                MutableState<Order> openOrder = viewModel.order;
                if (openOrder.getValue() != null) {
                    openOrder.setValue(null);
                    viewModel.navigate(viewModel.ordersScreen);
                    viewModel.refreshOrders();
                    return;
                }
                // Screens that isDetailScreen accepts go back to their settings list. The custom
                // exchanger screen goes to the manual classes screen, and every other such screen
                // goes to the main settings screen.
                if (MainViewModel.isDetailScreen(viewModel.currentScreen)) {
                    if (viewModel.currentScreen == R.id.screen_custom_exchanger) {
                            viewModel.navigate(R.id.screen_settings_manual_classes);
                    } else {
                            viewModel.navigate(R.id.screen_settings);
                    }
                    return;
                }
                int screen = viewModel.currentScreen;
                if (screen == R.id.screen_ringtone) {
                    viewModel.navigate(R.id.screen_settings_sounds);
                    return;
                }
                // Without a current order the orders screen is home, so any other screen goes
                // there.
                LiveData<Order> orderLive = viewModel.currentOrder;
                if (screen != R.id.screen_orders && orderLive.getValue() == null) {
                    viewModel.navigate(R.id.screen_orders);
                    return;
                }
                // With a current order the current screen is home. For example, on the orders
                // screen with an order in progress the first test fails because the order is not
                // null, and this one sends the driver to the current screen. The exit prompt is
                // therefore reached only from the home screen that fits the state.
                if (viewModel.currentScreen != R.id.screen_current && orderLive.getValue() != null) {
                    viewModel.navigate(R.id.screen_current);
                    return;
                }
                // a second back press within five seconds closes the app
                if (System.currentTimeMillis() - viewModel.lastBackPress > TimeUnit.SECONDS.toMillis(5L)) {
                    viewModel.messages.set(new Event<Integer>(
                            R.string.press_again_to_exit));
                    // Worked example: a press 3 s after the stored time gives 3000 ms, which is
                    // not over 5000, so the activity finishes. A press 7 s after it shows the
                    // prompt again and restarts the window from now.
                    viewModel.lastBackPress = System.currentTimeMillis();
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * hasPermissions needs every entry granted, so location counts as available only when both the
     * fine and the coarse permission are held.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
    };
    public static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    public static boolean isLocationPermissionRequested;
    public static boolean isStoragePermissionRequested;
    /**
     * Applied as the drawer's checked item in onPostCreate.
     */
    public int selectedMenuItemId;
    public ActionBar actionBar;
    public FragmentManager fragmentManager;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public SortOrderSwitch sortOrderSwitch;
    public ImageButton onLineButton;
    public ImageButton notificationsButton;
    public ImageButton robotButton;
    public ImageButton callDispatcherButton;

    public TextView queueBanner;
    public TextView noLocationBanner;
    public TextView noConnectionBanner;
    public TextView driverBlockedBanner;
    public TextView timerBanner;

    public MainViewModel mainViewModel;
    public SettingsViewModel settingsViewModel;
    public SoundPlayer soundPlayer;
    public AppViewModel appViewModel;

    public AppSettings settings;
    public FirebaseCrashlytics errorReporter;

    public MenuItem orderHistoryItem;
    public MenuItem balanceItem;
    public MenuItem chatItem;
    public MenuItem newsItem;
    public MenuItem vnukovoItem;
    public MenuItem ritmLkItem;
    public MenuItem paymentsItem;

    public TextView drawerBalanceView;
    public TextView drawerNameView;
    public TextView drawerRatingView;
    public TextView drawerPhoneView;
    /**
     * Run by the toolbar's home button. While it is null, that button falls back to the default
     * handling.
     */
    public Runnable upAction;
    /**
     * The last toast shown. It is cancelled before the next one appears, so a new message replaces
     * the old one instead of queueing behind it.
     */
    public Toast toast;

    /**
     * Kept so that a repeated startLocationTracking and onDestroy can dismiss a dialog that is
     * still showing.
     */
    public AlertDialog overlayDialog;

    /**
     * Called from onStart when the location permissions are held, and from
     * onRequestPermissionsResult once they are granted. The listeners are tied to this activity,
     * so the Task API drops them when the activity stops.
     */
    public final void requestLocationUpdates() {
        // The location settings check: satisfied settings start tracking; settings that the user
        // can change are offered (result 2, onActivityResult); otherwise tracking starts anyway.
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest settings = new LocationSettingsRequest.Builder().addLocationRequest(request).build();
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(settings);
        MainActivity activity = MainActivity.this;
        task.addOnSuccessListener(activity, response -> startLocationTracking());
        task.addOnFailureListener(activity, error -> {
            if (error instanceof ResolvableApiException) {
                try {
                    ((ResolvableApiException) error).startResolutionForResult(activity, 2);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    Timber.e("location settings resolution failed: %s", e.toString());
                }
            }
            // A failure that cannot be resolved, or whose resolution screen fails to open, takes
            // the same path as a cancelled resolution: a toast, then tracking starts.
            onActivityResult(2, RESULT_CANCELED, null);
        });
    }

    /**
     * Opens the dialer with the number filled in but does not place the call. A null number does
     * nothing. When no app accepts the dial intent, a long toast shows a fixed text followed by
     * the number instead.
     */
    public final void dialNumber(String number) {
        if (number == null) {
            return;
        }
        Uri uri = Uri.parse("tel:".concat(number));
        boolean success = ExtensionsKt.startActivitySafely(this, new Intent(
                "android.intent.action.DIAL", uri));
        if (!success) {
            String text = "Устройство не поддерживает голосовые звонки. Набираемый номер: "
                    .concat(number);
            Toast previous = toast;
            if (previous != null) {
                previous.cancel();
            }
            Toast newToast;
            // Only on API 25 (N_MR1) is the toast wrapped in SafeToast with its view given a
            // SafeToastContext. Every other level uses a plain toast. showToast makes the same
            // choice.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                Toast plainToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
                View view = plainToast.getView();
                SafeToast.setContext(view, new SafeToastContext(this));
                newToast = new SafeToast(this, plainToast);
            } else {
                newToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            }
            toast = newToast;
            newToast.show();
        }
    }

    /**
     * Stops at the first permission that is not granted. An empty array returns true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            int check = ContextCompat.checkSelfPermission(this, permission);
            if (check != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at once while the activity is finishing. The subscription block runs once per main
     * view model because of its initialized flag, and the view model outlives recreation, so a new
     * activity does not subscribe twice. Starting the service and the overlay check run on every
     * call.
     */
    public final void startLocationTracking() {
        if (isFinishing()) {
            return;
        }
        MainViewModel viewModel = mainViewModel;
        if (!viewModel.initialized) {
            viewModel.initialized = true;
            Timber.d("init");
            // The loading event goes out before the first refresh of the orders.
            viewModel.loading.set(new Event<>(Boolean.TRUE));
            viewModel.refreshOrders();
            Timber.d("subscribeToLocationUpdates");
            Observable<Location> locations = LocationService.locationSubject;
            TimeUnit minutes = TimeUnit.MINUTES;
            // If no location arrives for one minute, the timeout raises an error. The error
            // clears the location (the no-location banner shows) and then retry resubscribes with
            // no limit, so the stream never ends on its own. Each fix is also stored for the
            // current order's track.
            Disposable disposable = locations
                .timeout(1L, minutes)
                .doOnError(error -> viewModel.locations.set(null))
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(viewModel.locations::set)
                .observeOn(Schedulers.io())
                .subscribe(viewModel.fareCalculator::savePosition);
            // Every subscription goes into the view model's composite, so they keep running across
            // activity recreation for as long as that composite is not cleared.
            viewModel.disposables.add(disposable);
            CompositeDisposable compositeDisposable = viewModel.disposables;
            TimeUnit millis = TimeUnit.MILLISECONDS;
            // The first tick comes after 500 ms and then one every 1010 ms. throttleFirst passes
            // at most one tick in any 950 ms window, so regular ticks 1010 ms apart all pass, and
            // only ticks that bunch up are dropped.
            compositeDisposable.add(Observable.interval(500L, 1010L, millis)
                .throttleFirst(950L, millis)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainEventConsumer(viewModel, 0)));

            // All these chains read the same stream of pushed messages (kind, order). Each one
            // applies its own filter, so one message can reach several consumers: a kind that
            // concerns the orders refreshes them, a changed status of the current order updates
            // it, and every message refreshes the driver's booked orders.
            Observable<StatePair> pushes = App.appComponent.messageHandlerProvider.get().stateSubject;
            disposable = pushes.map(pair -> pair.messageType).filter(new PredicateFilter(viewModel, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(kind -> viewModel.refreshOrders());
            viewModel.disposables.add(disposable);
            // Only messages that carry an order reach this chain, and filter 1 decides which of
            // them replace the current order.
            disposable = pushes.filter(pair -> pair.order != null).map(pair -> pair.order)
                .filter(new PredicateFilter(viewModel, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> viewModel.currentOrder.set((Order) order));
            viewModel.disposables.add(disposable);
            TimeUnit seconds = TimeUnit.SECONDS;
            viewModel.disposables.add(pushes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainEventConsumer(viewModel, 1)));

            // Ticks come at 2 s, 7 s, 12 s and so on, 5 s apart. The 4 s throttle drops only ticks
            // that arrive close together, and DispatchFunction(8) decides which ticks reach the
            // consumer.
            viewModel.disposables.add(Observable.interval(2L, 5L, seconds).throttleFirst(4L, seconds)
                .filter(new DispatchFunction(8)).subscribe(new MainEventConsumer(viewModel, 2)));

            // This timer first fires at 19 s and then every 61 s. The 55 s throttle keeps it to at
            // most one run in any 55 s.
            viewModel.disposables.add(
                Observable.interval(19L, 61L, seconds).throttleFirst(55L, seconds).subscribe(new MainEventConsumer(viewModel, 3)));
            // Inspection photos that could not be sent are tried again.
            viewModel.disposables.add(Observable.interval(17L, 59L, seconds).throttleFirst(55L, seconds)
                .subscribe(tick -> viewModel.reportSender.sendInspections()));
            // Events posted to the static MainViewModel.events stream are handled on the main
            // thread.
            viewModel.disposables.add(MainViewModel.events.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainEventConsumer(viewModel, 4)));
            // A paid order leaves: no current order, and the orders screen shows.
            viewModel.disposables.add(MainViewModel.orderCompleted.observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> viewModel.showOrder(null)));
            // The taximeter ticks while there is a current order.
            viewModel.disposables.add(Observable.interval(1L, seconds).throttleFirst(900L, millis)
                .filter(tick -> viewModel.currentOrder.getValue() != null)
                .subscribe(new MainEventConsumer(viewModel, 5)));
            // Zip pairs suggestions and locations in order. The nth suggestion waits for the nth
            // location, and extra items on either side stay unpaired; each accepted suggestion is
            // taken.
            viewModel.disposables.add(SuggestionViewModel.suggestions.observeOn(AndroidSchedulers.mainThread())
                .zipWith(locations, new DispatchFunction(9))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(order -> viewModel.takeOrder((Order) order)));
            // This chain has no observeOn, so its consumer runs on whatever thread the tariff
            // events are emitted on.
            viewModel.disposables.add(TariffViewModel.tariffEvents
                .subscribe(new MainEventConsumer(viewModel, 6)));
            // the location watchdog
            viewModel.disposables.add(Observable.interval(1L, minutes)
                .subscribe(new ResultConsumer(0, viewModel.locationServiceMonitor)));
            // The floating controller starts and the view model is told it is ready only after all
            // the subscriptions are in place.
            viewModel.floatingController.start();
            viewModel.onInitialized();
        }

        Intent serviceIntent = new Intent(this, LocationService.class);
        // The flag is cleared before the service starts, and finish sets it before the service
        // stops. The monitor can therefore tell an expected stop from one that was not asked for.
        LocationServiceMonitor.stopExpected = false;
        this.startService(serviceIntent);
        // The overlay check exists only on API 23 (M) and later. The dialog shows only when
        // overlays are not allowed, it has not been answered in this view model, and the stored
        // overlay setting, which only the Never button sets, is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)
                    && !mainViewModel.overlayPermissionRequested) {
                AppSettings settings = this.settings;
                if (!settings.getOverlay()) {
                    Timber.d("show overlay permission dialog");
                    // A dialog left from an earlier call is dismissed so that repeated starts do
                    // not stack dialogs.
                    AlertDialog dialog = overlayDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setMessage(R.string.overlay_message);
                    // Yes opens the system's overlay setting; No asks again next time; Never
                    // stores the answer for good.
                    alertBuilder.setPositiveButton(R.string.yes, (d, which) -> {
                        mainViewModel.overlayPermissionRequested = true;
                        ExtensionsKt.startActivitySafely(this, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())));
                    });
                    alertBuilder.setNegativeButton(R.string.no, (d, which) -> mainViewModel.overlayPermissionRequested = true);
                    alertBuilder.setNeutralButton("Никогда", (d, which) -> settings.setOverlay(true));
                    // The dialog cannot be cancelled, so the user has to pick one of the three
                    // buttons.
                    alertBuilder.setCancelable(false);
                    overlayDialog = alertBuilder.show();
                }
            }
        }
    }

    /**
     * NEXT slides the new screen in from the right and PREVIOUS from the left. Any other direction
     * uses no custom animation, and the pop animations are always 0. replace keeps a single
     * fragment in main_content, under the given tag.
     */
    public final void navigateToFragment(Fragment fragment, String tag, ScreenNavigation.Direction direction) {
        Timber.d("showFragment: %s", tag);
        try {
            FragmentManager manager = fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();
            if (direction == ScreenNavigation.Direction.NEXT) {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0);
            } else if (direction == ScreenNavigation.Direction.PREVIOUS) {
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, 0, 0);
            }
            transaction.replace(R.id.main_content, fragment, tag);
            transaction.commit();
        } catch (IllegalStateException e) {
            Timber.e("showFragment failed: %s", e.toString());
            errorReporter.recordException(e);
        }
    }

    /**
     * Resolves the string resource, cancels the previous toast and shows a long one. The SafeToast
     * choice on API 25 matches dialNumber.
     */
    public final void showToast(int msgId) {
        String message = getString(msgId);
        Toast previous = toast;
        if (previous != null) {
            previous.cancel();
        }
        Toast newToast;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Toast plainToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            View view = plainToast.getView();
            SafeToast.setContext(view, new SafeToastContext(this));
            newToast = new SafeToast(this, plainToast);
        } else {
            newToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        }
        toast = newToast;
        newToast.show();
    }

    /**
     * A null event, or an event that returns no content, shows nothing. Content that is present is
     * read as a string resource id for showToast.
     */
    public final void showMessageEvent(Event<Integer> event) {
        Integer msgId;
        if (event != null) {
            msgId = event.getContentIfNotHandled();
        } else {
            msgId = null;
        }
        if (msgId != null) {
            showToast(msgId);
        }
    }

    /** A confirmation that a view model asks for: Yes runs its action. */
    public final void showConfirmation(Event<ConfirmationDialog> event) {
        // Nothing shows when the event or its content is null. No closes the dialog without
        // running the action.
        ConfirmationDialog confirmation = event != null ? event.getContentIfNotHandled() : null;
        if (confirmation != null) {
            new AlertDialog.Builder(this).setMessage(confirmation.message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> confirmation.action.run())
                    .setNegativeButton(R.string.no, null).show();
        }
    }

    /** The drawer's header shows the driver and the balance; the call button dials the dispatcher. */
    public final void showBalance(BalanceViewState state) {
        drawerNameView.setText(state.getName());
        drawerPhoneView.setText(state.getPhone());
        // A null rating or balance sets null text, which leaves the view empty. The balance is
        // shown through the price_rouble format.
        drawerRatingView.setText(state.getDriverRating() == null ? null : state.getDriverRating().toPlainString());
        drawerBalanceView.setText(state.getBalance() == null ? null : getString(R.string.price_rouble, state.getBalance().toPlainString()));
        // The listener is rebuilt for each new state, so the call button always carries the latest
        // state it was given.
        callDispatcherButton.setOnClickListener(new OnClickDispatcher(this, 2, state));
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // The drawer is closed before navigating. Returning true marks the chosen item as
        // selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        mainViewModel.navigate(item.getItemId());
        return true;
    }

    public static void bindBannerText(TextView view, String text, Object content) {
        // Visibility depends on content, not on text, and
        // the text is set only when the banner is shown.
        if (content == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public final void finish() {
        // Marks the app view model as finished and resets the stored last-shown time to 0. The
        // flag clears itself 20000 ms (20 s) later through the view model's handler. onCreate
        // reports any activity created while it is still set.
        Timber.d("finish");
        AppViewModel viewModel = appViewModel;
        viewModel.finished = true;
        AppSettings settings = viewModel.settings;
        settings.setLastShown(0L);
        viewModel.finishedAt = System.currentTimeMillis();
        viewModel.handler.postDelayed(() -> viewModel.finished = false, 20000L);
        Intent stopIntent = new Intent(this, LocationService.class);
        // Setting the flag before stopService marks this stop as expected.
        LocationServiceMonitor.stopExpected = true;
        this.stopService(stopIntent);
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 2: resolution of the location settings check
        if (requestCode == 2) {
            if (resultCode != RESULT_OK) {
                Timber.e("location settings error resolution was cancelled");
                showToast(R.string.location_error_unavailable);
            }
            startLocationTracking();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The app component is read before super.onCreate, so the settings and the error reporter
        // are ready for the theme choice and for any later failure.
        AppComponent component = App.appComponent;
        settings = component.appSettings();
        errorReporter = component.errorReporter();
        // The theme is chosen before super.onCreate, because a theme set after the views are
        // inflated would not apply to them. Injection comes first so that settings is set
        // before it is read here.
        if (settings.isNightMode()) {
            setTheme(R.style.NightTheme_Main);
        }
        super.onCreate(bundle);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this,
                App.appComponent.viewModelFactory());
        mainViewModel = viewModelProvider.get(MainViewModel.class);
        // Injection comes right after the view model is obtained, and before its navigate call,
        // which may rely on injected fields.
        component.inject(mainViewModel);
        // The first navigation to the orders screen happens once per view model. A recreated
        // activity therefore keeps the screen it was showing.
        if (!mainViewModel.navigated) {
            mainViewModel.navigate(R.id.screen_orders);
            mainViewModel.navigated = true;
        }
        settingsViewModel = viewModelProvider.get(SettingsViewModel.class);
        component.inject(settingsViewModel);
        SettingsViewModel settingsVm = settingsViewModel;
        // As with the main view model, this setup and its subscriptions run once per view model
        // and live in its own composite.
        if (!settingsVm.initialized) {
            settingsVm.initialized = true;
            AppSettings settings = settingsVm.settings;
            settingsVm.nightMode.set(settings.isNightMode());
            settingsVm.setup();
            Timber.d("init, nightMode: %s", settingsVm.nightMode.getValue());
            TimeUnit seconds = TimeUnit.SECONDS;
            // The version check a second after the start
            Disposable disposable = Observable.timer(1L, seconds)
                .subscribe(new DispatchConsumer(3, settingsVm));
            CompositeDisposable compositeDisposable = settingsVm.disposables;
            compositeDisposable.add(disposable);
            // The first run is immediate, then one every 232 s, with a 228 s throttle against
            // bunched ticks.
            compositeDisposable.add(Observable.interval(0L, 232L, seconds)
                .throttleFirst(228L, seconds).subscribe(new SettingsCallback(settingsVm, 0)));
            // A once-a-second check, throttled to at most one run in any 900 ms.
            compositeDisposable.add(Observable.interval(1L, seconds)
                .throttleFirst(900L, TimeUnit.MILLISECONDS)
                .subscribe(new SettingsTimeCheck(settingsVm, 0)));
            // A pushed message about the orders may change the driver's settings too.
            compositeDisposable.add(App.appComponent.messageHandlerProvider.get().stateSubject.map(new PayloadMapper(1))
                .filter(MainViewModel.ANY_ORDER_TYPES::contains)
                .subscribe(new SettingsCallback(settingsVm, 1)));

        }
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // The screen stays on while this activity's window is visible.
        decorView.setKeepScreenOn(true);
        drawerLayout = findViewById(R.id.main_drawer);

        navigationView = findViewById(R.id.main_nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View drawerHeader = navigationView.getHeaderView(0);
        ViewCompat.setOnApplyWindowInsetsListener(navigationView, new ObserverAdapter(this, 2, drawerHeader));

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        actionBar = supportActionBar;
        if (supportActionBar != null) {
            supportActionBar.show();
            // Shows the toolbar's home button, which onOptionsItemSelected hands to upAction.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        onLineButton = findViewById(R.id.ibt_main_on_line);
        // The three toolbar buttons start disabled, each with its own click handler already
        // attached.
        onLineButton.setEnabled(false);
        onLineButton.setOnClickListener(new ClickHandler(2, this));
        notificationsButton = findViewById(R.id.tb_main_notifications);
        notificationsButton.setEnabled(false);
        notificationsButton.setOnClickListener(new DispatchingClickListener(2, this));
        robotButton = findViewById(R.id.tb_main_robot);
        robotButton.setEnabled(false);
        robotButton.setOnClickListener(new ViewClickHandler(2, this));
        fragmentManager = getSupportFragmentManager();
        sortOrderSwitch = findViewById(R.id.main_sort_order);
        // Changes to the sort switch go to the main view model.
        sortOrderSwitch.setListener(new ActionHandler(9, mainViewModel));

        queueBanner = findViewById(R.id.tv_main_banner_queue);
        noLocationBanner = findViewById(R.id.tv_main_banner_no_location);
        noConnectionBanner = findViewById(R.id.tv_main_banner_no_connection);
        driverBlockedBanner = findViewById(R.id.tv_main_banner_driver_blocked);
        timerBanner = findViewById(R.id.tv_main_banner_timer);

        // No location for a minute clears it, and the banner shows until a fix comes.
        mainViewModel.locations.observe(this, location -> noLocationBanner.setVisibility(location == null ? View.VISIBLE : View.GONE));
        mainViewModel.messages.observe(this, this::showMessageEvent);
        mainViewModel.dialogs.observe(this, this::showConfirmation);
        // The view model's navigation state decides which screen the observer shows.
        mainViewModel.navigation.observe(this, new MainActivityObserver(this, 4));
        settingsViewModel.stateLive.observe(this, new MainActivityObserver(this, 0));
        settingsViewModel.errorMessage.observe(this, this::showMessageEvent);
        settingsViewModel.wrongTimeEvent.observe(this, new MainActivityObserver(this, 1));
        // A driver whom the server no longer knows is signed out: the start shows the setup again.
        settingsViewModel.unregisteredEvent.observe(this, unregistered -> {
            // The two flags clear the task, so the start activity is left alone in a new task.
            // finish then also stops the location service.
            startActivity(new Intent(this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });

        drawerHeader = navigationView.getHeaderView(0).findViewById(R.id.tv_drawer_version);
        TextView versionView = (TextView) drawerHeader;
        // The drawer header shows a fixed version text with a leading v.
        String format = String.format("v%s", "2.12.14");
        versionView.setText(format);

        drawerBalanceView = navigationView.getHeaderView(0).findViewById(R.id.tv_drawer_balance);
        drawerNameView = navigationView.getHeaderView(0).findViewById(R.id.tv_drawer_name);
        drawerRatingView = navigationView.getHeaderView(0).findViewById(R.id.tv_drawer_rating);
        drawerPhoneView = navigationView.getHeaderView(0).findViewById(R.id.tv_drawer_phone);
        callDispatcherButton = findViewById(R.id.ibtn_main_call_dispatcher);

        BalanceViewModel balanceVm = viewModelProvider.get(BalanceViewModel.class);
        LiveData<BalanceViewState> balanceLive = balanceVm.getBalance();
        balanceLive.observe(this, this::showBalance);

        // The item's title is rebuilt with the list size each time the list of booked orders
        // changes.
        MenuItem myOrdersItem = navigationView.getMenu().findItem(R.id.screen_my_orders);
        MyOrdersViewModel myOrdersVm = viewModelProvider.get(MyOrdersViewModel.class);
        LiveData liveData = myOrdersVm.orders;
        // The raw LiveData is cast to List in this lambda. Any other value type would fail here
        // with a ClassCastException.
        liveData.observe(this, orders -> myOrdersItem.setTitle(getString(R.string.title_my_orders_count, ((List) orders).size())));

        vnukovoItem = navigationView.getMenu().findItem(R.id.screen_vnukovo);
        VnukovoViewModel vnukovoVm = viewModelProvider.get(VnukovoViewModel.class);
        LiveData vnukovo = vnukovoVm.getStateLive();
        vnukovo.observe(this, new MainActivityObserver(this, 2));

        newsItem = navigationView.getMenu().findItem(R.id.screen_news);
        NewsViewModel newsVm = viewModelProvider.get(NewsViewModel.class);
        liveData = newsVm.newsCount;
        liveData.observe(this, new MainActivityObserver(this, 3));

        // This item and chatItem are looked up by the same id, so they refer to one menu item.
        MenuItem chatCountItem = navigationView.getMenu().findItem(R.id.screen_chat);
        ChatViewModel chatVm = viewModelProvider.get(ChatViewModel.class);
        liveData = chatVm.unreadCount;
        // The title is formatted with the unread count exactly as the live data delivers it.
        liveData.observe(this, count -> chatCountItem.setTitle(getString(R.string.title_chat_count, count)));

        ritmLkItem = navigationView.getMenu().findItem(R.id.screen_ritm_lk);
        paymentsItem = navigationView.getMenu().findItem(R.id.screen_payments);
        chatItem = navigationView.getMenu().findItem(R.id.screen_chat);
        balanceItem = navigationView.getMenu().findItem(R.id.screen_balance);
        orderHistoryItem = navigationView.getMenu().findItem(R.id.screen_order_history);


        appViewModel = viewModelProvider.get(AppViewModel.class);
        // finished is set by finish and cleared 20 s later. If it is still set when an activity is
        // created, the recreation is logged and reported with the view model's description.
        if (appViewModel.finished) {
            String message = String.format("activity recreated after finish() (%s)", appViewModel.describe());
            Timber.e(message);
            appViewModel.errorReporter.recordException(new Exception(message));
        }
        // The callback is bound to this activity's lifecycle, so it is active only while the
        // activity is started.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler());
    }

    @Override
    public final void onDestroy() {
        // Any overlay dialog still showing is dismissed before the activity is destroyed, so its
        // window does not outlive the activity.
        AlertDialog dialog = overlayDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar's home button runs upAction when one is set. Otherwise the default handling
        // applies.
        if (itemId == android.R.id.home)
        {
            Runnable runnable = upAction;
            if (runnable != null) {
                runnable.run();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // The saved item id is marked as checked after super.onPostCreate has restored the state.
        navigationView.setCheckedItem(selectedMenuItemId);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Request code 0 is the location request made in onStart. A denial ends the activity with
        // a toast, since the screen needs location to work.
        if (requestCode == 0) {
            if (hasPermissions(LOCATION_PERMISSIONS)) {
                requestLocationUpdates();
            } else {
                Timber.e("location permissions denied");
                showToast(R.string.location_error_permission_denied);
                finish();
            }
        }
            else {
            super.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        // Runs on every start. Granted permissions go straight to the settings check, and the
        // permission request is made at most once per main view model.
        super.onStart();
        String[] permissions = LOCATION_PERMISSIONS;
        if (hasPermissions(permissions)) {
            requestLocationUpdates();
        } else {
            MainViewModel viewModel = mainViewModel;
            if (!viewModel.permissionRequested) {
                viewModel.permissionRequested = true;
                ActivityCompat.requestPermissions(this, permissions, 0);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
