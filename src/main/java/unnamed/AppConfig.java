package unnamed;

import android.content.Context;

import com.google.gson.Gson;

/**
 * What the app component is built from: the application context. It also holds the app's one Gson.
 */
public final class AppConfig {
    public static final Gson json = new Gson();

    public final Context context;

    public AppConfig(Context context) {
        this.context = context;
    }
}
