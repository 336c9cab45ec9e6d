package unnamed;

/**
 * The app's one component, made by App at start: it builds the app-wide objects once and hands
 * them out.
 */
public final class AppComponent {
    public final AppConfig config;
    private AppSettings appSettings;

    public AppComponent(AppConfig config) {
        this.config = config;
    }

    public synchronized AppSettings appSettings() {
        if (appSettings == null) {
            appSettings = new AppSettings(config.context);
        }
        return appSettings;
    }
}
