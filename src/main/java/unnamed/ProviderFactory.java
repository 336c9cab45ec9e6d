package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Kind 0 yields an FirebaseCrashlytics, any other kind a new ProvidedService; getClass() throws on a
 * null config.
 */
public final class ProviderFactory
        implements Provider {
    public final int kind;
    public final AppConfig config;

    public ProviderFactory(AppConfig appConfig, int i) {
        this.kind = i;
        this.config = appConfig;
    }

    public static FirebaseCrashlytics reporter(AppConfig appConfig) {
        appConfig.getClass();
        return FirebaseCrashlytics.getInstance();
    }

    @Override
    public final Object get() {
        int i = kind;
        AppConfig appConfig = config;
        if (i != 0) {
            appConfig.getClass();
            return new ProvidedService();
        }
        return reporter(appConfig);
    }
}
