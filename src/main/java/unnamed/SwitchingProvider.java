package unnamed;

import java.util.Objects;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Creates the object selected by {@code index} from the given providers: 0 is the PeriodicWorker.
 */
public final class SwitchingProvider implements Provider {
    public final int index;
    public final Provider appDaoProvider;
    public final Provider errorReporterProvider;
    public final Provider apiProvider;
    public final Provider settingsProvider;

    public SwitchingProvider(Provider appDaoProvider, Provider errorReporterProvider, Provider apiProvider, Provider settingsProvider, int index) {
        this.index = index;
        this.appDaoProvider = appDaoProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // Index 0 builds a PeriodicWorker; the providers are read in that order.
        switch (index) {
            case 0: {
                AppDao appDao = (AppDao) appDaoProvider.get();
                FirebaseCrashlytics errorReporter = (FirebaseCrashlytics) errorReporterProvider.get();
                // Uses the provider as is when it is already lazy, otherwise wraps it so the value is created once.
                Lazy api = apiProvider instanceof Lazy ? (Lazy) apiProvider : DoubleCheck.lazy(Objects.requireNonNull(apiProvider));
                AppSettings appSettings = (AppSettings) settingsProvider.get();
                return new PeriodicWorker(appDao, errorReporter, api, appSettings);
            }
        }

        throw new AssertionError(index);
    }
}
