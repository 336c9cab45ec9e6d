/*
 * Builds the app's shared objects on demand and hands out one of each. Every getter that caches a
 * field is synchronized on the component, creates its object on the first call, returns that same
 * object afterwards and gets what it needs through the other getters. View models get these
 * objects in two ways: those registered in viewModels are built by viewModelFactory with
 * constructor arguments, and the rest are filled in afterwards by the matching inject method.
 * Field initializers and the two instance blocks run before the constructor body, so the providers
 * they set up only capture method references and build nothing until asked.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import com.dorrania.multipassme.db.AppDatabase;
import com.dorrania.multipassme.services.FloatingViewController;
import com.dorrania.multipassme.services.LocationService;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.pay.PayViewModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one component, made by App at start: it builds the app-wide objects once and hands
 * them out.
 */
public final class AppComponent {
    /**
     * Read only inside getters and lambdas, at the time they run, so it is set by the constructor
     * before anything it feeds is built.
     */
    public final AppConfig config;
    /**
     * These caches stay null until their getters first run, and each is read and written only
     * inside its synchronized getter.
     */
    private AppDatabase database;
    private ApiService api;

    private Toaster toaster;
    private Router router;

    /**
     * DoubleCheck memoizes the factory, so every appSettings() call returns the same AppSettings
     * and the preferences file is opened once.
     */
    public final Provider<AppSettings> settingsProvider;
    /**
     * A method reference, so each get() goes through router() and its lock rather than holding an
     * instance of its own.
     */
    public final Provider<Router> routerProvider = this::router;
    public final Provider<FirebaseCrashlytics> errorReporterProvider;
    /** How the view models with constructor arguments are made; others are made by their no-argument constructor. */
    public final Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModels = new HashMap<>();

    public AppComponent(AppConfig config) {
        this.config = config;
        settingsProvider = DoubleCheck.provider(new ServiceFactory(() -> config.context));
        errorReporterProvider = new ProviderFactory(config, 0);
        // RegistrationViewModel is made with no arguments and then filled by
        // inject(RegistrationViewModel), so both ways of making it set the same fields.
        viewModels.put(RegistrationViewModel.class, () -> {
            RegistrationViewModel viewModel = new RegistrationViewModel();
            inject(viewModel);
            return viewModel;
        });
        // Inspection camera
        viewModels.put(InspectionViewModel.class, () -> new InspectionViewModel(api(), appDao(), appSettings(), reportSender()));
        viewModels.put(CameraViewModel.class, () -> new CameraViewModel(appDao(), photoStorage(), errorReporter(), api(),
                appSettings(), config.context));
        // Custom exchanger, balance, history and the Vnukovo queue
        viewModels.put(CustomExchangerViewModel.class, () -> new CustomExchangerViewModel(api(), appSettings()));
        viewModels.put(BalanceViewModel.class, () -> new BalanceViewModel(api(), appSettings(), router()));
        viewModels.put(HistoryViewModel.class, () -> new HistoryViewModel(api(), appSettings()));
        // Each VnukovoViewModel gets a new Poller over a new OkHttpClient rather than a shared
        // one, while the calculator, router and message handler are the component's single
        // instances.
        viewModels.put(VnukovoViewModel.class, () -> new VnukovoViewModel(fareCalculator(), router(), messageHandlerProvider.get(),
                api(), appSettings(), new Poller(new OkHttpClient(), new WebSocketUrlProvider(config).get())));
    }

    public FirebaseCrashlytics errorReporter() {
        return errorReporterProvider.get();
    }

    /**
     * The lock on the component means two threads racing here still end up with one Toaster.
     */
    public synchronized Toaster toaster() {
        if (toaster == null) {
            toaster = new Toaster(config.context);
        }
        return toaster;
    }

    /** The router of screens and RITM LK pages asked for from outside the main screen. */
    public synchronized Router router() {
        if (router == null) {
            router = new Router();
        }
        return router;
    }

