package unnamed;

import java.util.Objects;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Creates one of two objects, selected by {@code index}, from the given providers.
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
        // Index 0 builds a PeriodicWorker and any other index a ChatService; each case reads the
        // providers as different types, so their order must suit the index in use.
        switch (index) {
            case 0: {
                ChatRepository chatRepository = (ChatRepository) settingsProvider.get();
                FirebaseCrashlytics errorReporter = (FirebaseCrashlytics) cacheProvider.get();
                // Uses the provider as is when it is already lazy, otherwise wraps it so the value is created once.
                LazyValue lazyValue = optionalProvider instanceof LazyValue ? (LazyValue) optionalProvider : new CachingProvider<>(Objects.requireNonNull(optionalProvider));
                AppSettings appSettings = (AppSettings) clockProvider.get();
                return new PeriodicWorker(chatRepository, errorReporter, lazyValue, appSettings);
            }
        }

        return new ChatService((ApiService) settingsProvider.get(), (AppSettings) cacheProvider.get(), (ChatRepository) optionalProvider.get(), (PeriodicWorker) clockProvider.get());
    }
}
