package unnamed;

import android.content.Context;

/**
 * Stand-in for the Firebase app set-up that App starts first (Firebase is not served by Maven
 * Central): init keeps the application context and connects to nothing.
 */
public final class ServiceBuilder {
    private static Context context;

    private ServiceBuilder() {
    }

    public static void init(Context context) {
        ServiceBuilder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
