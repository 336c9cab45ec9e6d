package unnamed;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one component, made by App at start: it builds the app-wide objects once and hands
 * them out.
 */
public final class AppComponent {
    public final AppConfig config;
    private AppSettings appSettings;
    private ApiService api;

    public AppComponent(AppConfig config) {
        this.config = config;
    }

    public synchronized AppSettings appSettings() {
        if (appSettings == null) {
            appSettings = new AppSettings(config.context);
        }
        return appSettings;
    }

    public synchronized ApiService api() {
        if (api == null) {
            api = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(AppConfig.json))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ApiService.class);
        }
        return api;
    }
}
