package io.appmetrica.analytics;

import android.content.Context;

/**
 * Stand-in for the AppMetrica SDK, which Maven Central does not serve: activate keeps the config
 * and sends nothing.
 */
public final class AppMetrica {
    private static AppMetricaConfig activeConfig;

    private AppMetrica() {
    }

    /**
     * The context is ignored here, unlike AppMetrica, which needs it to start.
     */
    public static void activate(Context context, AppMetricaConfig config) {
        activeConfig = config;
    }

    public static AppMetricaConfig getActiveConfig() {
        return activeConfig;
    }
}
