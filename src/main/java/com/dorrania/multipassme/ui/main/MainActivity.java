package com.dorrania.multipassme.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.services.FloatingViewController;
import com.dorrania.multipassme.services.LocationService;
import com.dorrania.multipassme.ui.views.SortOrderSwitch;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import unnamed.ActionHandler;
import unnamed.AppComponent;
import unnamed.AppSettings;
import unnamed.AppViewModel;
import unnamed.BalanceViewModel;
import unnamed.BannerObserver;
import unnamed.CallbackFn;
import unnamed.ChatObserver;
import unnamed.ChatViewModel;
import unnamed.ClickHandler;
import unnamed.CompaniesResponseConsumer;
import unnamed.DelayedTask;
import unnamed.DispatchFunction;
import unnamed.DispatchingClickListener;
import unnamed.Event;
import unnamed.ExtensionsKt;
import unnamed.FareBreakdown;
import unnamed.FareCalculator;
import unnamed.LocationServiceMonitor;
import unnamed.InspectionViewModel;
import unnamed.KeyMapper;
import unnamed.KindPredicate;
import unnamed.Listener;
import unnamed.LocationTracker;
import unnamed.MainActivityObserver;
import unnamed.MainEventConsumer;
import unnamed.MainStateObserver;
import unnamed.MenuItemObserver;
import unnamed.MyOrdersViewModel;
import unnamed.NewsViewModel;
import unnamed.ObserverAdapter;
import unnamed.Order;
import unnamed.OverlayCancelListener;
import unnamed.OverlayConfirmListener;
import unnamed.OverlayDismissListener;
import unnamed.PayloadMapper;
import unnamed.PredicateFilter;
import unnamed.RegisterErrorConsumer;
import unnamed.ResultConsumer;
import unnamed.ResultHandler;
import unnamed.SettingsCallback;
import unnamed.SettingsTimeCheck;
import unnamed.SettingsViewModel;
import unnamed.SignalConsumer;
import unnamed.SoundPlayer;
import unnamed.StateConsumer;
import unnamed.SuggestionViewModel;
import unnamed.ThresholdFilter;
import unnamed.ThrottleFilter;
import unnamed.TimerConsumer;
import unnamed.ToggleObserver;
import unnamed.Transition;
import unnamed.TypeFilter;
import unnamed.ValueMapper;
import unnamed.ValueSelector;
import unnamed.ViewClickHandler;
import unnamed.VnukovoViewModel;
import unnamed.a21;
import unnamed.a51;
import unnamed.b51;
import unnamed.ba2;
import unnamed.c2;
import unnamed.fb1;
import unnamed.gr0;
import unnamed.hf0;
import unnamed.i2;
import unnamed.iv2;
import unnamed.j6;
import unnamed.kw1;
import unnamed.m82;
import unnamed.mn0;
import unnamed.mx2;
import unnamed.pz;
import unnamed.q82;
import unnamed.r31;
import unnamed.th2;
import unnamed.tu2;
import unnamed.ux2;
import unnamed.ve;
import unnamed.vz1;
import unnamed.wa2;
import unnamed.wd;
import unnamed.we1;
import unnamed.x4;
import unnamed.xx2;
import unnamed.yx2;
import unnamed.zg2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MainActivity extends ve implements NavigationView.OnNavigationItemSelectedListener {

    public final class BackPressHandler extends we1 {
        public BackPressHandler() {
            super(true);
        }

        @Override
        public final void a() {
            ba2.b("onBackPressed");
            MainActivity activity = MainActivity.this;
            // The drawer is checked first, so an open drawer absorbs the back press and nothing
            // below runs. Each later branch returns, so one press never does two steps.
            View view = activity.drawerLayout.d(8388611); // GravityCompat.START
            if (view != null && DrawerLayout.k(view)) {
                activity.drawerLayout.c(false);
            } else {
                MainViewModel viewModel = activity.mainViewModel;
                ba2.b("goBack");
                fb1<Order> currentOrder = viewModel.order;
                // An open order takes priority over the current screen. Clearing it returns to the
                // orders screen and reloads the state before any screen rule is looked at.
                if (currentOrder.d() != null) {
                    currentOrder.k(null);
                    viewModel.navigate(viewModel.ordersScreen);
                    viewModel.loadState();
                    return;
                }
                // Detail screens go back to their parent settings screen. The custom exchanger is
                // the one detail screen whose parent is the manual classes screen.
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
                LiveData orderLive = viewModel.orderLive;
                // With no active order, every screen other than orders steps back to orders. With
                // an active order, back leads to the current order screen instead, so orders is
                // never reached while an order is live.
                if (screen != R.id.screen_orders && orderLive.d() == null) {
                    viewModel.navigate(R.id.screen_orders);
                    return;
                }
                if (viewModel.currentScreen != R.id.screen_current && orderLive.d() != null) {
                    viewModel.navigate(R.id.screen_current);
                    return;
                }
                // a second back press within five seconds closes the app
                if (System.currentTimeMillis() - viewModel.lastBackPress > TimeUnit.SECONDS.toMillis(5L)) {
                    viewModel.messages.k(new Event<Integer>(
                            R.string.press_again_to_exit));
                    // The timestamp is stored only when the hint is shown. For example, a press at
                    // 0 s shows the hint, a press at 3 s finishes, and a press at 6 s shows the
                    // hint again and restarts the five second window.
                    viewModel.lastBackPress = System.currentTimeMillis();
                } else {
                    activity.finish();
                }
            }
        }
    }

    public static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
    };
    public static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    public static boolean isLocationPermissionRequested;
    public static boolean isStoragePermissionRequested;
    public int selectedMenuItemId;
    public c2 actionBar;
    public mn0 fragmentManager;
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
    public SoundPlayer locationViewModel;
    public AppViewModel appViewModel;

    public AppSettings preferences;
    public FirebaseCrashlytics settingsViewModel2;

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
    public Runnable upAction;
    public Toast toast;

    public AlertDialog overlayDialog;

    public final void requestLocationUpdates() {

        // Both listeners below are attached to the same settings check task. Each one is also
        // registered in one shared holder per activity, found under the tag "TaskOnStopCallback".
        gr0<x4.c.c_2> googleApi = new vz1(this, this,
                a51.a, x4.c.a, gr0.a.b);
        LocationRequest request = new LocationRequest();
        request.c(100);
        ArrayList requests = new ArrayList<>();
        requests.add(request);
        b51 settings = new b51(requests, false, false);

        // check the location settings through the API call
        m82.a builder = new m82.a<>();
        builder.b = true;
        builder.a = new hf0(settings);
        builder.d = 2426;
        yx2 task = googleApi.c(0, builder.a());
        MainActivity activity = MainActivity.this;
        ActionHandler actionHandler = new ActionHandler(8, activity);
        ux2 executor = q82.a;
        iv2 success = new iv2(executor, actionHandler);
        mx2 taskCompletion = task.b;
        taskCompletion.a(success);
        r31 lifecycleFragment32 = LifecycleCallback.b(activity);
        xx2 stopCb = lifecycleFragment32.h("TaskOnStopCallback", xx2.class);
        // The holder is created only when the lookup by tag finds none, so repeated calls reuse
        // one holder rather than adding another.
        if (stopCb == null) {
            stopCb = new xx2(lifecycleFragment32);
        }
        stopCb.i(success);
        task.t();

        ResultHandler resultHandler = new ResultHandler(5, activity);
        tu2 resultFwd = new tu2(executor, resultHandler);
        taskCompletion.a(resultFwd);
        r31 lifecycleFragment = LifecycleCallback.b(activity);
        xx2 stopCb2 = lifecycleFragment.h("TaskOnStopCallback", xx2.class);
        if (stopCb2 == null) {
            stopCb2 = new xx2(lifecycleFragment);
        }
        stopCb2.i(resultFwd);
        task.t();
    }

    public final void dialNumber(String number) {
        // A null number returns silently, with no dialer and no toast.
        if (number == null) {
            return;
        }
        Uri uri = Uri.parse("tel:".concat(number));
        boolean success = ExtensionsKt.startActivitySafely(this, new Intent(
                "android.intent.action.DIAL", uri));
        // When no dialer can take the intent, the toast shows the number so it can be dialed by
        // hand.
        if (!success) {
            String text = "Устройство не поддерживает голосовые звонки. Набираемый номер: "
                    .concat(number);
            // The previous toast is cancelled so messages replace each other instead of queuing. A
            // duration of 1 is Toast.LENGTH_LONG.
            Toast previous = toast;
            if (previous != null) {
                previous.cancel();
            }
            Toast toast2;
            // Only API level 25 takes the wrapped toast path. Every other level shows a plain
            // toast.
            if (Build.VERSION.SDK_INT == 25) {
                int i = wa2.b;
                Toast plainToast = Toast.makeText(this, text, 1);
                View view = plainToast.getView();
                wa2.a(view, new kw1(this));
                toast2 = new wa2(this, plainToast);
            } else {
                toast2 = Toast.makeText(this, text, 1);
            }
            toast = toast2;
            toast2.show();
        }
    }

    public final boolean hasPermissions(String[] permissions) {
        // All permissions must pass, and any nonzero check result counts as missing. An empty
        // array returns true.
        for (String permission : permissions) {
            int check = pz.a(this, permission);
            if (check != 0) {
                return false;
            }
        }
        return true;
    }

    public final void startLocationTracking() {
        if (isFinishing()) {
            return;
        }
        MainViewModel viewModel = mainViewModel;
        // This block runs once per view model, so returning to the activity after rotation does
        // not add a second copy of any subscription. Every subscription goes into the view model's
        // disposables and lives as long as the view model does.
        if (!viewModel.initialized) {
            viewModel.initialized = true;
            ba2.b("init");
            viewModel.loadingLive.k(Boolean.TRUE);
            viewModel.loadState();
            ba2.b("subscribeToLocationUpdates");
            Observable locations = LocationService.locationSubject;
            Observable filtered = locations.filter(new KindPredicate(8));
            TimeUnit minutes = TimeUnit.MINUTES;
            // If no matching location arrives for one minute, the timeout raises an error. The
            // error is handed to the consumer and then retry resubscribes with no limit, so the
            // stream never ends on its own.
            Disposable disposable = filtered
                .timeout(1L, minutes)
                .doOnError(new TimerConsumer(viewModel, 4))
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new SignalConsumer(viewModel, 7))
                .observeOn(Schedulers.io())
                .filter(new ThresholdFilter(5))
                .subscribe(new StateConsumer(viewModel, 6));
            viewModel.disposables.add(disposable);
            CompositeDisposable compositeDisposable = viewModel.disposables;
            TimeUnit millis = TimeUnit.MILLISECONDS;
            // The first tick comes after 0.5 s and then every 1.01 s. The 950 ms throttle lets the
            // regular ticks through but drops a tick that arrives less than 950 ms after the last
            // one passed.
            compositeDisposable.add(Observable.interval(500L, 1010L, millis)
                .throttleFirst(950L, millis)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainEventConsumer(viewModel, 0)));
            viewModel.disposables.add(viewModel.session.sessionChanges.subscribe(new SignalConsumer(viewModel, 0)));
            disposable = viewModel.tariffVm.tariffChanges.map(new ValueSelector(0)).filter(new PredicateFilter(viewModel, 0))
                .subscribe(new SignalConsumer(viewModel, 4));
            viewModel.disposables.add(disposable);

            // All these chains read the same tariff stream. Each one applies its own filter, so
            // one change can reach several consumers.
            Observable v = viewModel.tariffVm.tariffChanges.filter(new ThresholdFilter(4));
            disposable = v.map(new KeyMapper(0))
                .filter(new PredicateFilter(viewModel, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignalConsumer(viewModel, 5));
            viewModel.disposables.add(disposable);
            compositeDisposable = viewModel.disposables;
            Observable throttle = viewModel.tariffVm.tariffChanges.map(new ValueMapper(1))
                .filter(new ThrottleFilter(viewModel, 0));
            TimeUnit seconds = TimeUnit.SECONDS;
            // Only the first change in any 3 s window reaches the consumer. Later changes within
            // that window are dropped, not delayed.
            compositeDisposable.add(throttle.throttleFirst(3L, seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TimerConsumer(viewModel, 0)));

            viewModel.disposables.add(viewModel.tariffVm.tariffChanges.filter(new TypeFilter(5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainEventConsumer(viewModel, 1)));
            // Each interval below has a throttle window a little shorter than its period. Ticks on
            // schedule pass, and ticks that bunch up after a stall are dropped. For example, here
            // the first tick is at 20 s with one every 20 s, and any tick within 18 s of the last
            // one passed is discarded.
            viewModel.disposables.add(Observable.interval(20L, seconds).throttleFirst(18L, seconds)
                .filter(new ThrottleFilter(viewModel, 1)).subscribe(new TimerConsumer(viewModel, 1)));

            compositeDisposable = viewModel.disposables;
            Observable errors = viewModel.repository.errors;
            fb1<FareBreakdown> breakdown = viewModel.breakdown;
            compositeDisposable.add(errors.subscribe(new RegisterErrorConsumer(2, breakdown)));
            viewModel.disposables.add(viewModel.balanceVm.balanceChanges.flatMapMaybe(new ValueMapper(0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StateConsumer(viewModel, 0)));

            // The first tick is at 2 s, then one every 5 s, with ticks within 4 s of the last
            // accepted one dropped.
            viewModel.disposables.add(Observable.interval(2L, 5L, seconds).throttleFirst(4L, seconds)
                .filter(new DispatchFunction(8)).subscribe(new MainEventConsumer(viewModel, 2)));

            viewModel.disposables.add(Observable.interval(5L, 11L, seconds).throttleFirst(9L, seconds)
                .subscribe(new StateConsumer(viewModel, 1)));
            viewModel.disposables.add(Observable.timer(3L, minutes).throttleFirst(2L, minutes)
                .subscribe(new TimerConsumer(viewModel, 2)));
            // The first tick is at 17 s, then one every 59 s, throttled to at most one per 55 s.
            viewModel.disposables.add(
                Observable.interval(17L, 59L, seconds).throttleFirst(55L, seconds).subscribe(new SignalConsumer(viewModel, 1)));
            viewModel.disposables.add(
                Observable.interval(19L, 61L, seconds).throttleFirst(55L, seconds).subscribe(new MainEventConsumer(viewModel, 3)));
            viewModel.disposables.add(
                Observable.interval(7L, 33L, seconds).throttleFirst(30L, seconds).subscribe(new StateConsumer(viewModel, 2)));
            viewModel.disposables.add(viewModel.queueVm.queueCount.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TimerConsumer(viewModel, 3)));
            viewModel.disposables.add(viewModel.queueVm.queueState.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignalConsumer(viewModel, 2)));
            viewModel.disposables.add(MainViewModel.events.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainEventConsumer(viewModel, 4)));
            viewModel.disposables.add(
                Observable.interval(5L, seconds).throttleFirst(4L, seconds).subscribe(new StateConsumer(viewModel, 3)));
            viewModel.disposables.add(Observable.interval(1L, seconds).throttleFirst(900L, millis).filter(new Listener(13, viewModel))
                .subscribe(new MainEventConsumer(viewModel, 5)));
            // Zip pairs suggestions and locations in order. The nth suggestion waits for the nth
            // location, and extra items on either side stay unpaired.
            viewModel.disposables.add(SuggestionViewModel.suggestions.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new StateConsumer(viewModel, 4)).zipWith(locations, new DispatchFunction(9))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SignalConsumer(viewModel, 3)));
            viewModel.disposables.add(TariffViewModel.tariffEvents
                .subscribe(new MainEventConsumer(viewModel, 6)));
            LocationTracker locationTracker3 = viewModel.locationTracker;
            locationTracker3.started = true;
            locationTracker3.handler.post(new DelayedTask(16, locationTracker3));
            viewModel.disposables.add(viewModel.locationTracker.locationStream.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StateConsumer(viewModel, 5)));
            // the location watchdog
            viewModel.disposables.add(Observable.interval(1L, minutes)
                .subscribe(new ResultConsumer(0, viewModel.locationServiceMonitor)));
            FloatingViewController controller = viewModel.floatingController;
            controller.start();
            viewModel.onInitialized();
        }

        // The service is started on every call, not only the first, so each retry of tracking also
        // asks for the service again.
        Intent serviceIntent = new Intent(this, LocationService.class);
        LocationServiceMonitor.stopExpected = false;
        this.startService(serviceIntent);
        if (Build.VERSION.SDK_INT >= 23) {
            // The overlay prompt appears only on API 23 and above, and only when the system has
            // not granted the overlay and the view model has not asked yet. It is also skipped
            // when the stored overlay preference reports granted.
            if (!Settings.canDrawOverlays(this)
                    && !mainViewModel.overlayPermissionRequested) {
                AppSettings preferences = this.preferences;
                a21<Object> property2 = AppSettings.properties[2];
                if (!preferences.getOverlay()) {
                    ba2.b("show overlay permission dialog");
                    j6 dialog = overlayDialog;
                    // Any dialog still showing is dismissed before a new one is built, so two
                    // prompts never stack.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    AlertController.AlertParams a3 = alertBuilder.a;
                    int charSeq = R.string.overlay_message;
                    a3.f = a3.a.getText(charSeq);
                    OverlayConfirmListener listener = new OverlayConfirmListener(this, 0);
                    alertBuilder.c(R.string.yes, listener);
                    OverlayCancelListener listener2 = new OverlayCancelListener(0, this);
                    alertBuilder.b(R.string.no, listener2);
                    OverlayDismissListener listener3 = new OverlayDismissListener(this);
                    AlertController.AlertParams a4 = alertBuilder.a;
                    // The third button opens the same prompt as a "never" choice, handled by its
                    // own listener.
                    a4.k = "Никогда";
                    a4.l = listener3;
                    a4.m = false;
                    overlayDialog = alertBuilder.e();
                }
            }
        }
    }

    public final void navigateToFragment(Fragment fragment, String tag, Transition.Direction direction) {
        ba2.b("showFragment: %s", tag);
        // An IllegalStateException from the transaction is logged and reported rather than
        // crashing the activity.
        try {
            mn0 manager = fragmentManager;
            wd transaction = new wd(manager);
            // Only NEXT and PREVIOUS set slide animations. Any other direction replaces the
            // fragment without them.
            if (direction == ((Transition.Direction) null).NEXT) {
                transaction.b_3 = R.anim.slide_in_right;
                transaction.c = R.anim.slide_out_left;
                transaction.d = 0;
                transaction.e_3 = 0;
            } else if (direction == ((Transition.Direction) null).PREVIOUS) {
                transaction.b_3 = R.anim.slide_in_left;
                transaction.c = R.anim.slide_out_right;
                transaction.d = 0;
                transaction.e_3 = 0;
            }
            // The new fragment replaces whatever is in the main content container.
            transaction.d(R.id.main_content, fragment);
            transaction.f(false);
        } catch (IllegalStateException e) {
            ba2.a("showFragment failed: %s", e.toString());
            settingsViewModel2.recordException(e);
        }
    }

    public final void showToast(int msgId) {
        String message = getString(msgId);
        // The previous toast is cancelled so only the newest message is on screen. Only API 25
        // uses the wrapped toast.
        Toast previous = toast;
        if (previous != null) {
            previous.cancel();
        }
        Toast toast2;
        if (Build.VERSION.SDK_INT == 25) {
            int i = wa2.b;
            Toast plainToast = Toast.makeText(this, message, 1);
            View view = plainToast.getView();
            wa2.a(view, new kw1(this));
            toast2 = new wa2(this, plainToast);
        } else {
            toast2 = Toast.makeText(this, message, 1);
        }
        toast = toast2;
        toast2.show();
    }

    public final void showMessageEvent(Event<Integer> event) {
        Integer msgId;
        if (event != null) {
            msgId = event.getContentIfNotHandled();
        } else {
            msgId = null;
        }
        // A null event or null content shows nothing.
        if (msgId != null) {
            showToast(msgId);
        }
    }

    public static void bindBannerText(TextView view, String text, Object content) {
        // Visibility depends on content, not on text. 8 is View.GONE and 0 is View.VISIBLE, and
        // the text is set only when the banner is shown.
        if (content == null) {
            view.setVisibility(8);
        } else {
            view.setVisibility(0);
            view.setText(text);
        }
    }

    @Override
    public final void finish() {
        ba2.b("finish");
        AppViewModel viewModel = appViewModel;
        // The flag is set before the activity finishes so that a later onCreate on the same view
        // model can detect recreation after finish.
        viewModel.finished = true;
        AppSettings settings = viewModel.settings;
        a21<Object> property3 = AppSettings.properties[11];
        settings.setLastShown(0L);
        // The delayed callback runs 20000 ms (20 s) later, on the view model's handler, after this
        // activity is gone.
        viewModel.handler.postDelayed(new CallbackFn(14, viewModel), 20000L);
        Intent stopIntent = new Intent(this, LocationService.class);
        LocationServiceMonitor.stopExpected = true;
        // Finishing also stops the location service that startLocationTracking starts.
        this.stopService(stopIntent);
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 2: resolution of the location settings check
        if (requestCode == 2) {
            if (resultCode != -1) {
                ba2.a("location settings error resolution was cancelled");
                showToast(R.string.location_error_unavailable);
            }
            startLocationTracking();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        App.appComponent.inject(this);
        // The theme is chosen before super.onCreate, because a theme set after the views are
        // inflated would not apply to them. Injection comes first so that preferences is set
        // before it is read here.
        AppSettings preferences = this.preferences;
        if (preferences.isNightMode()) {
            int nightModeId = R.style.NightTheme_Main;
            setTheme(nightModeId);
        }
        super.onCreate(bundle);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this,
                App.appComponent.viewModelFactory());
        mainViewModel = viewModelProvider.get(MainViewModel.class);
        AppComponent component = App.appComponent;
        MainViewModel viewModel = mainViewModel;
        ((AppComponent) component).inject(viewModel);
        MainViewModel viewModel2 = mainViewModel;
        // The first navigation to orders happens once per view model, so a recreated activity
        // keeps the screen it was on.
        if (!viewModel2.navigated) {
            viewModel2.navigate(R.id.screen_orders);
            viewModel2.navigated = true;
        }
        settingsViewModel = viewModelProvider.get(SettingsViewModel.class);
        AppComponent component2 = App.appComponent;
        SettingsViewModel settingsVm = settingsViewModel;
        ((AppComponent) component2).inject(settingsVm);
        SettingsViewModel settingsVm2 = settingsViewModel;
        // The settings view model is set up and subscribed only once. Its disposables outlive a
        // recreated activity.
        if (!settingsVm2.initialized) {
            settingsVm2.initialized = true;
            AppSettings settings = settingsVm2.settings;
            settingsVm2.nightMode = settings.isNightMode();
            SettingsViewModel.lockState.set(SettingsViewModel.LockState.OFF_LOCKED);
            settingsVm2.setup();
            ba2.b("init, nightMode: %s", settingsVm2.nightMode);
            TimeUnit seconds = TimeUnit.SECONDS;
            Disposable disposable = Observable.timer(1L, seconds)
                .subscribe(new CompaniesResponseConsumer(3, settingsVm2));
            CompositeDisposable compositeDisposable = settingsVm2.disposables;
            compositeDisposable.add(disposable);
            // The first tick fires at once, then one every 232 s, with a 228 s throttle dropping
            // ticks that bunch up.
            compositeDisposable.add(Observable.interval(0L, 232L, seconds)
                .throttleFirst(228L, seconds).subscribe(new SettingsCallback(settingsVm2, 0)));
            compositeDisposable.add(Observable.interval(1L, seconds)
                .throttleFirst(900L, TimeUnit.MILLISECONDS)
                .subscribe(new SettingsTimeCheck(settingsVm2, 0)));
            compositeDisposable.add(settingsVm2.stateSource.stateFlow.map(new PayloadMapper(1))
                .filter(new ThresholdFilter(6))
                .subscribe(new SettingsCallback(settingsVm2, 1)));

        }
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // The screen stays on while this activity's window is shown.
        decorView.setKeepScreenOn(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);

        navigationView = (NavigationView) findViewById(R.id.main_nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View drawerHeader = navigationView.d();
        NavigationView view1 = navigationView;
        ObserverAdapter adapter1 = new ObserverAdapter(this, 2, drawerHeader);
        WeakHashMap<View, th2> tags = zg2.a_4;
        zg2.i.u(view1, adapter1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        B().x(toolbar);
        c2 supportActionBar = C();
        actionBar = supportActionBar;
        if (supportActionBar != null) {
            supportActionBar.o();
            actionBar.n(true);
        }

        onLineButton = (ImageButton) findViewById(R.id.ibt_main_on_line);
        onLineButton.setEnabled(false);
        onLineButton.setOnClickListener(new ClickHandler(2, this));
        notificationsButton = (ImageButton) findViewById(R.id.tb_main_notifications);
        notificationsButton.setEnabled(false);
        notificationsButton.setOnClickListener(new DispatchingClickListener(2, this));
        robotButton = (ImageButton) findViewById(R.id.tb_main_robot);
        robotButton.setEnabled(false);
        robotButton.setOnClickListener(new ViewClickHandler(2, this));
        mn0 manager = z();
        fragmentManager = manager;
        SortOrderSwitch orderSwitch = (SortOrderSwitch) findViewById(R.id.main_sort_order);
        sortOrderSwitch = orderSwitch;
        MainViewModel viewModel3 = mainViewModel;
        ActionHandler handler = new ActionHandler(9, viewModel3);
        orderSwitch.setListener(handler);

        queueBanner = (TextView) findViewById(R.id.tv_main_banner_queue);
        noLocationBanner = (TextView) findViewById(R.id.tv_main_banner_no_location);
        noConnectionBanner = (TextView) findViewById(R.id.tv_main_banner_no_connection);
        driverBlockedBanner = (TextView) findViewById(R.id.tv_main_banner_driver_blocked);
        timerBanner = (TextView) findViewById(R.id.tv_main_banner_timer);

        mainViewModel.orders.e(this, new BannerObserver(this, 3));
        mainViewModel.messages.e(this, new ToggleObserver(this, 2));
        mainViewModel.queueLive.e(this, new MainActivityObserver(this, 4));
        mainViewModel.tariffsLive.e(this, new MainStateObserver(this, 3));
        mainViewModel.bannersLive.e(this, new BannerObserver(this, 4));
        settingsViewModel.nightModeLive.e(this, new MainActivityObserver(this, 0));
        settingsViewModel.soundLive.e(this, new MainStateObserver(this, 0));
        settingsViewModel.vibrationLive.e(this, new BannerObserver(this, 0));
        settingsViewModel.timeCheckLive.e(this, new ToggleObserver(this, 0));
        settingsViewModel.languageLive.e(this, new MainActivityObserver(this, 1));
        settingsViewModel.exchangeLive.e(this, new MainStateObserver(this, 1));

        drawerHeader = navigationView.d().findViewById(R.id.tv_drawer_version);
        TextView versionView = (TextView) drawerHeader;
        String format = String.format("v%s", "2.12.14");
        versionView.setText(format);

        drawerBalanceView = (TextView) navigationView.d().findViewById(R.id.tv_drawer_balance);
        drawerNameView = (TextView) navigationView.d().findViewById(R.id.tv_drawer_name);
        drawerRatingView = (TextView) navigationView.d().findViewById(R.id.tv_drawer_rating);
        drawerPhoneView = (TextView) navigationView.d().findViewById(R.id.tv_drawer_phone);
        callDispatcherButton = (ImageButton) findViewById(R.id.ibtn_main_call_dispatcher);

        BalanceViewModel balanceVm = viewModelProvider.get(BalanceViewModel.class);
        LiveData balanceLive = balanceVm.balance;
        balanceLive.e(this, new BannerObserver(this, 1));

        Menu menu1 = navigationView.getMenu();
        MenuItem myOrdersItem = menu1.findItem(R.id.screen_my_orders);
        MyOrdersViewModel myOrdersVm = viewModelProvider.get(MyOrdersViewModel.class);
        LiveData o = myOrdersVm.orders;
        o.e(this, new MenuItemObserver(this, myOrdersItem));

        Menu menu = navigationView.getMenu();
        vnukovoItem = menu.findItem(R.id.screen_vnukovo);
        VnukovoViewModel vnukovoVm = viewModelProvider.get(VnukovoViewModel.class);
        LiveData vnukovo = vnukovoVm.stateLive;
        vnukovo.e(this, new MainActivityObserver(this, 2));

        TariffViewModel tariffVm = viewModelProvider.get(TariffViewModel.class);
        o = tariffVm.tariffs;
        o.e(this, new MainStateObserver(this, 2));

        InspectionViewModel inspectionVm = viewModelProvider.get(InspectionViewModel.class);
        o = inspectionVm.inspectionState;
        o.e(this, new ToggleObserver(this, 1));

        Menu menu2 = navigationView.getMenu();
        newsItem = menu2.findItem(R.id.screen_news);
        NewsViewModel newsVm = viewModelProvider.get(NewsViewModel.class);
        o = newsVm.newsCount;
        o.e(this, new MainActivityObserver(this, 3));

        Menu menu3 = navigationView.getMenu();
        MenuItem chatItem2 = menu3.findItem(R.id.screen_chat);
        ChatViewModel chatVm = viewModelProvider.get(ChatViewModel.class);
        o = chatVm.unreadCount;
        o.e(this, new ChatObserver(this, chatItem2));

        Menu menu4 = navigationView.getMenu();
        ritmLkItem = menu4.findItem(R.id.screen_ritm_lk);
        NavigationView navigationView4 = this.navigationView;
        Menu menu5 = navigationView4.getMenu();
        paymentsItem = menu5.findItem(R.id.screen_payments);
        NavigationView navigationView5 = this.navigationView;
        Menu menu6 = navigationView5.getMenu();
        chatItem = menu6.findItem(R.id.screen_chat);
        NavigationView navigationView6 = this.navigationView;
        Menu menu7 = navigationView6.getMenu();
        balanceItem = menu7.findItem(R.id.screen_balance);
        NavigationView navigationView7 = this.navigationView;
        Menu menu8 = navigationView7.getMenu();
        orderHistoryItem = menu8.findItem(R.id.screen_order_history);

        locationViewModel.errors.observe(this, new BannerObserver(this, 2));

        AppViewModel appViewModel2 = viewModelProvider.get(AppViewModel.class);
        appViewModel = appViewModel2;
        // The finished flag is set in finish(). Finding it already set here means the activity was
        // built again after finishing, and that is reported as an error.
        if (appViewModel2.finished) {
            String message = String.format("activity recreated after finish() (%s)", appViewModel2.describe());
            ba2.a(message);
            appViewModel2.errorReporter.recordException(new Exception(message));
        }
        // The back handler is registered last, after the drawer and view models it reads are
        // assigned.
        e().a(this, new BackPressHandler());
    }

    @Override
    public final void onDestroy() {
        // An open overlay dialog is dismissed before the activity is destroyed so its window is
        // not left attached.
        j6 dialog = overlayDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int i = menuItem.getItemId();
        if (i == android.R.id.home)
        {
            // Home runs upAction only when one is set. Otherwise the default handling applies.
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
        NavigationView view = navigationView;
        int id = selectedMenuItemId;
        // The drawer's checked item is restored from selectedMenuItemId once the views exist.
        view.setCheckedItem(id);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Request code 0 matches the request made in onStart. If either location permission is
        // missing, the activity shows an error and finishes instead of running without location.
        if (requestCode == 0) {
            if (hasPermissions(LOCATION_PERMISSIONS)) {
                requestLocationUpdates();
            } else {
                ba2.a("location permissions denied");
                int errString = R.string.location_error_permission_denied;
                showToast(errString);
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
        super.onStart();
        String[] permissions = LOCATION_PERMISSIONS;
        if (hasPermissions(permissions)) {
            requestLocationUpdates();
        } else {
            MainViewModel viewModel = mainViewModel;
            // The flag lives on the view model, so the permission prompt is shown at most once per
            // view model and not again on every onStart.
            if (!viewModel.permissionRequested) {
                viewModel.permissionRequested = true;
                i2.e(this, permissions, 0);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
