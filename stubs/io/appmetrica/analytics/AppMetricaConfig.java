/*
 * Carries only the API key; AppMetrica's builder also sets other options.
 */
package io.appmetrica.analytics;

/**
 * Stand-in for AppMetrica's config (see AppMetrica): it carries the API key.
 */
public final class AppMetricaConfig {
    public final String apiKey;

    private AppMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig(apiKey);
        }
    }
}