    /** The factory of view models for the screens' ViewModelProviders. */
    public ViewModelProvider.Factory viewModelFactory() {
        // Each call returns a new factory object, but they all read the same viewModels map, so
        // one entry there serves every screen.
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The lookup is by exact class, so a subclass of a registered view model is not
                // found and goes to the fallback.
                Provider<? extends ViewModel> provider = viewModels.get(modelClass);
                if (provider != null) {
                    // cast throws ClassCastException if a provider was registered under the wrong
                    // class.
                    return modelClass.cast(provider.get());
                }
                // NewInstanceFactory needs a public no-argument constructor and throws at runtime
                // if the class has none, so every view model with arguments must be in the map.
                return new ViewModelProvider.NewInstanceFactory().create(modelClass);
            }
        };
    }

    public void inject(MainViewModel viewModel) {
        // The report sender comes first, through injectOrders; the remaining fields all come from
        // the component's single instances.
        injectOrders(viewModel);
        viewModel.context = config.context;
        viewModel.settings = appSettings();
        viewModel.api = router();
        viewModel.repository = api();
        viewModel.toaster = toaster();
        // the taximeter follows the current order, once per view model; the location watchdog
        if (viewModel.fareCalculator == null) {
            viewModel.fareCalculator = fareCalculator();
            viewModel.actionQueue = actionQueue();
            viewModel.currentOrder.observeForever(viewModel.fareCalculator::setOrder);
        }
        viewModel.locationServiceMonitor = locationServiceMonitor();
        viewModel.floatingController = floatingViewController();
    }

    public void inject(RegistrationViewModel viewModel) {
        viewModel.repository = api();
        viewModel.settings = appSettings();
        // Unlike the other fields, this is a new ItemChecker for each view model rather than a
        // shared instance.
        viewModel.connectivity = new ItemChecker(appSettings(), "login");
    }

    public void inject(SettingsViewModel viewModel) {
        viewModel.settings = appSettings();
        viewModel.api = api();
        viewModel.errorReporter = errorReporter();
    }

    // ---- Orders ----
    private ReportSender reportSender;

    /**
     * Sends status changes and reports. Each fare the taximeter publishes starts its sender, on the
     * taximeter's queue, so after a status change being journalled there is stored with its fare.
     */
    public synchronized ReportSender reportSender() {
        if (reportSender == null) {
            // calculationSource goes through observeOn with a Scheduler built from actionQueue()'s
            // enqueue as its Executor, so each fare reaches the sender as a task run through that
            // queue. The API is passed as the method reference this::api, so the sender gets the
            // service through api() whenever it calls it. Calling fareCalculator() here takes the
            // component's lock again, which Java allows for the same thread.
            reportSender = new ReportSender(appDao(), this::api, appSettings(), config.context,
                    fareCalculator().calculationSource.observeOn(Schedulers.from(actionQueue()::enqueue)));
        }
        return reportSender;
    }

    public void injectOrders(MainViewModel viewModel) {
        viewModel.reportSender = reportSender();
    }

    public void inject(MyOrdersViewModel viewModel) {
        viewModel.settings = appSettings();
        viewModel.repository = api();
    }

    public void inject(com.dorrania.multipassme.ui.main.TariffViewModel viewModel) {
        viewModel.dao = appDao();
        viewModel.settings = appSettings();
        viewModel.apiService = api();
    }

    public AppSettings appSettings() {
        return settingsProvider.get();
    }

    /** The application itself. */
    public Context appInstance() {
        return config.context;
    }

    /**
     * The one database, file "database", migrated from any older version through Migrations.
     */
    public synchronized AppDatabase database() {
        if (database == null) {
            // When an older file is opened, Room runs the migrations in sequence: a version 7
            // database, for example, goes through MIGRATION_7_8, then MIGRATION_8_9 and
            // MIGRATION_9_10. With no fallback set, Room throws on opening a version this chain
            // does not cover. The builder does not open the file itself; that happens on the first
            // query.
            database = Room.databaseBuilder(config.context, AppDatabase.class, "database")
                    .addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4,
                            Migrations.MIGRATION_4_5, Migrations.MIGRATION_5_6, Migrations.MIGRATION_6_7,
                            Migrations.MIGRATION_7_8, Migrations.MIGRATION_8_9, Migrations.MIGRATION_9_10)
                    .build();
        }
        return database;
    }

    public AppDao appDao() {
        // Goes through database(), so the first DAO call anywhere builds the database.
        return database().dao();
    }

    // Push messages and their sounds
    private SoundPlayer soundPlayer;
    private OrdersProcessor ordersProcessor;
    /** The one handler of push messages; the suggestion screen reads its flag and order stream. */
    public final Provider<OrderNotificationHandler> messageHandlerProvider = DoubleCheck.provider(new OrderNotificationHandlerFactory(
            this::appDao, this::fareCalculator, this::appInstance, this::router, this::ordersProcessor, this::appSettings, this::soundPlayer));

    public void inject(SuggestionViewModel viewModel) {
        viewModel.notificationHandler = messageHandlerProvider.get();
    }


    public synchronized OrdersProcessor ordersProcessor() {
        if (ordersProcessor == null) {
            ordersProcessor = new OrdersProcessor();
        }
        return ordersProcessor;
    }

    public synchronized SoundPlayer soundPlayer() {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer(config.context, errorReporter(), appSettings());
        }
        return soundPlayer;
    }

    public synchronized ApiService api() {
        if (api == null) {
            // AppConfig.baseUrl is read once, when this first runs, so later changes to that
            // static field do not reach the service already built. Retrofit rejects a base URL
            // without a trailing slash, which the default has. The converter uses the one shared
            // Gson, and the RxJava2 adapter lets ApiService methods return Rx types.
            api = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(AppConfig.json))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ApiService.class);
        }
        return api;
    }

    // The taximeter: one calculator, and the queue its database work runs on
    private FareCalculator fareCalculator;
    private ActionQueue actionQueue;
    private LocationServiceMonitor locationServiceMonitor;
    private FloatingViewController floatingViewController;

    public synchronized ActionQueue actionQueue() {
        if (actionQueue == null) {
            actionQueue = new ActionQueue();
        }
        return actionQueue;
    }

    public synchronized FareCalculator fareCalculator() {
        if (fareCalculator == null) {
            // The subscription is made inside the null check, so it happens once per component,
            // and every location LocationService publishes is passed to setLastLocation.
            fareCalculator = new FareCalculator(appDao(), appSettings(), new ClockSource(), actionQueue());
            LocationService.locationSubject.subscribe(fareCalculator::setLastLocation);
        }
        return fareCalculator;
    }

    /** The floating bubble with the fare while the app is in the background. */
    public synchronized FloatingViewController floatingViewController() {
        if (floatingViewController == null) {
            // Needs both the calculator and the sound player, so the first call here may also
            // build them, the database and the settings.
            floatingViewController = new FloatingViewController(fareCalculator(), config.context, soundPlayer());
        }
        return floatingViewController;
    }

    public synchronized LocationServiceMonitor locationServiceMonitor() {
        if (locationServiceMonitor == null) {
            locationServiceMonitor = new LocationServiceMonitor(config.context, appSettings(), errorReporter());
        }
        return locationServiceMonitor;
    }

    // Chat and news: the worker that sends the chat, confirms the news and purges old inspection
    // photos (built by SwitchingProvider, once), the photo files, and the two view models.
    public final Provider<PeriodicWorker> periodicWorkerProvider = DoubleCheck.provider(new SwitchingProvider(
            (Provider<AppDao>) this::appDao, (Provider<FirebaseCrashlytics>) this::errorReporter, (Provider<ApiService>) this::api,
            (Provider<AppSettings>) this::appSettings, 0));
    private PhotoStorage photoStorage;

    {
        // ChatViewModel and NewsViewModel share the single PeriodicWorker from
        // periodicWorkerProvider.
        viewModels.put(ChatViewModel.class, () -> new ChatViewModel(appSettings(), appDao(),
                periodicWorkerProvider.get(), errorReporter(), photoStorage()));
        viewModels.put(NewsViewModel.class, () -> new NewsViewModel(appDao(), periodicWorkerProvider.get()));
    }

    public synchronized PhotoStorage photoStorage() {
        if (photoStorage == null) {
            // The same PhotoStorage is handed to CameraViewModel, ChatViewModel and PayViewModel.
            photoStorage = new PhotoStorage(config.context, new OkHttpClient(), errorReporter());
        }
        return photoStorage;
    }

    // ---- Pay ----
    public void inject(PayViewModel viewModel) {
        // These are the same calculator and report sender that MainViewModel gets, so both screens
        // work on one fare and one sender.
        viewModel.fareCalculator = fareCalculator();
        viewModel.messageHandler = messageHandlerProvider.get();
        viewModel.reportSender = reportSender();
        viewModel.apiService = api();
        viewModel.photoStorage = photoStorage();
        viewModel.settings = appSettings();
        viewModel.dao = appDao();
        viewModel.errorReporter = errorReporter();
    }

    {
        // QrPaymentViewModel needs only the API and the settings, and it is built anew each time
        // the factory is asked for one.
        viewModels.put(QrPaymentViewModel.class, () -> new QrPaymentViewModel(api(), appSettings()));
    }
}
