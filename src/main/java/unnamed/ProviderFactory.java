package unnamed;

/**
 * Kind 0 yields an ErrorReporter, any other kind a new ProvidedService; getClass() throws on a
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

    public static ErrorReporter reporter(AppConfig appConfig) {
        appConfig.getClass();
        return ErrorReporter.create();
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
