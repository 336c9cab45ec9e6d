package unnamed;

import androidx.room.Room;

import com.dorrania.multipassme.db.AppDatabase;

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
    private AppDatabase database;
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

    /**
     * The one database, file "database", migrated from any older version through Migrations.
     */
    public synchronized AppDatabase database() {
        if (database == null) {
            database = Room.databaseBuilder(config.context, AppDatabase.class, "database")
                    .addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4,
                            Migrations.MIGRATION_4_5, Migrations.MIGRATION_5_6, Migrations.MIGRATION_6_7,
                            Migrations.MIGRATION_7_8, Migrations.MIGRATION_8_9, Migrations.MIGRATION_9_10)
                    .build();
        }
        return database;
    }

    public AppDao appDao() {
        return database().dao();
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
