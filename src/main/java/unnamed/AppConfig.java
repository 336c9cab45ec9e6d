package unnamed;

import android.content.Context;

/**
 * What the app component is built from: the application context.
 */
public final class AppConfig {
    public final Context context;

    public AppConfig(Context context) {
        this.context = context;
    }
}
