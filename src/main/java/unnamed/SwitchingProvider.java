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
    public final Provider settingsProvider;
    public final Provider cacheProvider;
    public final Provider optionalProvider;
    public final Provider clockProvider;

    public SwitchingProvider(Provider settingsProvider, Provider cacheProvider, Provider optionalProvider, Provider clockProvider, int index) {
        this.index = index;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
        this.optionalProvider = optionalProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        int index = this.index;
        Provider settingsProvider = this.settingsProvider;
        Provider cacheProvider = this.cacheProvider;
        Provider optionalProvider = this.optionalProvider;
        Provider clockProvider = this.clockProvider;
        // Index 0 builds a PeriodicWorker; the providers are read in that order.
        switch (index) {
            case 0: {
                AppDao chatRepository = (AppDao) settingsProvider.get();
                FirebaseCrashlytics errorReporter = (FirebaseCrashlytics) cacheProvider.get();
                // Uses the provider as is when it is already lazy, otherwise wraps it so the value is created once.
                Lazy lazyValue = optionalProvider instanceof Lazy ? (Lazy) optionalProvider : DoubleCheck.lazy(Objects.requireNonNull(optionalProvider));
                AppSettings appSettings = (AppSettings) clockProvider.get();
                return new PeriodicWorker(chatRepository, errorReporter, lazyValue, appSettings);
            }
        }

        throw new AssertionError(index);
    }
}
