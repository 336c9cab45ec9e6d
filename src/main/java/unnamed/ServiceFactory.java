package unnamed;

import android.content.Context;

import javax.inject.Provider;

/**
 * Each get builds a new AppSettings from whatever the context provider returns at that moment.
 */
public final class ServiceFactory implements Provider<AppSettings> {
    public final Provider<Context> contextProvider;

    public ServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final AppSettings get() {
        Context context = contextProvider.get();
        return new AppSettings(context);
    }
}
