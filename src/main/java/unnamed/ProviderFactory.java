package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Provider;

/**
 * The provider of the error reporter (kind 0); getClass() throws on a null config.
 */
public final class ProviderFactory
        implements Provider<FirebaseCrashlytics> {
    public final int kind;
    public final AppConfig config;

    public ProviderFactory(AppConfig config, int kind) {
        this.kind = kind;
        this.config = config;
    }

    public static FirebaseCrashlytics reporter(AppConfig config) {
        config.getClass();
        return FirebaseCrashlytics.getInstance();
    }

    /** The error reporter that the provider gives. */
    public static FirebaseCrashlytics create(Provider<FirebaseCrashlytics> provider) {
        return provider.get();
    }

    @Override
    public final FirebaseCrashlytics get() {
        return reporter(config);
    }
}
